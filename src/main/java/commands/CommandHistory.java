/*
 * A linear undo/redo history. It runs each added command and, if the command succeeds, records it
 * at cmdIndex, the position of the last command done. The client's undo and redo menu items are
 * kept in step.
 */
package commands;

import core.DesignerClient;

import java.util.Vector;

public class CommandHistory {
	private Vector cmdList;
	private int cmdIndex;
	private DesignerClient theClient;

	public CommandHistory(DesignerClient c) {
		cmdList = new Vector();
		cmdIndex = -1;

		theClient = c;
		theClient.enableUndoMenu(false);
		theClient.enableRedoMenu(false);
	}

	public boolean add(Command cmd) {
    if (cmd.execute()) {
		  // drop any undone commands, they can no longer be redone
		  cmdList.setSize(cmdIndex + 1);
		  cmdList.addElement(cmd);
		  // Example: with three commands and two undone (cmdIndex 0), setSize(1) drops the two and
		  // the new command lands at index 1.
		  cmdIndex = cmdList.size()-1;

		  theClient.enableUndoMenu(true);
		  theClient.enableRedoMenu(false);

      return true;
    }
    else
      return false;
	}

	/**
	 * Valid only while an undone command exists, that is, while the redo menu is enabled;
	 * otherwise elementAt throws.
	 */
	public void redo() {
		cmdIndex++;
		Command c = (Command)cmdList.elementAt(cmdIndex);
		c.execute();

		theClient.enableUndoMenu(true);

		if (cmdIndex == cmdList.size()-1)
		  theClient.enableRedoMenu(false);
	}

	public void undo() {
		Command c = (Command)cmdList.elementAt(cmdIndex);
		c.unexecute();

		theClient.enableRedoMenu(true);

		cmdIndex--;

		if (cmdIndex == -1)
		  theClient.enableUndoMenu(false);
	}
}
