package core;

import java.awt.BorderLayout;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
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
 * the heart of the chapter/page tree panel.  this is implemented as a tree
 * view control to simulate an outliner.
 */
public class ChapterWindowPanel extends JPanel 
{
/**
 * chapter/page tree
 */
private JTree jt = new JTree();

private Course course;

/**
 * create a new chapter/page panel
 * @param course the course to edit
 */
public ChapterWindowPanel(Course course)
{
	this.course = course;
	setDoubleBuffered(false);
	
	// populate builds a fresh node tree: the root holds the course, its children hold Chapter
	// objects and their children hold Page objects. The find and selection code below depends on
	// this three-level shape.
	DefaultMutableTreeNode root = populate(course);
	
	//
	//	install a tree model built from the course
	//
	if (root != null)
	{
		ChapterPageTreeModel treeModel = new ChapterPageTreeModel(root);
		jt.setModel(treeModel);
	}
	DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
	ClassLoader loader = getClass().getClassLoader();
	
	// Page nodes use the leaf icon. Chapter nodes use the open and closed icons.
	renderer.setLeafIcon(new ImageIcon(loader.getResource("page.gif")));
	renderer.setOpenIcon(new ImageIcon(loader.getResource("chapterOpen.gif")));
	renderer.setClosedIcon(new ImageIcon(loader.getResource("chapter.gif")));
	jt.setCellRenderer(renderer);
	jt.setRootVisible(false);
	TreeSelectionModel selectionModel = jt.getSelectionModel();
	selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	// With the root hidden, row 0 is the first chapter, so row 2 is the third visible row. This
	// happens before the listener below is added, so it does not reach course.selectPage.
	jt.setSelectionRow(2);
	jt.addTreeSelectionListener(new TreeSelectionListener(){public void valueChanged(TreeSelectionEvent e)
			{selectionChanged(e);}
			});
	
	Client client = course.getClient();
	// Only a designer client may edit node labels in place.
	if (client instanceof DesignerClient)
	{
		jt.setEditable(true);
	}
		
	JScrollPane scrollPane = new JScrollPane(jt);
	setLayout(new BorderLayout());
	add(scrollPane, BorderLayout.CENTER);
}

public boolean deleteChapter(Chapter chapter)
{
	boolean ret = false; 
	
	DefaultMutableTreeNode node = findChapter(chapter);
	if (null != node)
	{
		TreeNode parent = node.getParent();
		// The index must be read before removeFromParent, which detaches the node from its parent.
		// nodesWereRemoved needs the old position to update the view.
		int index = parent.getIndex(node);
		node.removeFromParent();
		DefaultTreeModel model = (DefaultTreeModel)jt.getModel();
		int[] indexes = {index};
		Object[] removed = new Object[1];
		removed[0] = node;
		model.nodesWereRemoved(parent, indexes, removed);
		ret = true;
	}
	else
	{
		System.out.println("ChapterWindow.deleteChapter: couldn't find chapter node");
	}
	return ret;
}

public boolean deletePage(Chapter chapter, Page page)
{
	boolean ret = false;
	DefaultMutableTreeNode node = findPage(chapter, page);
	if (null != node)
	{
		// The parent and index are captured before removal for the same reason as in
		// deleteChapter.
		TreeNode parent = node.getParent();
		int index = parent.getIndex(node);
		node.removeFromParent();
		DefaultTreeModel model = (DefaultTreeModel)jt.getModel();
		int[] indexes = {index};
		Object[] removed = new Object[1];
		removed[0] = node;
		model.nodesWereRemoved(parent, indexes, removed);
		ret = true;
	}
	else
	{
		System.out.println("ChapterWindow.deletePage: couldn't find page node");
	}
	return ret;
}

/**
 * Find a chapter node
 *
 * @param c	chapter user object to find the node for
 * @return dmtnChapter chapter node found, or null
 */
private DefaultMutableTreeNode findChapter(Chapter c)
{
	DefaultMutableTreeNode dmtnChapter = null;
	DefaultTreeModel model = (DefaultTreeModel)jt.getModel();
	DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
	
	/*
	 * iterate over the chapter nodes looking for the one holding the chapter
	 */
	Enumeration chapterNodes = root.children();
	while (chapterNodes.hasMoreElements())
	{
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) chapterNodes.nextElement();
		Chapter aChapter = (Chapter) node.getUserObject();
		// Matching is by identity, not equals, so the node must hold the same Chapter instance the
		// course uses. Every child of the root is cast to Chapter.
		if (aChapter == c)
		{
			dmtnChapter = node;
			break;
		}
	}
	return dmtnChapter;
}

/**
 * Find a page node
 *
 * @param c	chapter with page
 * @param p	page user object to find the node for
 * @return dmtnPage page node found, or null
 */
private DefaultMutableTreeNode findPage(Chapter c, Page p)
{
	DefaultMutableTreeNode dmtnPage = null;
	DefaultMutableTreeNode dmtnChapter = findChapter(c);
	if (dmtnChapter == null)
		return dmtnChapter;
	
	/*
	 * iterate over the page nodes of the chapter looking for the one holding the page
	 */
	Enumeration pageNodes = dmtnChapter.children();
	while (pageNodes.hasMoreElements())
	{
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) pageNodes.nextElement();
		Page aPage = (Page) node.getUserObject();
		// Pages are matched by identity within the one chapter node only.
		if (aPage == p)
		{
			dmtnPage = node;
			break;
		}
	}
	
	return dmtnPage;
}


/**
 * insert a new chapter node at position index
 *
 * @param newChapter the chapter object to insert
 * @param index the position the chapter already has in the course's chapter list
 */
public boolean insertChapter(Chapter newChapter, int index)
{
	/*
	 * create a new chapter node with the given chapter
	 */
	DefaultMutableTreeNode newChapterNode = new DefaultMutableTreeNode(newChapter);
	
	DefaultTreeModel model = (DefaultTreeModel) jt.getModel();
	DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();

	/*
	 * insert new chapter node
	 */
	root.insert(newChapterNode, index);
	int[] indexes = {index};
	model.nodesWereInserted(root, indexes);

	/*
	 * now, we'll add the new chapter's page child nodes to the chapter node (a chapter
	 * put back by Undo has more than one)
	 */
	Enumeration pages = newChapter.getPageList();
	Page p = pages.hasMoreElements() ? (Page) pages.nextElement() : null;
	if (p != null)
	{
		DefaultMutableTreeNode newPageNode = new DefaultMutableTreeNode(p);
		newChapterNode.add(newPageNode);
		while (pages.hasMoreElements())
			newChapterNode.add(new DefaultMutableTreeNode(pages.nextElement()));
		
		/*
		 * get the path from the new chapter node to the root and display it
		 */
		TreeNode[] nodes = model.getPathToRoot(newChapterNode);
		TreePath path = new TreePath(nodes);
		jt.expandPath(path);
		
		/*
		 * get the path from the new page node to the root and select it
		 */
		nodes = model.getPathToRoot(newPageNode);
		path = new TreePath(nodes);
		// Selecting the page path fires selectionChanged, which calls course.selectPage with the
		// new chapter and page.
		jt.setSelectionPath(path);
	}
	return true;
}

public void insertChapterAfterCurrent(Chapter newChapter)
{
	// This places the new chapter after the course's current chapter, not after a given index.
	Chapter curChapter = course.getCurrentChapter();
	
	/*
	 * create a new chapter node with the given chapter
	 */
	DefaultMutableTreeNode newChapterNode = new DefaultMutableTreeNode(newChapter);
	
	/*
	 * find the desired chapter node
	 */
	DefaultMutableTreeNode dmtnChapter = findChapter(curChapter);
	if (dmtnChapter == null)
	{
		System.out.println("Error finding current chapter in ChapterWindow.insertChapterAfterCurrent");
		return;
	}
	
	DefaultTreeModel model = (DefaultTreeModel) jt.getModel();
	DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();

	/*
	 * get child node index of chapter
	 */
	int index = root.getIndex(dmtnChapter);

	/*
	 * insert new chapter node
	 */
	root.insert(newChapterNode, index + 1);
	int[] indexes = {index + 1};
	model.nodesWereInserted(root, indexes);

	/*
	 * now, we'll add the new chapter's first page child node to the chapter 
	 * node
	 */
	Enumeration pages = newChapter.getPageList();
	Page p = pages.hasMoreElements() ? (Page) pages.nextElement() : null;
	if (p != null)
	{
		DefaultMutableTreeNode newPageNode = new DefaultMutableTreeNode(p);
		newChapterNode.add(newPageNode);
		
		/*
		 * get the path from the new chapter node to the root and display it
		 */
		TreeNode[] nodes = model.getPathToRoot(newChapterNode);
		TreePath path = new TreePath(nodes);
		jt.expandPath(path);
		
		/*
		 * get the path from the new page node to the root and select it
		 */
		nodes = model.getPathToRoot(newPageNode);
		path = new TreePath(nodes);
		jt.setSelectionPath(path);
	}
}


/**
 * insert a new page node in the given chapter at position pageIndex
 *
 * @param chapter the chapter to insert the page into
 * @param newPage the page object to insert
 * @param pageIndex the position the page already has in the chapter's page list
 */
public boolean insertPage(Chapter chapter, Page newPage, int pageIndex)
{
	DefaultTreeModel model = (DefaultTreeModel) jt.getModel();
	
	/*
	 * create a new page node for the given page
	 */
	DefaultMutableTreeNode newPageNode = new DefaultMutableTreeNode(newPage);

	/*
	 * find the desired chapter node
	 */
	DefaultMutableTreeNode dmtnChapter = findChapter(chapter);
	if (dmtnChapter == null)
	{
		System.out.println("Error finding chapter in ChapterWindow.insertPage");
		return false;
	}
	
	dmtnChapter.insert(newPageNode, pageIndex);
	int[] indexes = {pageIndex};
	model.nodesWereInserted(dmtnChapter, indexes);
		
	/*
	 * get the path from the new page node to the root and select it
	 */
	TreeNode[] nodes = model.getPathToRoot(newPageNode);
	TreePath path = new TreePath(nodes);
	// As in insertChapter, this selection reaches course.selectPage through selectionChanged.
	jt.setSelectionPath(path);
	return true;
}


public void insertPageAfterCurrent(Page newPage)
{
	DefaultTreeModel model = (DefaultTreeModel) jt.getModel();
	Chapter curChapter = course.getCurrentChapter();
	Page curPage = curChapter.getCurrentPage();

	/*
	 * create a new page node for the new page
	 */
	DefaultMutableTreeNode newPageNode = new DefaultMutableTreeNode(newPage);

	/*
	 * find the parent chapter node of the current page
	 */
	DefaultMutableTreeNode dmtnChapter = findChapter(curChapter);
	if (dmtnChapter == null)
	{
		System.out.println("Error finding current chapter in ChapterWindow.insertPageAfterCurrentPage");
		return;
	}
	
	/*
	 * find the current page node of this chapter
	 */
	DefaultMutableTreeNode dmtnPage = findPage(curChapter, curPage);
	if (dmtnPage == null)
	{
		System.out.println("Error finding current page in ChapterWindow.insertPageAfterCurrentPage");
		return;
	}
	
	/*
	 * get the index of the current page we're inserting after
	 */
	int index = dmtnChapter.getIndex(dmtnPage);
	System.out.println("Found the current page, index = " + index);
	
	/*
	 * insert the new page node after the current page node
	 */
	dmtnChapter.insert(newPageNode, index + 1);
	
	/*
	 * tell JTree we inserted a page node after the current page node index
	 */
	int[] indexes = {index + 1};
	model.nodesWereInserted(dmtnChapter, indexes);
		
	/*
	 * get the path from the new page node to the root and select it
	 */
	TreeNode[] nodes = model.getPathToRoot(newPageNode);
	TreePath path = new TreePath(nodes);
	jt.setSelectionPath(path);
}


/**
 * build the chapter/page node tree for the given course
 */
private DefaultMutableTreeNode populate(Course c) 
	{
	DefaultMutableTreeNode root = new DefaultMutableTreeNode(c);
	
	Enumeration chapters = c.getChapterList();
	while (chapters.hasMoreElements())
	{
		Chapter chapter = (Chapter)chapters.nextElement();
		DefaultMutableTreeNode chapNode = new DefaultMutableTreeNode(chapter);
		root.add(chapNode);
		
		Enumeration pages = chapter.getPageList();
		while (pages.hasMoreElements())
		{
			Page page = (Page) pages.nextElement();
			DefaultMutableTreeNode pageNode = new DefaultMutableTreeNode(page);
			chapNode.add(pageNode);
		}
	}
	return root;
	}

/**
 * called if jtree changes selection (eg. opening a new chapter, page)
 */
private void selectionChanged(TreeSelectionEvent e) 
	{
	TreePath path = e.getNewLeadSelectionPath();
	if (path != null) 
	{
		int pathCount = path.getPathCount();
		/*
		 * if we've selected a chapter node, then just expand the chapter node
		 */
		if (pathCount == 2)
		{
			jt.expandPath(path);
		}
		/*
		 * if we've selected a page node, then make this the current page
		 */
		else if (pathCount == 3)
		{
			DefaultMutableTreeNode chapterNode = (DefaultMutableTreeNode) path.getPathComponent(1);
			DefaultMutableTreeNode pageNode = (DefaultMutableTreeNode) path.getPathComponent(2);
			Chapter chapter = (Chapter) chapterNode.getUserObject();
			Page page = (Page) pageNode.getUserObject();
			course.selectPage(chapter, page);
		}
	}
	return;
	}

public void selectPage(Chapter c, Page p)
{
	DefaultMutableTreeNode dmtnPage = findPage(c, p);
	if (dmtnPage == null)
	{
		System.out.println("ChapterWindowPanel.selectPage: couldn't find page");
		return;
	}
	
	DefaultTreeModel model = (DefaultTreeModel)jt.getModel();
	TreeNode[] nodes = model.getPathToRoot(dmtnPage);
	TreePath path = new TreePath(nodes);
	// This fires selectionChanged only when the path differs from the current selection. The
	// change then goes back to course.selectPage.
	jt.setSelectionPath(path);
	jt.scrollPathToVisible(path);
	
	Client cl = course.getClient();
	if (cl instanceof DesignerClient)
	{
		DesignerClient client = (DesignerClient) cl;
		int pageNumber = client.getPageNumber();
		client.getStatusBar().setText("Printing page number: " + pageNumber);
	}
}

/**
 * rebuild the tree model from the current course.
 */
public void repopulate()
{
	DefaultMutableTreeNode root = populate(course);
	if (root != null)
	{
		ChapterPageTreeModel treeModel = new ChapterPageTreeModel(root);
		// Replacing the model drops all expansion and selection state in the tree.
		jt.setModel(treeModel);
		jt.repaint();
	}
}
}
