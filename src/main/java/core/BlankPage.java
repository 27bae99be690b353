package core;

import java.awt.Graphics;
import java.awt.Rectangle;

public class BlankPage extends Page {
    
    public BlankPage(Client client) {
        super(client);
    }
    
    //
    // draw
    //
    public void draw(Graphics g, Rectangle rclInvalid) {
    }

    /**
     * The modified flag is cleared after super.setTitle, so retitling a blank page never leaves
     * the course marked modified.
     */
    public void setTitle(String t) {
        super.setTitle(t);
        Course.getTheCourse().setModified(false);
    }

}
