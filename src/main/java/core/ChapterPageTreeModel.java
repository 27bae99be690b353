/*
 * Tree model for a chapter and page tree that sends in-place title edits to the Chapter or Page
 * object behind the edited node.
 */
package core;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ChapterPageTreeModel extends DefaultTreeModel {
    
    public ChapterPageTreeModel(TreeNode root) {
        super(root);
    }
    
    /**
     * This does not call the superclass, so each node's user object stays the Chapter or Page;
     * only that object's title changes, and the client repaint refreshes the display.
     */
    public void valueForPathChanged(TreePath tp, Object newValue) {
        
        String s = (String) newValue;
        
        
        int pathCount = tp.getPathCount();
        
        
        
        // A path of two nodes is root then chapter, and three is root, chapter, page; edits at any
        // other depth are ignored.
        if (pathCount == 2) {
            DefaultMutableTreeNode chapterNode;
            Chapter chapter;
            
            chapterNode = (DefaultMutableTreeNode) tp.getPathComponent(1);
            chapter = (Chapter) chapterNode.getUserObject();
        
            chapter.setTitle(s);
            
            // chapter list repaint, lame
            Course.getTheCourse().getClient().repaint();
        } else if (pathCount == 3) {
            DefaultMutableTreeNode pageNode;
            Page page;
        
            pageNode = (DefaultMutableTreeNode) tp.getPathComponent(2);
            
            page = (Page) pageNode.getUserObject();
        
            page.setTitle(s);
            
            // chapter list repaint, lame
            Course.getTheCourse().getClient().repaint();
        }
    }
    
}
