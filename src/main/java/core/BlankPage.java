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
     * The modified flag is kept as it was before super.setTitle, so retitling a blank page never
     * changes whether the course is marked modified.
     */
    public void setTitle(String t) {
        boolean f = Course.getTheCourse().getModified();
        super.setTitle(t);
        Course.getTheCourse().setModified(f);
    }

}
