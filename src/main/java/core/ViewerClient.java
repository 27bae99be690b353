/*
 * Builds the Viewer's window around what Client prepares. It takes Client's menu items and
 * arranges them into File, Search, Navigate, View and Help menus on the frame's menu bar. It wires
 * each item to a Client method, then adds the audio panel after a separator on the toolbar. Only
 * after all of that does it process the command-line arguments.
 */
package core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

/**
 * The course Viewer: the menus File, Search, Navigate, View and Help over what Client prepares,
 * and the audio panel on the toolbar, since the Viewer plays the page notes' audio.
 */
public class ViewerClient extends Client {

	static final long serialVersionUID = 1L;

	public ViewerClient(JFrame f, String[] args, String lastOpenPath) {
		super(f, args);
		setLastOpenPath(lastOpenPath);
		JMenuBar mb = new JMenuBar();
		JMenu fileMenu = new JMenu("File");
		JMenu navigateMenu = new JMenu("Navigate");
		JMenu viewMenu = new JMenu("View");
		JMenu helpMenu = new JMenu("Help");
		mb.add(fileMenu);
		mb.add(getSearchMenu());
		mb.add(navigateMenu);
		mb.add(viewMenu);
		mb.add(helpMenu);

		// As in DesignerClient, the first file item is Open and the last is Exit.
		Object[] items = getFileMenuItems();
		// Items are taken by position, so every index here relies on the order in which Client
		// returns them; a change there breaks a cast or puts the wrong item in a menu.
		JMenuItem fileOpen = (JMenuItem) items[0];
		JMenuItem fileExit = (JMenuItem) items[items.length - 1];
		fileMenu.add(fileOpen);
		fileMenu.addSeparator();
		fileMenu.add(fileExit);
		setFileMenu(fileMenu);

		items = getNavigateMenuItems();
		// The second navigate action is listed above the first; adding an Action makes JMenu build
		// the menu item from it.
		navigateMenu.add((Action) items[1]);
		navigateMenu.add((Action) items[0]);

		items = getViewMenuItems();
		// The check boxes are final because the listeners below read their state.
		final JCheckBoxMenuItem viewChptList = (JCheckBoxMenuItem) items[0];
		JMenuItem viewOptions = (JMenuItem) items[1];
		final JCheckBoxMenuItem viewVoiceOver = (JCheckBoxMenuItem) items[2];
		JMenuItem viewZoomIn = (JMenuItem) items[3];
		JMenuItem viewZoomOut = (JMenuItem) items[4];
		viewMenu.add(viewChptList);
		// Voice-over is listed before Options, unlike their order in the array.
		viewMenu.add(viewVoiceOver);
		viewMenu.add(viewOptions);
		viewMenu.addSeparator();
		viewMenu.add(viewZoomIn);
		viewMenu.add(viewZoomOut);
		viewMenu.addSeparator();
		JRadioButtonMenuItem[] lfItems = getLFMenuItems();
		for (int i = 0; i < lfItems.length; i++) {
			viewMenu.add(lfItems[i]);
		}

		items = getHelpMenuItems();
		JMenuItem helpLicense = (JMenuItem) items[0];
		JMenuItem helpContents = (JMenuItem) items[1];
		JMenuItem helpAbout = (JMenuItem) items[2];
		helpMenu.add(helpLicense);
		helpMenu.add(helpContents);
		helpMenu.add(helpAbout);
		// The bar goes on the passed frame, not on this component.
		f.setJMenuBar(mb);

		fileOpen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fileOpen();
			}
		});
		fileExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The program ends only when exitProgram returns true; false leaves it running.
				if (exitProgram()) {
					System.exit(0);
				}
			}
		});
		viewChptList.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A check box has already toggled when its action fires, so isSelected gives the
				// new state.
				setViewChapterList(viewChptList.isSelected());
			}
		});
		viewVoiceOver.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setViewVoiceOver(viewVoiceOver.isSelected());
			}
		});
		viewOptions.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showOptionsDialog();
			}
		});
		viewZoomIn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Zooming changes the shared DeviceTransform, and repaint redraws with the new
				// scale.
				DeviceTransform.getInstance().zoomIn();
				repaint();
			}
		});
		viewZoomOut.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DeviceTransform.getInstance().zoomOut();
				repaint();
			}
		});
		helpLicense.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				helpLicense();
			}
		});
		helpContents.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				helpContents();
			}
		});
		helpAbout.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				helpAbout();
			}
		});

		getToolBar().addSeparator();
		getToolBar().add(getAudioPanel());

		// Runs last, once the menus, listeners and audio panel are in place.
		processCommandLine(args);
	}
}
