/*
 * Groups AnimatedPointer objects into a sequence kept ordered by start time and plays them on one
 * panel. addPointer inserts each pointer in start-time order. start schedules every pointer at
 * once, and each one then appears after its own delay. edit hands the live list to a modal editing
 * dialog, and clone makes a deep copy that can be played separately.
 */
package core;

import core.dialogs.EditAnimatedPointers;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class AnimatedPointerMovie implements Cloneable {
    /**
     * A Vector of AnimatedPointer, ordered by start time for pointers added through addPointer.
     */
    private Vector pointers = new Vector();
    private JPanel client;
    
    public AnimatedPointerMovie(JPanel client) {
        this.client = client;
    }
   
   /**
    * Each pointer is cloned as well, so the copy does not share pointer objects or their timer
    * state with this movie.
    */
   public Object clone() {
        AnimatedPointerMovie theClone = null;
        try {
            theClone = (AnimatedPointerMovie)super.clone();
        } catch (CloneNotSupportedException e) { }
        theClone.pointers = new Vector();
        for (int i = 0; i < pointers.size(); i++) {
            AnimatedPointer ap = (AnimatedPointer) pointers.elementAt(i);
            theClone.pointers.addElement(ap.clone());
        }        
        return theClone;
    }
    
 
    public void addPointer(AnimatedPointer newOne) {
        // The comparison is strict, so a pointer whose start time equals existing ones goes after
        // them and keeps the order of adding. In main, adding 3000, 2000 and then 1000 gives the
        // order 1000, 2000, 3000.
        boolean fLast = true;
        
        // do insertion sort
        for (int i = 0; i < pointers.size(); i++) {
            AnimatedPointer oldOne = (AnimatedPointer) pointers.elementAt(i);
            
            if (newOne.getStartTime() < oldOne.getStartTime()) {
                pointers.insertElementAt(newOne, i);
                fLast = false;
                break;
            }
        }
        
        if (fLast) {
            pointers.addElement(newOne);
        }
    }
    
    public void sort() {
    }
    
    public void insertPointerAt(AnimatedPointer ap, int index) {
        // Inserts at the given position with no start-time check; the caller decides the order.
        pointers.insertElementAt(ap, index);
    }

    public void removePointer(AnimatedPointer ap) {
        pointers.removeElement(ap);
    }
        
    public void start() {
        // Every timer's delay counts from this loop, so pointers appear at their own start times
        // whatever their place in the list.
        for (int i = 0; i < pointers.size(); i++) {
            AnimatedPointer ap = (AnimatedPointer) pointers.elementAt(i);
            ap.schedule();
        }
    }

    public void stop() {
        for (int i = 0; i < pointers.size(); i++) {
            AnimatedPointer ap = (AnimatedPointer) pointers.elementAt(i);
            ap.stop();
        }
    }
    
    public void edit(Frame f) {
        EditAnimatedPointers eap = new EditAnimatedPointers(f);
        eap.setPointerList(this);
        // A modal dialog makes setVisible block until it closes, so in main start runs only after
        // editing ends.
        eap.setModal(true);
        eap.setVisible(true);
    }
    
    // setters/getters
    public Vector getPointerList() {
        // Returns the field itself, not a copy, so changes made through it alter this movie.
        return pointers;
    }
    
    // test code
    public static void main(String[] args) {
        JFrame jf = new JFrame("Test Animated Pointer Movie");
        Container cp = jf.getContentPane();
        cp.setLayout(new BorderLayout());
        JPanel client = new JPanel();
        cp.add(client);
        client.setBackground(Color.white);
        
        AnimatedPointerMovie apm = new AnimatedPointerMovie(client);
        
        AnimatedPointer ap1 = new AnimatedPointer(client, 3000, 3000, 100, 100, "bullet.gif");
        apm.addPointer(ap1);

        AnimatedPointer ap2 = new AnimatedPointer(client, 2000, 3000, 200, 200, "leftarrow.gif");
        apm.addPointer(ap2);
        
        AnimatedPointer ap3 = new AnimatedPointer(client, 1000, 3000, 300, 300, "rightarrow.gif");
        apm.addPointer(ap3);
        
        jf.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent evt) {
                    System.exit(0);
                }
            });
        
        jf.setSize(400, 400);
        jf.setVisible(true);
        apm.edit(jf);
        apm.start();
    }
}
