package core.dialogs;

import com.telritia.PropertySheet.PropertyPage;
import com.telritia.PropertySheet.PropertySheet;
import com.telritia.audiopanel.AudioPanel;

import core.AnimatedPointer;
import core.AnimatedPointerMovie;
import core.Client;
import core.Course;
import core.DeviceTransform;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

/**
  * Panel for the animated pointers part of edit e-book action panel
  */
public class EditAnimatedPointersPanel extends PropertyPage
{
    /** the table panel starts with an instance of the table class */
    private JTable table = new JTable();

    /** instance of scrollpane */
    private JScrollPane scrollPane;

    /** instance of add button */
    private JButton addButton = new JButton("Add");

    /** instance of delete button */
    private JButton deleteButton = new JButton("Delete");

    /** instance of delete all button */
    private JButton deleteAllButton = new JButton("Delete All");

    /** instance of test button */
    private JButton testButton = new JButton("Test");

    /** the AnimatedPointerMovie associated with this */
    private AnimatedPointerMovie apm;

    /** The event listener for mouse actions on the client panel */
    private EditAPListener eapml;

    /** holds the start time for the animated Pointer movie */
    private long movieStartTime;

    /** used to calculate start times for synchronized animated pointers */
    private long animatedPointerStartTime;

    /** used to hold the current animated pointer undergoing editing */
    private AnimatedPointer curAnimatedPointer;

    /**
      * Constructor for the EditAnimatedPointersPanel object
      *
      * @param  ps   the parent property sheet
      * @param  apm  the animated pointer movie to edit
      */
    public EditAnimatedPointersPanel(PropertySheet ps, AnimatedPointerMovie apm)
    {
	super(ps);

        // init the table data and create gui components
        setPointerList(apm);
        // setPointerList must run before this. The layout reads apm's pointer list and looks up
        // the "Pointer" column in the model installed there.
        initializeLayout();		// create gui layout

        // add listener to record table data changes
	AnimatedPointersTableModel aptm =
	    (AnimatedPointersTableModel)table.getModel();
	// Any edit made through this table model marks the page modified.
	aptm.addTableModelListener(
	    new TableModelListener()
	    {
		public void tableChanged(TableModelEvent evt)
		{
		    setModified(true);
		}
	    }
	    );

	// set up row selection modifications
	table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	// Ask to be notified of selection changes.
	ListSelectionModel lsm = table.getSelectionModel();

	// Listen for changes in the selection
	lsm.addListSelectionListener(
	    new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
		    // Ignore extra messages
		    ListSelectionModel lsm = table.getSelectionModel();
		    // Skip the intermediate events sent while a selection is still being dragged, and act
		    // only on the final one.
		    if (lsm.getValueIsAdjusting()) return;

		    int row = lsm.getMinSelectionIndex();
		    // -1 means the selection was cleared. The delete button then keeps its current state.
		    if (row != -1)
			tableSelectionChanged(lsm);
		}
	    }
	    );

    }			// End Constructor


    /**
      * Handle a change in the selection.  Activate the delete button
      *
      * @param  lsm  the ListSelectionModel
      */
    private void tableSelectionChanged(ListSelectionModel lsm)
    {
	deleteButton.setEnabled(true);
    }


    /**
     * create and initialize the form
     */
    private void initializeLayout()
    {
	scrollPane = new JScrollPane(table);
	initializeTableGUI();

	// create the panel for the buttons at the bottom
	JPanel buttonPanel = new JPanel();
	buttonPanel.setLayout(new FlowLayout());
	buttonPanel.add(addButton);
	buttonPanel.add(deleteButton);
	buttonPanel.add(deleteAllButton);
	buttonPanel.add(testButton);

	// set the mnemonics
	addButton.setMnemonic('A');
	deleteButton.setMnemonic('D');
	// Delete All uses L because D is already taken by Delete.
	deleteAllButton.setMnemonic('L');
	testButton.setMnemonic('T');

	// Delete stays disabled until a row is selected. Delete All is disabled only if the movie has
	// no pointers when the layout is built.
	deleteButton.setEnabled(false);
	// determine whether to disable the delete all button
	int count = apm.getPointerList().size();
	if (count == 0)
	    deleteAllButton.setEnabled(false);

	setLayout(new BorderLayout());

	// add the components to the window
	add(scrollPane, BorderLayout.CENTER);
	add(buttonPanel, BorderLayout.SOUTH);

	// add the test button listener
	testButton.addActionListener(
	    new ActionListener()
	    {
		public void actionPerformed(ActionEvent evt)
		{
			apm.start();
		}
	    }
	    );

	// add the delete pointer button listener
	deleteButton.addActionListener(
	    new ActionListener()
	    {
		public void actionPerformed(ActionEvent evt)
		{
		    handleDeletePointer();
		}
	    }
	    );

	// add the delete all pointers button listener
	deleteAllButton.addActionListener(
	    new ActionListener()
	    {
		public void actionPerformed(ActionEvent evt)
		{
		    handleDeleteAllPointers();
		}
	    }
	    );

	// add the add pointer button listener
	addButton.addActionListener(
	    new ActionListener()
	    {
		public void actionPerformed(ActionEvent evt)
		{
		    handleAddPointers();
		}
	    }
	    );
    }			// End initializeLayout



    /**
     * set up the table so that the pointer column is edited with a
     * combo box of the pointer images
     */
    private void initializeTableGUI()
    {
        // Each icon is loaded by file name, so a relative name resolves against the working
        // directory. These icon objects become the combo items, and so they are the values the
        // editor hands to the table model.
        FnameImageIcon img1 = new FnameImageIcon("bullet.gif");
	if (img1 == null) {
	    System.out.println(
	        "EditAnimatedPointersPanel.initialize: Error loading image");
	}

        FnameImageIcon img2 = new FnameImageIcon("leftarrow.gif");
	if (img2 == null) {
	    System.out.println(
	        "EditAnimatedPointersPanel.initialize: Error loading image");
	}

        FnameImageIcon img3 = new FnameImageIcon("rightarrow.gif");
	if (img3 == null) {
	    System.out.println(
	        "EditAnimatedPointersPanel.initialize: Error loading image");
	}

	// create a combo box with the pointer types
	JComboBox jcb = new JComboBox();
	jcb.addItem(img1);
	jcb.addItem(img2);
	jcb.addItem(img3);

	DefaultCellEditor dce = new DefaultCellEditor(jcb);

	// get the column that needs to be modified (the pointer columns)
	TableColumn column = table.getColumn("Pointer");
	// The editor is attached only to the column whose identifier is "Pointer", so the model's
	// column name must match that text.
	if (column != null) {
	    column.setCellEditor(dce);
	}
	else
	{
	    System.out.println("EditAnimatedPointers.initialize: Error retrieving column");
	}
    }			// End initializeTableGUI


    /**
     * handle animated pointer addition process
     */
    private void handleAddPointers()
    {
        // listen for mouse actions on the client
        Course theCourse = Course.getTheCourse();
        Client theClient = theCourse.getClient();

        // A new listener is made on each add. doneAddingPointers removes only the one stored here,
        // so eapml must not be replaced while adding is in progress.
        eapml = new EditAPListener(this);
        theClient.addMouseListener(eapml);

        // disable the "Add Pointers" button
        addButton.setEnabled(false);

	// disable the underlying dialog
        Dialog d = getPropertySheet();
        // The stop dialog gets this panel. doneAddingPointers undoes each step taken here: mouse
        // listener, add button, dialog enablement and audio.
        StopAddingDlg sad = new StopAddingDlg(d, this);

        // get the start time of the add process
        movieStartTime = System.currentTimeMillis();
        sad.showCentered();
	d.setEnabled(false);

	// start the audio
	AudioPanel ap = theClient.getAudioPanel();
	// Audio starts after movieStartTime is taken, so pointer offsets are measured from a moment
	// before the audio begins.
	ap.startAudio();
    }		// End handleAddPointers


    /**
     * This method is called from the "stop recording" dialog to signify that
     * the operator wants to end animated pointer recording
     */
    public void doneAddingPointers()
    {
        // stop listening for mouse actions on the client
        Course theCourse = Course.getTheCourse();
        Client theClient = theCourse.getClient();
        theClient.removeMouseListener(eapml);

        // return add button to normal
        addButton.setEnabled(true);

	// re-enable the underlying dialog
        Dialog d = getPropertySheet();
	d.setEnabled(true);

	// stop the audio
	AudioPanel ap = theClient.getAudioPanel();
	ap.stopAudio();
    }		// End doneAddingPointers



    /**
     * handle deletion of one animated pointer
     */
    private void handleDeletePointer()
    {
        ListSelectionModel lsm1;

	// ask user if it's ok
	int response = JOptionPane.showConfirmDialog(null,
            "Do you really want to delete the pointer?",
            "Delete",
            JOptionPane.YES_NO_OPTION);

	if (response == JOptionPane.YES_OPTION) {
            AnimatedPointersTableModel aptm = (AnimatedPointersTableModel)
                table.getModel();
	    lsm1 = table.getSelectionModel();
	    int row = lsm1.getMinSelectionIndex();
	    // -1 means no row is selected, so nothing is deleted even after Yes.
	    if (row != -1)
	    {
		aptm.deleteRow(row);
	    }
	}	// End if for yes

    }			// End handleDeletePointer


    /**
     * delete all active animated pointers
     */
    private void handleDeleteAllPointers()
    {
	// ask user if it's ok
	int response = JOptionPane.showConfirmDialog(null,
		    "Do you really want to delete ALL of the pointers?",
            "Delete",
            JOptionPane.YES_NO_OPTION);

	if (response == JOptionPane.YES_OPTION) {
            AnimatedPointersTableModel aptm = (AnimatedPointersTableModel)
                table.getModel();

	    // The count is taken once because each deleteRow(0) shrinks the model. Deleting row 0 that
	    // many times empties it. For example, with 3 rows, row 0 is deleted three times.
	    int rows = aptm.getRowCount();
	    for (int i = 0; i < rows; i++)
	        aptm.deleteRow(0);

	}	// End if for yes
    }			// End handleDeleteAllPointers


    /**
     * used to load a new animated pointer list into the table
     *
     * @param  apm  the animated pointer movie to load the table with
     */
    public void setPointerList(AnimatedPointerMovie apm)
    {
        // initialize the table models
        AnimatedPointersTableModel aptm =
            new AnimatedPointersTableModel(apm);
        // The table gets a fresh model for this movie. apm is then replaced so that later
        // additions go to the same movie the table shows.
        table.setModel(aptm);

        this.apm = apm;
    }		// End setPointerList



    /**
     * begin defining a new animated pointer at the given point
     *
     * @param  p  device point where the animated pointer starts
     */
    public void startAnimatedPointerDef(Point p)
    {
	long curTime = System.currentTimeMillis();
	// begin creating animated pointer
        Course theCourse = Course.getTheCourse();
        Client theClient = theCourse.getClient();
	curAnimatedPointer = new AnimatedPointer(theClient);
	// The start time is in milliseconds since recording began. For example, movieStartTime 1000
	// and a press at 3500 give 2500. The int cast keeps the offset exact only below 2^31 ms, about
	// 24 days.
	long startTime = curTime - movieStartTime;
	curAnimatedPointer.setStartTime((int)startTime);
	// save x,y based on device to logical transform
        DeviceTransform dt = DeviceTransform.getInstance();
	// x and y are read from p after this call, so they are whatever the transform leaves in p.
	dt.transformPointToLogical(p);
	curAnimatedPointer.setX(p.x);
	curAnimatedPointer.setY(p.y);
    }		// End startAnimatedPointerDef


    /**
     * end a pending edit of a pointer and add it to the movie
     *
     * @param  p  Point to be stored for animated pointer
     */
    public void stopAnimatedPointerDef(Point p)
    {
	// curAnimatedPointer is set only by startAnimatedPointerDef and cleared below. A stop without
	// a matching start is reported and ignored.
	if (curAnimatedPointer == null) {
	    System.out.println("Error in EditAnimatedPointersPanel.stopAnimatedPointerDef:  attempt to end a pointer when none was started");
	    return;
	}
	long curTime = System.currentTimeMillis();
	// end creating animated pointer
	long endTime = curTime - movieStartTime;
	long startTime = curAnimatedPointer.getStartTime();
	// Duration is the end offset minus the start offset. For example, with movieStartTime 1000,
	// start 2500 and a release at 4200, the end offset is 3200 and the duration is 700.
	long duration = endTime - startTime;
	curAnimatedPointer.setDuration((int)duration);
	apm.addPointer(curAnimatedPointer);
	setModified(true);
	// notify the table model views that the data has changed, so that
	// they can refresh themselves so the new item appears
	AnimatedPointersTableModel aptm = (AnimatedPointersTableModel)
            table.getModel();
	// The pointer went to apm directly, not through the table model, so the table must be told to
	// reload its rows.
	aptm.fireTableDataChanged();
	// Cleared so that a second stop without a new start is rejected above.
	curAnimatedPointer = null;
    }		// End stopAnimatedPointerDef
}
