/*
 * Builds a property sheet with one text page on the Swing thread and presses its buttons from a
 * helper that acts when the titled window appears. A modal showCentered returns only once the
 * helper's click has closed the sheet, and user.check() is called after that. The tests cover
 * Apply then OK, Cancel, and a modeless sheet that reports its closing code to a listener.
 */
package com.telritia.PropertySheet;

import static org.junit.Assert.*;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JOptionPane;

import core.dialogs.TextPanel;
import org.junit.Test;
import testutil.Swing;

public class PropertySheetTest
{
	private PropertySheet sheet;
	private TextPanel page;

	private void build(String title) throws Exception
	{
		Swing.run(() -> {
			sheet = new PropertySheet(null, title);
			page = new TextPanel(sheet);
			sheet.addPage("Text", page);
			page.setText("old");
			// Clearing the flag makes 'old' the unmodified starting state, so the later edit alone
			// is what enables Apply.
			page.setModified(false);
		});
	}

	@Test
	public void applyNotifiesThePageListenersAndOkReturnsZero() throws Exception
	{
		build("Sheet OK");
		AtomicReference<String> applied = new AtomicReference<String>();
		page.addPageListener(e -> applied.set(page.getText()));
		Swing.Helper user = Swing.whenShown("Sheet OK", w -> {
			page.setText("new");
			assertTrue(Swing.button(w, "Apply").isEnabled());
			Swing.button(w, "Apply").doClick();
			Swing.button(w, "OK").doClick();
		});
		sheet.showCentered();
		user.check();
		assertEquals("new", applied.get());
		assertEquals(0, sheet.getRet());
		assertFalse(sheet.isShowing());
	}

	@Test
	public void cancelReturnsCancelAndAppliesNothing() throws Exception
	{
		build("Sheet Cancel");
		AtomicInteger events = new AtomicInteger();
		page.addPageListener(e -> events.incrementAndGet());
		Swing.Helper user = Swing.whenShown("Sheet Cancel", w -> {
			page.setText("typed");
			Swing.button(w, "Cancel").doClick();
		});
		sheet.showCentered();
		user.check();
		assertEquals(JOptionPane.CANCEL_OPTION, sheet.getRet());
		assertEquals(0, events.get());
		// Cancel leaves the typed text marked as modified; it only skips applying it.
		assertTrue(page.getModified());
	}

	@Test
	public void modelessSheetReturnsAtOnceAndTellsItsListener() throws Exception
	{
		build("Sheet Modeless");
		AtomicInteger code = new AtomicInteger(-1);
		Swing.run(() -> {
			// With a modeless listener set, showCentered returns at once and the closing code goes
			// to the listener; OK gives 0.
			sheet.setModeless(c -> code.set(c));
			sheet.showCentered();
		});
		assertTrue(sheet.isShowing());
		Swing.run(() -> Swing.button(sheet, "OK").doClick());
		assertEquals(0, code.get());
	}
}
