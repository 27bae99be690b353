/*
 * Swing action labelled Previous with the given icon; firing it asks the client to go back one
 * page.
 */
package core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

public class PreviousPageAction extends AbstractAction {

    private Client client;

    public PreviousPageAction(Client c, ImageIcon img) {
        super("Previous", img);
        client = c;
    }

    public void actionPerformed(ActionEvent evt) {
        client.previousPage();
    }

}
