/*
 * Checks that a listing window shows a small source file with line numbers, that the View and Font
 * menu choices keep its text, that the font chooser offers only families able to draw "iW", and
 * that Ctrl+W hides the window. The window is built and shown on the event thread, menus are
 * driven through Swing.choose, and the modal font dialog is answered by a helper thread that is
 * started before the menu call that opens it.
 */
package valnorix;

import static org.junit.Assert.*;

import java.awt.Font;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.ListModel;

import org.junit.Test;

import testutil.Swing;

public class ValnoRixWindowTest
{
	@Test
	public void listingShowsLineNumbersFontsAndHidesOnCtrlW() throws Exception
	{
		File src = File.createTempFile("Listing", ".java");
		// None of these three lines holds the digit 2, so finding a 2 in the pane shows that line
		// numbers are drawn.
		Files.write(src.toPath(), List.of("class A {", "  int a;", "}"));
		// A one-element array lets the event-thread lambda hand the new window back, since a
		// lambda can't assign a local.
		ValnoRixWindow[] w = new ValnoRixWindow[1];
		Swing.run(() -> {
			w[0] = new ValnoRixWindow(null, null, null);
			try
			{
				w[0].setFileName(src.getPath());
			}
			catch (Exception e)
			{
				// Runnable can't throw checked exceptions, so the failure is wrapped;
				// invokeAndWait then rethrows it here and fails the test.
				throw new RuntimeException(e);
			}
			w[0].setSize(500, 500);
			w[0].setVisible(true);
		});
		JEditorPane pane = Swing.find(w[0], JEditorPane.class);
		assertTrue(pane.getText().contains("2"));
		assertTrue(pane.getText().contains("int a;"));

		Swing.choose(w[0].getJMenuBar(), "View", "Line numbers");
		assertFalse(w[0].isShowLineNumbers());
		Swing.choose(w[0].getJMenuBar(), "Font", "Small");
		assertTrue(pane.getText().contains("int a;"));
		Swing.choose(w[0].getJMenuBar(), "Font", "Anti-aliased text");

		// The dialog is modal, so the helper has to be running before choose blocks until the
		// dialog closes.
		Swing.Helper font = Swing.whenShown("Choose Font", d -> {
			// Only families that have the letters measured are offered.
			ListModel families = Swing.find(d, JList.class).getModel();
			for (int i = 0; i < families.getSize(); i++)
				assertEquals(-1, new Font((String) families.getElementAt(i), Font.PLAIN, 12).canDisplayUpTo("iW"));
			Swing.find(d, JList.class).setSelectedValue("Monospaced", false);
			Swing.button(d, "OK").doClick();
		});
		Swing.choose(w[0].getJMenuBar(), "Font", "Choose font");
		// Joins the helper and rethrows any assertion that failed inside it.
		font.check();
		assertTrue(pane.getText().contains("int a;"));

		Swing.run(() -> pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_TYPED, 0, KeyEvent.CTRL_DOWN_MASK,
				KeyEvent.VK_UNDEFINED, (char) 23)));
		assertFalse(w[0].isVisible());
		Swing.run(w[0]::dispose);
	}
}
