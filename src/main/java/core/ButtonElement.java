package core;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ButtonElement extends Element implements Cloneable {
    private String text = "Button";
    private ActionListener actionListener = null;
    private boolean isDisabled = false;
    /**
     * The pressed state draws the button sunken. The action fires only on release, in clickup.
     */
    public void clickdown(Graphics g, Point ptl) {
        drawButton(g, false);
    }
    
    public void clickup(Graphics g, Point ptl) {
        drawButton(g, true);
        fireActionPerformed();
    }
   
    public Object clone() {
        ButtonElement theClone = null;
        theClone=(ButtonElement)super.clone();
        return theClone;
    }
    
    public void draw(Graphics g) {
        Course theCourse = Course.getTheCourse();
        Client theClient = theCourse.getClient();
        
        // Buttons are left out of printed output.
        if (!theClient.isPrinting()) {
            drawButton(g, true);
        }
    }
    
    private void drawButton(Graphics g, boolean raised) {
        Course theCourse = Course.getTheCourse();
        Client theClient = theCourse.getClient();
   
        // Copies the rectangle so that the device transform does not change the element's stored
        // bounds.
        Rectangle drawRectangle = new Rectangle(getRectangle());
        DeviceTransform dt = DeviceTransform.getInstance();
        dt.transformRectangleToDevice(drawRectangle);
        g.setColor(Color.lightGray);
        g.fill3DRect(drawRectangle.x, drawRectangle.y,
                drawRectangle.width, drawRectangle.height, raised);
         
        // draw the text, simple font scaling
        Dimension d = new Dimension(0, 30);
        dt.transformDimensionToDevice(d);
        Font f =
                new Font("SansSerif", Font.PLAIN, d.height);
        g.setFont(f);
        
        FontMetrics fm = theClient.getFontMetrics(f);
        int cx = fm.stringWidth(text);
        if (!isDisabled) {
            g.setColor(Color.black);
        } else {
            g.setColor(Color.gray);
        }
        
        // Centers the text horizontally. The baseline sits a quarter of the font height below the
        // middle. Example: y 0, height 40 and font height 20 give a baseline at 25.
        g.drawString(text,
                drawRectangle.x + (drawRectangle.width - cx) / 2,
                drawRectangle.y + drawRectangle.height / 2 + fm.getHeight() / 4);
    }
    
    public boolean edit(Graphics g, Point ptl) {
        return true;
    } 
    
    public String getText() {
        return text;
    }
    
    public void setText(String text) {
        this.text = text;
    }
    
    /**
     * Adds the specified action listener to receive action events
     * from this button.
     * @param l the action listener
     */
    public synchronized void addActionListener(ActionListener l) {
        // AWTEventMulticaster accepts a null current listener, so the first add needs no special
        // case.
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }
    
    
    /**
     * Removes the specified action listener so it no longer 
     * receives action events from this button.
     * @param l the action listener
     */
    public synchronized void removeActionListener(ActionListener l) {
        actionListener = AWTEventMulticaster.remove(actionListener, l);
    }
    
    /**
     * Fires an action event for this button that will
     * be distributed immediately to any registered listeners,
     * unless the button is disabled.
     */
    protected synchronized void fireActionPerformed() {
        ActionEvent evt = new ActionEvent(this, 0, "");
        // A disabled button still redraws when clicked, but no event reaches the listeners.
        if (actionListener != null && !isDisabled) {
            actionListener.actionPerformed(evt);
        }
    } 
    
    /**
     * @return Returns whether this button is disabled or not.
     */
    public boolean isDisabled() {
        return isDisabled;
    }
    
    /**
     * @param isDisabled The component's disabled state.
     */
    public void setDisabled(boolean isDisabled) {
        this.isDisabled = isDisabled;
    }
}
