/*
 * Shows an image over a panel for a set time and then erases it, driven by two one-shot Swing
 * timers. schedule starts the first timer; its fire paints the image at the device point for x,y
 * and starts a second timer; that second fire repaints the same area to remove the image. The
 * fDraw flag records which phase is pending, and stop cancels whichever timer is current. The main
 * method is a small demo that runs three pointers on one panel.
 */
package core;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Timer;

public class AnimatedPointer implements Cloneable {
    /**
     * Both times are millisecond Timer delays: start_time counts from the call to schedule, and
     * duration counts from when the image is painted.
     */
    private int start_time;
    private int duration;
    /**
     * Logical coordinates, converted to device pixels through DeviceTransform at each paint and
     * each erase.
     */
    private int x, y;
    private JPanel client;
    private ImageIcon img;
    private String imgFname;
    private Timer timer;
    /**
     * False until the first timer fire paints the image; it decides whether the next fire paints
     * or erases, and whether stop has anything to repaint.
     */
    private boolean fDraw;

    
    public AnimatedPointer(JPanel client) {
        this.client = client;
        ClassLoader cl = this.getClass().getClassLoader();
        // load the default image
        img = new ImageIcon(cl.getResource("bullet.gif"));
        imgFname = "bullet.gif";
    }
    
    public AnimatedPointer(JPanel client, int start_time,
                           int duration, int x, int y, String imgFname)
    {
        this(client);
        this.start_time = start_time;
        this.duration = duration;
        this.x = x;
        this.y = y;
        this.imgFname = imgFname;
        ClassLoader cl = this.getClass().getClassLoader();
        if (imgFname != null) {
            img = new ImageIcon(cl.getResource(imgFname));
        }
    }
   
    /**
     * super.clone copies every field, so the clone shares client and the current timer reference;
     * only the icon is replaced, by a new ImageIcon over the same Image.
     */
    public Object clone() {
        AnimatedPointer theClone = null;
        try {
            theClone = (AnimatedPointer)super.clone();
        } catch (CloneNotSupportedException e) { }
        theClone.img = new ImageIcon(img.getImage());
        return theClone;
    }
    
    public void schedule() {
        // schedule the first time
        fDraw = false;

        // The action runs on the Swing event thread after start_time ms and calls handleTimerClick
        // with fDraw false, so the first fire paints.
        timer = new Timer(start_time, new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    handleTimerClick();
                }
            });
        timer.setRepeats(false);
        timer.start();
    }
    
    public void stop() {
        if (timer != null) {
            timer.stop();
            // Repaints only once the first fire has painted the image, where it painted it: at the
            // device point.
            if (fDraw) {
                Point drawPoint = new Point(x, y);
                DeviceTransform.getInstance().transformPointToDevice(drawPoint);
                client.repaint(drawPoint.x, drawPoint.y, img.getIconWidth(), img.getIconHeight());
            }
        }
    }

    
    private void handleTimerClick() {
        DeviceTransform dt = DeviceTransform.getInstance();
        Point drawPoint = new Point(x, y);
        dt.transformPointToDevice(drawPoint);
        
        // will be drawn on first click
        if (!fDraw) {
            // Painting straight through the panel's Graphics, outside its paint cycle, means any
            // later repaint of this area removes the image; the erase step depends on that.
            img.paintIcon(client, client.getGraphics(),
                          drawPoint.x, drawPoint.y);
            
            // re-schedule image for the second time
            timer = new Timer(duration, new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        handleTimerClick();
                    }
                });
            
            timer.setRepeats(false);
            timer.start();
            // Setting the flag after starting the timer is safe, because the timer fires on the
            // event thread and cannot run before this handler returns.
            fDraw = true;
        } else {
            // second click, need to erase
            // use position of dismissal
            client.repaint(drawPoint.x, drawPoint.y,
                           img.getIconWidth(), img.getIconHeight());
        }            
    }
    
    // setters/getters
    public void setImageFname(String imgFname) {
        this.imgFname = imgFname;
        if (imgFname != null) {
            ClassLoader cl = this.getClass().getClassLoader();
            // A null name keeps the current image while the stored name becomes null.
            img = new ImageIcon(cl.getResource(imgFname));
        }
    }
    
    public String getImageFname() {
        return imgFname;
    }
    
    public void setStartTime(int start) {
        this.start_time = start;
    }
    
    public int getStartTime() {
        return start_time;
    }
    
    public void setX(int x) {
        this.x = x;
    }
    
    public int getX() {
        return x;
    }
    
    public void setY(int y) {
        this.y = y;
    }
    
    public int getY() {
        return y;
    }
    
    public void setDuration(int duration) {
        this.duration = duration;
    }
    
    public int getDuration() {
        return duration;
    }
    
    public String toString() {
        return "Start time: " + start_time + " Duration: " + duration +
                " x: " + x + " y: " + y + " image file name: " + imgFname;
    }
    
    public static void main(String[] args) {
        JFrame jf = new JFrame("Test Animated Pointer");
        Container cp = jf.getContentPane();
        cp.setLayout(new BorderLayout());
        JPanel client = new JPanel();
        cp.add(client);
        client.setBackground(Color.white);
        
        // Demo timing: ap1 shows from 1 s to 4 s at (200,300), ap2 from 4 s to 7 s, and ap3 from 5
        // s to 8 s at ap1's spot. The timers start before the frame is visible.
        AnimatedPointer ap1 = new AnimatedPointer(client, 1000, 3000, 200, 300, "bullet.gif");
        ap1.schedule();

        AnimatedPointer ap2 = new AnimatedPointer(client, 4000, 3000, 100, 100, "leftarrow.gif");
        ap2.schedule();
        
        AnimatedPointer ap3 = new AnimatedPointer(client, 5000, 3000, 200, 300, "rightarrow.gif");
        ap3.schedule();
        
        jf.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent evt) {
                    System.exit(0);
                }
            });
        
        jf.setSize(400, 400);
        jf.setVisible(true);
    }
}
