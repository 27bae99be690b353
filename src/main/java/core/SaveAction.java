/*
 * Swing action labelled Save, its icon read from save.gif; firing it asks the client to save the
 * file.
 */
package core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

public class SaveAction extends AbstractAction {

    private Client client;

    public SaveAction(Client c) {
        super("Save", new ImageIcon("save.gif"));
        client = c;
    }

    public void actionPerformed(ActionEvent evt) {
        client.saveFile();
    }

}
