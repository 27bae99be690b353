/*
 * A non-modal dialog hosts an ExecutionPanel in a scroll pane under a toolbar of Run and Terminate
 * buttons, and passes their presses and its window events to the panel. The panel launches the
 * child on construction, so Run starts disabled. When the panel's watcher reports the exit,
 * JVMTerminated swaps the buttons and shows the exit code, and Run restarts the child. Closing the
 * dialog shuts the child and tells the element. main opens a console, waits for input on standard
 * input, then disposes it and opens another.
 */
package com.telritia.javaexecutionconsole;

import core.JavaExecutionElement;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

public class ExecutionWindow extends JDialog {

	

	private JavaExecutionElement element;
	private ExecutionPanel clientPanel;
	private JScrollPane scrollPane;
	private JToolBar toolBar;
	private JButton stopButton;
	private JButton runButton;
	private Frame theFrame;

	public ExecutionWindow(Frame owner, final JavaExecutionElement el) {
		super(owner);
		theFrame = owner;
		element = el;
		setTitle("Java Program Execution Console");
		setModal(false);
		toolBar = new JToolBar();
		toolBar.setFloatable(false);
		stopButton = new JButton("Terminate");
		runButton = new JButton("Run");
		toolBar.add(runButton);
		toolBar.add(stopButton);
		// The panel has already launched a child in its constructor.
		runButton.setEnabled(false);
		runButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				startJvm();
				
			}
		});
		stopButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				stopJvm();
				
			}

			
		});
		Container cp = getContentPane();
		cp.setLayout(new BorderLayout());
		toolBar.setFocusable(false);
		cp.add(toolBar, BorderLayout.NORTH);
		clientPanel = new ExecutionPanel(this, el);
		// The border's insets are added by the panel's getPreferredSize.
		clientPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		scrollPane = new JScrollPane(clientPanel);
		
		cp.add(scrollPane, BorderLayout.CENTER);
		addWindowListener(new WindowAdapter() {
		
			@Override
			public void windowActivated(WindowEvent e) {
			}
			@Override
			public void windowClosing(WindowEvent e) {
				// Closes the panel's streams and child before notifying the element.
				clientPanel.close();
				el.windowClosing();
				
				
			}
			@Override
			public void windowOpened(WindowEvent e) {
				// The panel is now on screen, so its getGraphics works for caret setup.
				clientPanel.opened();
			}
		});
	}

	/**
	 * Runs on the panel's watcher thread, after a natural exit or after Terminate.
	 */
	public void JVMTerminated(int exitCode) {
		stopButton.setEnabled(false);
		runButton.setEnabled(true);
		JOptionPane.showMessageDialog(theFrame, "Child JVM terminated with exit code: "+exitCode);
	}

	private void stopJvm() {
	
		// Buttons are not changed here; they change when the watcher reports the exit.
		clientPanel.stopJvm();
	}

	private void startJvm() {
		System.out.println("Restarting the JVM...");
		// Run is disabled first so it cannot start a second child.
		runButton.setEnabled(false);
		stopButton.setEnabled(true);
		clientPanel.restartJvm();
		
	}

	

	public static void main(String[] args) throws Exception {
		System.out.println("Starting up");
		JavaExecutionElement el = new JavaExecutionElement(null);
		el.setFilename("/Users/demo/Desktop/MyTestClass.jar");
		ExecutionWindow ew = new ExecutionWindow(null, el);
		System.out.println("In main, about to show window");
		ew.setBounds(100, 100, 800, 500);
		ew.setVisible(true);
		System.out.print("Press any key");
		// Blocks until a byte arrives on standard input.
		System.in.read();
		ew.setVisible(false);
		ew.dispose();
		System.out.println("In main, about to show window");
		ew = new ExecutionWindow(null, el);
		ew.setBounds(100, 100, 800, 500);
		ew.setVisible(true);
	}
}
