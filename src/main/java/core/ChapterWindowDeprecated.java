package core;

import java.awt.Container;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 *              The <code>ChapterWindowDeprecated</code> class brings up a window
 *      displaying a tree view of the course with each chapter as a
 *      subtree and with each page of each chapter as a leaf in the
 *      tree.  The user may click on a page to move the course to
 *      that chapter and page.  The <code>Course</code> is supplied
 *      to this class and this class notifies
 *      the <code>Course</code> when the user selects a new page.
 */
public class ChapterWindowDeprecated implements WindowListener {
    private JFrame jf = new JFrame("Chapter and Page List");
    private JTree jt = new JTree();
    private Course course;


    public ChapterWindowDeprecated(Course course) {

        this.course = course; // Save the reference in a member variable.

        // Get the content pane of the JFrame so that we can add items to it.
        Container cp = jf.getContentPane();

        // Use the populate method to create a DefaultMutableTreeNode tree
        // based on the pages and chapters in the given Course.
        DefaultMutableTreeNode root = populate(course);

        // Create a chapter/page tree model, using the root node we created above.
        if (root != null) {
            // populate never returns null, so the new model always replaces the JTree's initial
            // one. The casts to DefaultTreeModel elsewhere require the installed model to be one.
            ChapterPageTreeModel tm = new ChapterPageTreeModel(root);
            jt.setModel(tm);
        }

        // Modify how the icons are displayed.
        DefaultTreeCellRenderer r = new DefaultTreeCellRenderer();
        // The image files are relative paths resolved against the working directory. ImageIcon
        // does not throw when a file is missing; that icon just shows nothing.
        r.setLeafIcon(new ImageIcon("page.gif"));
        r.setOpenIcon(new ImageIcon("chapterOpen.gif"));
        r.setClosedIcon(new ImageIcon("chapter.gif"));
        jt.setCellRenderer(r);

        // Indicate to the tree that the root node should not be displayed.
        // The root node is just a placeholder between the course info and 
        // the individual chapters.
        jt.setRootVisible(false);

        // With single selection, getNewLeadSelectionPath in selectionChanged is the one selected
        // row.
        TreeSelectionModel tsm = jt.getSelectionModel();
        // Allow only one page to be selected at a time.
        tsm.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	
         // Initially select row 2 of the tree.
        jt.setSelectionRow(2);
	
        // Attach a selection listener to the tree.
        jt.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e)
            { selectionChanged(e);}});
		
        // If we are given a DesignerClient, render the tree editable.
        Client client = course.getClient();
        // A null client fails the instanceof test, so the tree then stays read-only.
        if (client instanceof DesignerClient) {
          jt.setEditable(true);
        }

        // Create a JScrollPane using the JTREE and add it to our JFrame.
        JScrollPane jsp = new JScrollPane(jt);
        cp.add(jsp);

        // Fix the size of the window and attach a WindowListener.
        jf.setSize (300, 300);
        // This object receives the frame's window events; see windowClosing and windowClosed for
        // what closing does.
        jf.addWindowListener (this);
    }

    public boolean deleteChapter(Chapter chapter) {
        boolean ret = false;
        // Find the node corresponding to the given chapter
        DefaultMutableTreeNode node = findChapter(chapter);
        // Given findChapter's fallback, node is null only when the tree has no chapter nodes at
        // all.
        if (node != null) {
            // Get the parent node of the node we are deleting and the index
            // of the node we are deleting relative to other children of the
            // parent.
            TreeNode parent = node.getParent();
            // The index must be read before removeFromParent(); afterwards getIndex() returns -1,
            // and nodesWereRemoved needs the old position.
            int index = parent.getIndex(node);
            
            // Remove the deleted node from its parent.
            node.removeFromParent();

            // This sort of tree needs to inform the model that we have made
            // changes in it in order to repaint it properly.  We just
            // made a single change in the model.
            DefaultTreeModel model = ((DefaultTreeModel)jt.getModel());
            // The parent, old index and removed node together tell the view which single row to
            // drop.
            model.nodesWereRemoved(parent, new int[]{index} , 
                    new Object[]{node});
            ret = true;
        } else {
            System.out.println("ChapterWindow.deleteChapter: couldn't " +
                    "find chapter node");
        }
        return ret;
    }

	public boolean deletePage(Chapter chapter, Page page) {
        boolean ret = false;
        // Find the node corresponding to the given page
        DefaultMutableTreeNode node = findPage(chapter, page);
        // node is null only when the chapter cannot be located or has no page nodes; an unmatched
        // page resolves to the chapter's last page node.
        if (node != null) {
            // Get the parent node of the node we are deleting and the index
            // of the node we are deleting relative to other children of the
            // parent.
            TreeNode parent = node.getParent();
            // Read before removal, for the same reason as in deleteChapter: once detached, the
            // node no longer has an index in its parent.
            int index = parent.getIndex(node);
            
            // Remove the deleted node from its parent.
            node.removeFromParent();

            // This sort of tree needs to inform the model that we have made
            // changes in it in order to repaint it properly.  We just
            // made a single change in the model.
            DefaultTreeModel model = ((DefaultTreeModel)jt.getModel());
            model.nodesWereRemoved(parent, new int[]{index} , 
                    new Object[]{node});
            ret = true;
        } else {
            System.out.println("ChapterWindow.deletePage: couldn't " +
                    "find page node");
        }
        return ret;
	}

    /**
     * This method closes and disposes the window being created in this class.
     */
    public void dispose() {
        // If the frame has been displayed, disposing it fires windowClosed, which ends the
        // program.
        jf.dispose();
    }

    /**
     * This method finds the <code>DefaultMutableTreeNode</code> corresponding 
     * to the chapter passed in, or <code>null</code> if no chapter node matches.
     *
     * @param   c   the chapter we are searching for
     * @return      the matching <code>DefaultMutableTreeNode</code>, or <code>null</code>
     */
    private DefaultMutableTreeNode findChapter(Chapter c) {
        DefaultMutableTreeNode dmtnChapter = null;
        DefaultTreeModel model = ((DefaultTreeModel)jt.getModel());
        DefaultMutableTreeNode root = 
                (DefaultMutableTreeNode)model.getRoot();
        Enumeration chapterNodes = root.children();
        while (chapterNodes.hasMoreElements()) {
            dmtnChapter = 
                    (DefaultMutableTreeNode)chapterNodes.nextElement();
            Chapter aChapter = (Chapter)(dmtnChapter.getUserObject());
            // A match requires the node to hold the very same Chapter object passed in.
            if (aChapter == c) {
                return dmtnChapter; // Found a match.
            }
        }
        return null;
    }

    /**
     * This method finds the <code>DefaultMutableTreeNode</code> corresponding 
     * to the page passed in.  The chapter is passed in to limit the search to
     * that chapter's pages.  If no page node matches, the last page node of
     * the chapter is returned; <code>null</code> is returned if the chapter
     * node is not found or has no page nodes.
     *
     * @param   c   The <code>Chapter</code> that we expect to find the 
     *              <code>Page</code> in.
     * @param   p   The <code>Page</code> that we are searching for
     * @return      the matching <code>DefaultMutableTreeNode</code>, the last
     *              page node, or <code>null</code>
     */
    private DefaultMutableTreeNode findPage(Chapter c, Page p) {
        DefaultMutableTreeNode dmtnPage = null;
        DefaultMutableTreeNode dmtnChapter = findChapter(c);
        if (dmtnChapter == null) {
            return dmtnChapter;
        }
        Enumeration pageNodes = dmtnChapter.children();
        while (pageNodes.hasMoreElements()) {
            dmtnPage = (DefaultMutableTreeNode)pageNodes.nextElement();
            Page aPage = (Page)(dmtnPage.getUserObject());
            // A match requires the node to hold the very same Page object passed in.
            if (aPage == p) {
                break; // Found a match.
            }
        }
        return dmtnPage;
    }

	public boolean insertChapter(Chapter newChapter, int index) {
        DefaultMutableTreeNode newChapterNode = 
                new DefaultMutableTreeNode(newChapter);

        Chapter curChapter = course.getChapter(index);
        if (curChapter == null) { 
            System.out.println("Error finding chapter object in "
                    + "ChapterWindow.insertChapter");
            return false;
        }

        DefaultMutableTreeNode dmtnChapter = findChapter(curChapter);
        if (dmtnChapter == null) { 
            System.out.println("Error finding chapter node in "
                    + "ChapterWindow.insertChapter");
            return false;
        }

        DefaultTreeModel model = ((DefaultTreeModel)jt.getModel());
        DefaultMutableTreeNode root = 
                (DefaultMutableTreeNode)model.getRoot();
        int nodeIndex = root.getIndex(dmtnChapter);
        // The new chapter goes directly after the chapter at the given course index. For example,
        // if that chapter node is child 2 of the root, the new node becomes child 3 and later
        // chapters shift down by one.
        root.insert(newChapterNode, nodeIndex+1);
        
        // This sort of tree needs to inform the model that we have made
        // changes in it in order to repaint it properly.  We just
        // inserted a single new node at a given index.
        model.nodesWereInserted(root, new int[]{nodeIndex+1} );
        
        Enumeration pages = newChapter.getPageList();
        Page p = (Page)pages.nextElement();
        // Only the first page of the new chapter gets a node here; later pages have to be added
        // with insertPage.
        if (p != null) {  
            DefaultMutableTreeNode newPageNode = 
                    new DefaultMutableTreeNode(p);
            newChapterNode.add(newPageNode);
            
            TreeNode[] nodes = model.getPathToRoot(newChapterNode);
            TreePath path = new TreePath(nodes);
            // The chapter is expanded before its page is selected so that the selected page row is
            // shown.
            jt.expandPath(path);
            
            nodes = model.getPathToRoot(newPageNode);
            path = new TreePath(nodes);
            // setSelectionPath fires selectionChanged with a three-element path, which calls
            // course.selectPage for the new chapter's first page.
            jt.setSelectionPath(path);
        }
        return true;
	}


    /**
     * After calling this method with a new chapter, the chapter can be
     * inserted after the current chapter and its first page will then be 
     * displayed.
     * 
     * @param newChapter   The chapter to be added.
     */
	public void insertChapterAfterCurrent(Chapter newChapter) {

        Chapter curChapter = course.getCurrentChapter();
        System.out.println("Current chapter: " + curChapter);
        DefaultMutableTreeNode newChapterNode = 
                new DefaultMutableTreeNode(newChapter);

        DefaultMutableTreeNode dmtnChapter = findChapter(curChapter);
        if (dmtnChapter == null) { 
            System.out.println("Error finding current chapter in "
                    + "ChapterWindow.insertChapterAfterCurrent");
            return;
        }

        DefaultTreeModel model = ((DefaultTreeModel)jt.getModel());
        DefaultMutableTreeNode root = 
                (DefaultMutableTreeNode)model.getRoot();
        int index = root.getIndex(dmtnChapter);
        root.insert(newChapterNode, index+1);

        // This sort of tree needs to inform the model that we have made
        // changes in it in order to repaint it properly.  We just
        // inserted a single new node at a given index.
        model.nodesWereInserted(root, new int[]{index+1} );

        // As in insertChapter, only the first page is added and then selected, which also updates
        // the course.
        Enumeration pages = newChapter.getPageList();
        Page p = (Page)pages.nextElement();
        if (p != null) {
            DefaultMutableTreeNode newPageNode = 
                    new DefaultMutableTreeNode(p);
            System.out.println("Adding first page of new chapter");
            newChapterNode.add(newPageNode);

            // Get the path of the new chapter node and expand it.
            TreeNode[] nodes = model.getPathToRoot(newChapterNode);
            TreePath path = new TreePath(nodes);
            jt.expandPath(path);

            // Get the path of the new page node and set the selection.
            nodes = model.getPathToRoot(newPageNode);
            path = new TreePath(nodes);
            jt.setSelectionPath(path);
        }
	}
	
	public boolean insertPage(Chapter chapter, Page newPage, 
            int pageIndex) {

        DefaultTreeModel model = ((DefaultTreeModel)jt.getModel());
        DefaultMutableTreeNode root = 
                (DefaultMutableTreeNode)model.getRoot();

        DefaultMutableTreeNode newPageNode = 
               new DefaultMutableTreeNode(newPage);

        DefaultMutableTreeNode dmtnChapter = findChapter(chapter);
        if (dmtnChapter == null) { 
            System.out.println("Error finding chapter in "
                    + "ChapterWindow.insertPage");
            return false;
        }
        // First find the page that we are positioning the new page after
        Page pageBefore = chapter.getPage(pageIndex);
        
        DefaultMutableTreeNode dmtnPage = findPage(chapter, pageBefore);
        if (dmtnPage == null) { 
            System.out.println("Error finding page in "
                    + "ChapterWindow.insertPage");
            return false;
        }
        
        int index = dmtnChapter.getIndex(dmtnPage);
        // For example, if pageBefore is child 1 of the chapter node, the new page becomes child 2.
        dmtnChapter.insert(newPageNode, index+1);
        model.nodesWereInserted(dmtnChapter, new int[]{index+1} );
        TreeNode[] nodes = model.getPathToRoot(newPageNode);
        TreePath path = new TreePath(nodes);
	// Selecting the new page fires selectionChanged, which moves the course to this page.
	jt.setSelectionPath(path);
        return true;
	}
	
	public void insertPageAfterCurrent(Page newPage) {
        DefaultTreeModel model = ((DefaultTreeModel)jt.getModel());
        DefaultMutableTreeNode root = 
                (DefaultMutableTreeNode)model.getRoot();

        Chapter curChapter = course.getCurrentChapter();
        // This is the page the new page is inserted after.
        Page curPage = curChapter.getCurrentPage();

        System.out.println("Page to add: " + newPage);
        System.out.println("Current chapter: " + curChapter);
        System.out.println("Current page: " + curPage);

        // Create a new node to contain the new page.
        DefaultMutableTreeNode newPageNode = 
                new DefaultMutableTreeNode(newPage);

 
        DefaultMutableTreeNode dmtnChapter = findChapter(curChapter);
        if (dmtnChapter == null) { 
            System.out.println("Error finding current chapter in "
                    + "ChapterWindow.insertPageAfterCurrentPage");
            return;
        }
        // First find the current page and position after it.
        DefaultMutableTreeNode dmtnPage = findPage(curChapter, curPage);
        if (dmtnPage == null) { 
            System.out.println("Error finding current page in "
                    + "ChapterWindow.insertPageAfterCurrentPage");
            return;
        }
        
        // Insert the new page directly after the current page.
        int index = dmtnChapter.getIndex(dmtnPage);
        System.out.println("Found the current page, index = " + index);
        dmtnChapter.insert(newPageNode, index+1);
        model.nodesWereInserted(dmtnChapter, new int[]{index+1} );
        TreeNode[] nodes = model.getPathToRoot(newPageNode);
        TreePath path = new TreePath(nodes);
	// As in insertPage, selecting the inserted page also moves the course to it through
	// selectionChanged.
	jt.setSelectionPath(path);
	}
  
    /**
     * Builds root -> chapters -> pages in the order the course enumerates them. The index
     * arithmetic in the insert methods relies on this tree order matching the course order.
     */
    private DefaultMutableTreeNode populate (Course c) {
	
	    DefaultMutableTreeNode root = new DefaultMutableTreeNode(c);
	    Enumeration chapters = c.getChapterList();
	
        while (chapters.hasMoreElements()) {
            Chapter chapter = (Chapter)chapters.nextElement();
            DefaultMutableTreeNode chapNode = 
                    new DefaultMutableTreeNode(chapter);
            root.add(chapNode);
		
            Enumeration pages = chapter.getPageList();
            while (pages.hasMoreElements()) {
                Page page = (Page)pages.nextElement();
                DefaultMutableTreeNode pageNode =
                        new DefaultMutableTreeNode(page);
                chapNode.add(pageNode);
            }
	    }
	    return root;		
    }

    /**
     * This method is called whenever the selection changes in the tree window.
     */
    private void selectionChanged(TreeSelectionEvent e) {
        // A null path arrives when the selection is cleared.
        TreePath tp = e.getNewLeadSelectionPath();
        // We get null if nothing is selected; ignore it.
        if (tp != null) {
            String s = null;
            int pathCount = tp.getPathCount();
            // Path length gives the depth: 1 is the hidden course root, 2 is a chapter and 3 is a
            // page. A selection of length 1 is ignored.
            if (pathCount == 2) {
                // If we selected a chapter, expand the chapter.
                jt.expandPath(tp);
            } else if (pathCount == 3) {
                // If we selected a page, select the page in the course.
                DefaultMutableTreeNode chapterNode =
                        (DefaultMutableTreeNode)tp.getPathComponent(1);
                DefaultMutableTreeNode pageNode = 
                        (DefaultMutableTreeNode)tp.getPathComponent(2);

                Chapter chapter = (Chapter)(chapterNode.getUserObject());
                Page page = (Page)(pageNode.getUserObject());
                //      TODO only call this if chapter/page on client is not the same 
                //      as chapter/page on clicked (i.e. near a circular call)
                course.selectPage(chapter, page);
            }
        }
    }

    /**
     * This method will select the given page (and chapter) in the window.
     *
     * @param c The <code>Chapter</code> containing the <code>Page</code> we
     *          want to select.
     * @param p The <code>Page</code> we want to select.
     */
    public void selectPage(Chapter c, Page p) {
        // Selecting here fires selectionChanged, which in turn calls course.selectPage.
        DefaultMutableTreeNode dmtnPage = findPage(c, p);
        DefaultTreeModel model = ((DefaultTreeModel)jt.getModel());
        TreeNode[] nodes = 
            model.getPathToRoot(dmtnPage);
        TreePath path = new TreePath(nodes);
        jt.setSelectionPath(path);
    }

    /** 
     * This method shows the window if the boolean is true, hides it otherwise.
     */
    public void setVisible(boolean f) {
        jf.setVisible(f);
    }

    /**
     * We do nothing when the window is activated.
     */
    public void windowActivated (WindowEvent e) {}

    public void windowClosed (WindowEvent e) {
        // Runs after dispose() has closed a displayed frame. This is a secondary window, so the
        // program goes on.
    }
    /**
     * Runs when the user asks to close the window. It only tells the client to reset its
     * chapter-list menu item; the frame is hidden, not disposed.
     */
    public void windowClosing (WindowEvent e) {
        Client c = course.getClient();
        c.setChapterListMenuState(false);
    }

    /**
     * We do nothing when the window is deactivated.
     */
    public void windowDeactivated (WindowEvent e) {}

    /**
     * We do nothing when the window is deiconified.
     */
    public void windowDeiconified (WindowEvent e) {}

    /**
     * We do nothing when the window is iconified.
     */
    public void windowIconified (WindowEvent e) {}

    /**
     * We do nothing when the window is opened.
     */
    public void windowOpened (WindowEvent e) {}
}
