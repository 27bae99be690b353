/*
 * An undoable action: execute reports success, and unexecute reverses a successful execute.
 */
package commands;

public interface Command {
  public boolean execute();
  public void unexecute();
}
