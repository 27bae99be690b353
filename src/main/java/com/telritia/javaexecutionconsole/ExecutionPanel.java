/*
 * Runs a jar in a child JVM and acts as a terminal for it. A reader thread appends the child's
 * merged output to a shared character list, which paintComponent and getPreferredSize lay out in a
 * monospaced font. Typed keys are drawn straight onto the panel and buffered until Enter sends the
 * line to the child's input. A watcher thread polls once a second and, once the child has exited,
 * reports the exit code to the window and closes the streams. A Swing timer blinks an XOR caret,
 * and opened() must set the caret's height and position before it is drawn.
 */
package com.telritia.javaexecutionconsole;

import core.JavaExecutionElement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextLayout;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.swing.JPanel;
import javax.swing.Timer;

public class ExecutionPanel extends JPanel {

	/**
	 * Supplies the filename of the jar the child JVM runs.
	 */
	private JavaExecutionElement theEl;
	/**
	 * Told the child's exit code when the watcher thread sees it exit.
	 */
	private ExecutionWindow theWin;

	private Process process;
	

	private OutputStream os;
	private InputStream is;
	/**
	 * Everything shown: child output and submitted input lines, in order. Its copy-on-write
	 * iterators work on a snapshot, so painting and measuring can iterate while the reader thread
	 * appends.
	 */
	private List<Character> characters = new CopyOnWriteArrayList<>();
	/**
	 * Keys typed since the last Enter, echoed on screen but not yet in characters or sent to the
	 * child.
	 */
	private List<Character> keyBuffer = new ArrayList<Character>();
	private Timer caretTimer;
	/**
	 * Whether the XOR caret line is currently drawn, so hideCaret erases it exactly once.
	 */
	private boolean caretVisible;
	
	/**
	 * Set to the font's line height by opened(); -1 until then.
	 */
	private int caretHeight = -1;

	private int caretX;

	private int caretY;
	private Font f = new Font(Font.MONOSPACED, Font.PLAIN, 16);

	/**
	 * Cleared by the watcher thread; the reader loop stops when it reads false.
	 */
	private boolean jvmRunning = false;

	public ExecutionPanel(ExecutionWindow theWin, JavaExecutionElement el) {
		setFocusable(true);
		addFocusListener(new FocusListener() {
			@Override
			public void focusLost(FocusEvent e) {
				lostFocus();
			}

			@Override
			public void focusGained(FocusEvent e) {
				gainedFocus();
			}
		});
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				requestFocus();
			}
		});
		theEl = el;
		this.theWin = theWin;
		ActionListener blinker = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				blinkCaret();

			}
		};
		caretTimer = new Timer(500, blinker);
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				handleKey(e);
			}
		});

		// The child starts as soon as the panel is built, before the window is shown.
		startJvm();

	}

	/**
	 * Clears old output and unsent keys, then resets the caret through opened(), which needs the
	 * panel on screen for getGraphics.
	 */
	public void restartJvm() {
		characters.clear();
		keyBuffer.clear();
		repaint();
		opened();
		startJvm();
	}

	/**
	 * exitValue throws IllegalThreadStateException while the process still runs, so the exception
	 * means alive.
	 */
	public static boolean isAlive(Process p) {
		try {
			p.exitValue();
			return false;
		} catch (IllegalThreadStateException e) {
			return true;
		}
	}

	private void startJvm() {
		String javaHome = System.getProperty("java.home");
		String javaBin = javaHome + File.separator + "bin" + File.separator
				+ "java";
		File jarFile = new File(theEl.getFilename());
		String pathToJar = jarFile.getAbsolutePath();
		// Uses the java executable of the running JVM, as in <java.home>/bin/java -jar <absolute
		// jar path>.
		ProcessBuilder builder = new ProcessBuilder(javaBin, "-jar", pathToJar);
		// Merges stderr into stdout so the single reader thread sees both.
		builder.redirectErrorStream(true);
		try {
			process = builder.start(); // start the JVM

			System.out.println("Started new JVM");
			jvmRunning = true;
			os = process.getOutputStream();
			is = process.getInputStream();

			// polls once a second until the child JVM has exited
			Thread terminateCheckThread = new Thread(new Runnable() {

				@Override
				public void run() {
					while (true) {
						try {
							TimeUnit.SECONDS.sleep(1);
							if (!isAlive(process)) {
								theWin.JVMTerminated(process.exitValue());
								jvmRunning = false;
								close();
								return;
							}

						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			});
			terminateCheckThread.start();
			Thread readThread = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// Reads one byte at a time and casts it to char, so each byte becomes one
						// character.
						int raw = is.read();
						while (raw != (-1) && jvmRunning) {
							char c = (char) raw;
							characters.add(c);
							
							// The panel repaints only on a newline, so a partial line appears at
							// the next newline or the next repaint. The new line may make the
							// panel taller than its scroll pane shows.
							if (raw == 10) {
								revalidate();
								repaint();
							}
							raw = is.read();
						}

					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
			readThread.start();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void blinkCaret() {
		drawCaret();
		caretVisible = !caretVisible;

	}

	private void drawCaret() {
		Graphics2D g = (Graphics2D) this.getGraphics();
		if (g != null) {
			// XOR mode makes a second draw of the same line restore the pixels under it, which is
			// how the caret blinks off.
			g.setXORMode(new Color(0x00ffffff));
			g.drawLine(caretX, caretY, caretX, caretY - caretHeight);
		}
	}

	public void showCaret() {
		caretVisible = false;
		// The caret starts hidden; the first tick draws it.
		caretTimer.start();
	}

	public void hideCaret() {
		// Stopped first so no tick redraws the caret after it is erased.
		caretTimer.stop();
		if (caretVisible)
			drawCaret();
		caretVisible = false;
	}

	private void handleKey(KeyEvent e) {
		// The caret is erased before the echo is drawn so the XOR line does not mix with the
		// glyph, then shown again at the end.
		hideCaret();
		try {
			int rawChar = e.getKeyChar();
			char c = (char) rawChar;
			Graphics2D g;
			FontMetrics fm;
			g = (Graphics2D) this.getGraphics();
			g.setFont(f);
			fm = g.getFontMetrics(f);
			int charWidth = fm.stringWidth(""+c);
			if (rawChar == 10) {
				// this is a return
				for (Character aChar : keyBuffer) {
					characters.add(aChar);
					// The buffered keys join characters so they are painted with the transcript;
					// os.write sends the low eight bits of each char.
					os.write(aChar);
				}
				characters.add('\n');
				os.write(10);
				// Without the flush the child's read may not see the line.
				os.flush();
				keyBuffer.clear();
				caretX = 0;
				caretY += fm.getHeight();
			} else if (rawChar == 8) {
				// backspace
				if (keyBuffer.size() > 0) {
					char lastChar = keyBuffer.get(keyBuffer.size() - 1);
					keyBuffer.remove(keyBuffer.size() - 1);

					Color c2 = g.getColor();
					g.setColor(Color.white);
					g.setFont(f);
					StringBuffer sb = new StringBuffer();
					sb.append(lastChar);
					String s = sb.toString();
					TextLayout tl = new TextLayout(s, f, g.getFontRenderContext());
					int width = (int) tl.getAdvance();
					int ascent = (int) tl.getAscent();
					int descent = (int) tl.getDescent();
					caretX -= width;
					
					// Paints white over the removed glyph's box and moves the caret back by its
					// advance.
					g.fillRect(caretX, caretY - ascent, width, ascent + descent);
					g.setColor(c2);
				}

			} else {
				// The echo goes below the program's latest output: after the last line it printed
				// (a prompt, say) and the keys typed since. Assumes a monospaced font.
				int[] end = measure();
				// Example: output ending in a third line "Name? " (6 chars), 2 keys buffered and a
				// 10px char width gives x = (6+2)*10 = 80 and baseline y = 3 line heights,
				// matching paintComponent's layout.
				caretX = (end[0] + keyBuffer.size()) * charWidth;
				caretY = end[1] * fm.getHeight();
				keyBuffer.add(c);
				String s = "" + c;
				g.drawString(s, caretX, caretY);
				caretX += charWidth;
			}

		} catch (IOException e1) {

			e1.printStackTrace();
		}
		showCaret();
	}

	/**
	 * The output so far: the length of its last line, its number of lines and its widest line, in
	 * characters.
	 */
	private int[] measure() {
		// lines starts at 1, so empty output has one line and a trailing newline adds an empty
		// one. For "ab\ncde" it returns {3, 2, 3}.
		int col = 0, lines = 1, widest = 0;
		for (char c : characters) {
			if (c == '\n') {
				col = 0;
				lines++;
			} else {
				widest = Math.max(widest, ++col);
			}
		}
		return new int[] { col, lines, widest };
	}

	/**
	 * Big enough for all the output and one more line, so the scroll pane can reach all of it.
	 */
	@Override
	public Dimension getPreferredSize() {
		// Width of 'm' serves for every char because the font is monospaced.
		FontMetrics fm = getFontMetrics(f);
		int[] size = measure();
		Insets in = getInsets();
		return new Dimension(size[2] * fm.charWidth('m') + in.left + in.right,
				(size[1] + 1) * fm.getHeight() + in.top + in.bottom);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		setBackground(Color.white);
		Graphics2D g2 = (Graphics2D) g;
		g.setFont(f);
		FontMetrics fm = g.getFontMetrics(f);
		int x = 0;
		// The first baseline sits one line height down so the first line's ascent fits.
		int y = fm.getHeight();
		char[] temp = new char[1];
		try {
			for (char c : characters) {
				if (c == '\n') {
					x = 0;
					y += fm.getHeight();
				} else {
					temp[0] = c;
					g2.drawChars(temp, 0, 1, x, y);
					int charWidth = fm.stringWidth("" + c);
					x += charWidth;
				}
			}
		} catch (ConcurrentModificationException e) {
			System.out.println("Warning: character list modified concurrently");
		}
	}

	/**
	 * Called by the watcher thread after the child exits and by the window on closing.
	 */
	public void close() {
		try {
			is.close();
			os.close();
			process.destroy();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		
	}

	public void opened() {
		Graphics2D g = (Graphics2D) this.getGraphics();
		FontMetrics fm = g.getFontMetrics(f);
		caretHeight = fm.getHeight();
		caretX = 0;
		// Puts the caret on the first line's baseline, where paintComponent draws line one.
		caretY = fm.getHeight();
		
	}

	public void gainedFocus() {
		repaint();
		showCaret();
	}

	public void lostFocus() {
		hideCaret();
	}

	public void stopJvm() {
		// Only destroys the child; the watcher thread notices within a second, reports the exit
		// code and closes the streams.
		process.destroy();
		
	}

}
