/*
 * A borderless window that shows an image centred on the screen at the image's own size. For the
 * image to appear, call setImage before startDisplay. setImage copies the icon's dimensions into
 * size, and startDisplay puts the icon in a label that fills the content pane, then positions and
 * shows the window.
 */
package com.telritia.widgets;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.Timer;

public class SplashScreen extends JWindow {
  private int time = 2000;
  private Timer timer;
  private ImageIcon img;
  private JLabel theLabel = new JLabel();
  private Dimension size;

  public SplashScreen() {
    // This default size is used for centring when no image has been set.
    size = new Dimension(300, 300);
  }

  public void startDisplay() {
    Container cp = this.getContentPane();
    cp.setLayout(new BorderLayout());
    cp.add(theLabel);
    theLabel.setIcon(img);
    showCentered();
  }

  public int getTime() {
    return time;
  }

  public void setTime(int time) {
    this.time = time;
  }

  public void setImage(ImageIcon img) {
    this.img = img;
    size.width = img.getIconWidth();
    size.height = img.getIconHeight();
  }

  public ImageIcon getImage() {
    return img;
  }

  private void handleTimerClick() {
    setVisible(false);
    dispose();
  }

  private void showCentered() {
    Dimension screen = this.getToolkit().getScreenSize();
    Point loc = new Point();

    // The window is centred by halving the free space: a 1920-wide screen and a 300-wide image
    // give x = 810.
    loc.x = (screen.width - size.width) / 2;
    loc.y = (screen.height - size.height) / 2;

    this.setBounds(loc.x, loc.y, size.width, size.height);
    this.setVisible(true);
  }

  public static void main(String args[]) {
    SplashScreen splash = new SplashScreen();

    splash.setTime(40000);
    ImageIcon img = new ImageIcon("animatedlogo.gif");
    splash.setImage(img);
    splash.startDisplay();
  }
}
