/*
 * Builds a modal Swing dialog that lists the pointers of an AnimatedPointerMovie in a scrolling
 * table, with Add, Delete and Close buttons below it. Every component is created lazily by its
 * private getter on first call and cached in a field, so the whole tree comes into being when
 * initialize asks for the content pane. setPointerList supplies the data by wrapping the movie in
 * AnimatedPointersTableModel and then fitting a combo-box editor of three pointer icons to the
 * Pointer column. The Close button reaches closeButtonPressed through the shared IvjEventHandler,
 * which disposes the dialog.
 */
package core.dialogs;

import core.AnimatedPointerMovie;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class EditAnimatedPointers
	 extends javax.swing.JDialog
{
	/**
	 * Each component field stays null until its getter first runs, so code should go through the
	 * getters rather than read the fields directly.
	 */
	private javax.swing.JButton ivjAddButton = null;
	private javax.swing.JPanel ivjButtonPanel = null;
	private javax.swing.JButton ivjCloseButton = null;
	private javax.swing.JButton ivjDeleteButton = null;
	/**
	 * One handler instance serves as the action listener; initConnections attaches it to the Close
	 * button.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();

	class IvjEventHandler
		 implements ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent e)
		{
			// getCloseButton returns the cached button, so this identity check matches the button
			// that is actually on screen.
			if(e.getSource() == EditAnimatedPointers.this.getCloseButton())
			{
				closeButtonPressed(e);
			}
		}
	};
	private javax.swing.JPanel ivjJDialogContentPane = null;
	private javax.swing.JScrollPane ivjAnimatedPointerTable = null;
	private javax.swing.JTable ivjScrollPaneTable = null;

	/**
	 * Sets the pointerList attribute of the EditAnimatedPointers object
	 *
	 * @param apm The new pointerList value
	 */
	public void setPointerList(AnimatedPointerMovie apm)
	{
		// Set the pointer list
		AnimatedPointersTableModel aptm = new AnimatedPointersTableModel(apm);
		// The model must be in place before the column lookup below, because JTable rebuilds its
		// columns from the new model and getColumn finds them by identifier, which defaults to the
		// model's column name.
		getScrollPaneTable().setModel(aptm);

		// Use a combo box of pointer images as the editor of the pointer column
		ClassLoader cl = getClass().getClassLoader();
		// Images are looked up as class-loader resources from the classpath root, not relative to
		// this class's package.
		ImageIcon img1 = new ImageIcon(cl.getResource("bullet.gif"));
		if (img1 == null)
		{
			System.out.println("EditAnimatedPointers.initialize: Error loading image");
		}
		ImageIcon img2 = new ImageIcon(cl.getResource("leftarrow.gif"));
		if (img2 == null)
		{
			System.out.println("EditAnimatedPointers.initialize: Error loading image");
		}
		ImageIcon img3 = new ImageIcon(cl.getResource("rightarrow.gif"));
		if (img3 == null)
		{
			System.out.println("EditAnimatedPointers.initialize: Error loading image");
		}
		// The combo holds the ImageIcon objects themselves, so the icon the user picks is what the
		// editor hands back as the new cell value.
		JComboBox jcb = new JComboBox();
		jcb.addItem(img1);
		jcb.addItem(img2);
		jcb.addItem(img3);
		DefaultCellEditor dce = new DefaultCellEditor(jcb);
		JTable jt = getScrollPaneTable();
		TableColumn column = jt.getColumn("Pointer");
		if (column != null)
		{
			column.setCellEditor(dce);
		}
		else
		{
			System.out.println("EditAnimatedPointers.initialize: " +
				"Error retrieving column");
		}
	}

	/**
	 * Constructor for the EditAnimatedPointers object
	 */
	public EditAnimatedPointers()
	{
		super();
		initialize();
	}

	/**
	 * Constructor for the EditAnimatedPointers object
	 */
	public EditAnimatedPointers(Dialog owner)
	{
		super(owner);
		initialize();
	}

	/**
	 * Constructor for the EditAnimatedPointers object
	 */
	public EditAnimatedPointers(Dialog owner, String title)
	{
		super(owner, title);
		initialize();
	}

	/**
	 * Constructor for the EditAnimatedPointers object
	 */
	public EditAnimatedPointers(Dialog owner, String title, boolean modal)
	{
		// initialize later calls setModal(true), so the dialog ends up modal whatever modal value
		// is passed here.
		super(owner, title, modal);
		initialize();
	}

	/**
	 * Constructor for the EditAnimatedPointers object
	 */
	public EditAnimatedPointers(Dialog owner, boolean modal)
	{
		super(owner, modal);
		initialize();
	}

	/**
	 * Constructor for the EditAnimatedPointers object
	 */
	public EditAnimatedPointers(Frame owner)
	{
		super(owner);
		initialize();
	}

	/**
	 * Constructor for the EditAnimatedPointers object
	 */
	public EditAnimatedPointers(Frame owner, String title)
	{
		super(owner, title);
		initialize();
	}

	/**
	 * Constructor for the EditAnimatedPointers object
	 */
	public EditAnimatedPointers(Frame owner, String title, boolean modal)
	{
		super(owner, title, modal);
		initialize();
	}

	/**
	 * Constructor for the EditAnimatedPointers object
	 */
	public EditAnimatedPointers(Frame owner, boolean modal)
	{
		super(owner, modal);
		initialize();
	}

	/**
	 * Closes the dialog.
	 */
	private void closeButtonPressed(ActionEvent e)
	{
		try
		{
			// dispose hides the window and releases its native resources; as the dialog is modal,
			// this also lets a blocked setVisible(true) call return.
			this.dispose();
		}
		catch (java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}

	/**
	 * Return the AddButton property value.
	 *
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getAddButton()
	{
		// Built on the first call and returned unchanged afterward; if construction throws,
		// handleException drops the error and whatever was assigned is returned.
		if (ivjAddButton == null)
		{
			try
			{
				ivjAddButton = new javax.swing.JButton();
				ivjAddButton.setName("AddButton");
				ivjAddButton.setToolTipText("Add an animated pointer");
				ivjAddButton.setMnemonic('A');
				ivjAddButton.setText("Add");
			}
			catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjAddButton;
	}

	/**
	 * Return the AnimatedPointerTable property value.
	 *
	 * @return javax.swing.JScrollPane
	 */
	private javax.swing.JScrollPane getAnimatedPointerTable()
	{
		if (ivjAnimatedPointerTable == null)
		{
			try
			{
				ivjAnimatedPointerTable = new javax.swing.JScrollPane();
				ivjAnimatedPointerTable.setName("AnimatedPointerTable");
				ivjAnimatedPointerTable.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
				ivjAnimatedPointerTable.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				// The field is already assigned above, so this call returns the same pane instead
				// of recursing, and getScrollPaneTable, which calls back here for the header, also
				// gets the existing pane.
				getAnimatedPointerTable().setViewportView(getScrollPaneTable());
			}
			catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjAnimatedPointerTable;
	}

	/**
	 * Return the ButtonPanel property value.
	 *
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getButtonPanel()
	{
		if (ivjButtonPanel == null)
		{
			try
			{
				ivjButtonPanel = new javax.swing.JPanel();
				ivjButtonPanel.setName("ButtonPanel");
				ivjButtonPanel.setLayout(new java.awt.FlowLayout());
				// FlowLayout ignores the name constraint, so the buttons appear left to right in
				// the order added.
				getButtonPanel().add(getAddButton(),
					getAddButton().getName());
				getButtonPanel().add(getDeleteButton(),
					getDeleteButton().getName());
				getButtonPanel().add(getCloseButton(),
					getCloseButton().getName());
			}
			catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjButtonPanel;
	}

	/**
	 * Return the CloseButton property value.
	 *
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getCloseButton()
	{
		if (ivjCloseButton == null)
		{
			try
			{
				ivjCloseButton = new javax.swing.JButton();
				ivjCloseButton.setName("CloseButton");
				ivjCloseButton.setToolTipText("Close the dialog");
				ivjCloseButton.setMnemonic('C');
				ivjCloseButton.setText("Close");
			}
			catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjCloseButton;
	}

	/**
	 * Return the DeleteButton property value.
	 *
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getDeleteButton()
	{
		if (ivjDeleteButton == null)
		{
			try
			{
				ivjDeleteButton = new javax.swing.JButton();
				ivjDeleteButton.setName("DeleteButton");
				ivjDeleteButton.setToolTipText("Delete the selected animated pointer");
				ivjDeleteButton.setMnemonic('D');
				ivjDeleteButton.setText("Delete");
			}
			catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjDeleteButton;
	}

	/**
	 * Return the JDialogContentPane property value.
	 *
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJDialogContentPane()
	{
		if (ivjJDialogContentPane == null)
		{
			try
			{
				ivjJDialogContentPane = new javax.swing.JPanel();
				ivjJDialogContentPane.setName("JDialogContentPane");
				ivjJDialogContentPane.setLayout(new java.awt.BorderLayout());
				// BorderLayout strings: the buttons sit along the bottom and the scroll pane fills
				// the remaining space.
				getJDialogContentPane().add(getButtonPanel(), "South");
				getJDialogContentPane().add(getAnimatedPointerTable(),
					"Center");
			}
			catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjJDialogContentPane;
	}

	/**
	 * Return the ScrollPaneTable property value.
	 *
	 * @return javax.swing.JTable
	 */
	private javax.swing.JTable getScrollPaneTable()
	{
		if (ivjScrollPaneTable == null)
		{
			try
			{
				ivjScrollPaneTable = new javax.swing.JTable();
				ivjScrollPaneTable.setName("ScrollPaneTable");
				// Installs the table header as the scroll pane's column header so it stays visible
				// while rows scroll.
				getAnimatedPointerTable().setColumnHeaderView(
					ivjScrollPaneTable.getTableHeader()
					);
				getAnimatedPointerTable().getViewport().setBackingStoreEnabled(true);
				ivjScrollPaneTable.setBounds(0, 0, 200, 200);
			}
			catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjScrollPaneTable;
	}

	/**
	 * Exceptions from building the dialog are ignored.
	 */
	private void handleException(java.lang.Throwable exception)
	{
	}

	/**
	 * Initializes connections
	 */
	private void initConnections() throws java.lang.Exception
	{
		// Runs from initialize after the content pane exists, so getCloseButton returns the button
		// already placed in the panel.
		getCloseButton().addActionListener(ivjEventHandler);
	}

	/**
	 * Initialize the class.
	 */
	private void initialize()
	{
		try
		{
			setName("EditAnimatedPointers");
			// DISPOSE_ON_CLOSE makes the window's close box end the dialog the same way the Close
			// button does.
			setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
			setSize(426, 411);
			setModal(true);
			setTitle("Edit Animated Pointers");
			// setContentPane pulls in every lazy getter, so the full tree exists after this line;
			// an exception in any step goes to handleException and the rest is skipped.
			setContentPane(getJDialogContentPane());
			initConnections();
		}
		catch (java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}

	/**
	 * Main entrypoint - starts the part when it is run as an application
	 */
	public static void main(java.lang.String[] args)
	{
		try
		{
			// Runs the dialog with no owner and no setPointerList call, so the table shows
			// JTable's default empty model.
			EditAnimatedPointers aEditAnimatedPointers = new EditAnimatedPointers();
			aEditAnimatedPointers.setModal(true);
			// Closing the window ends the process, since this standalone run has nothing else to
			// return to.
			aEditAnimatedPointers.addWindowListener(new java.awt.event.WindowAdapter()
			{
				public void windowClosing(java.awt.event.WindowEvent e)
				{
					System.exit(0);
				}
			}
			);
			aEditAnimatedPointers.setVisible(true);
		}
		catch (java.lang.Throwable exception)
		{
			System.err.println("Exception occurred in main() of javax.swing.JDialog");
			exception.printStackTrace(System.out);
		}
	}
}
