package testutil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

/** Helpers that drive the program's windows the way a user would, from a test thread. */
public final class Swing
{
	private Swing()
	{
	}

	/** Run on the event thread and wait for it; exceptions are rethrown here. */
	public static <T> T edt(Callable<T> c) throws Exception
	{
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				result.set(c.call());
			}
			catch (Exception e)
			{
				error.set(e);
			}
		});
		if (error.get() != null)
			throw error.get();
		return result.get();
	}

	public static void run(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}

	/** The first showing window whose title is the one given, waited for up to 10 seconds. */
	public static Window window(String title) throws Exception
	{
		for (int i = 0; i < 200; i++)
		{
			for (Window w : Window.getWindows())
			{
				String t = w instanceof JDialog ? ((JDialog) w).getTitle()
						: w instanceof JFrame ? ((JFrame) w).getTitle() : null;
				if (w.isShowing() && title.equals(t))
					return w;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no window titled " + title);
	}

	/** The first component of the given class inside c, in depth-first order. */
	public static <T extends Component> T find(Container c, Class<T> type)
	{
		return find(c, type, t -> true);
	}

	/** The first component of the given class inside c that passes the test, or null. */
	public static <T extends Component> T find(Container c, Class<T> type, Predicate<T> test)
	{
		Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents();
		for (Component child : children)
		{
			if (type.isInstance(child) && test.test(type.cast(child)))
				return type.cast(child);
			if (child instanceof Container)
			{
				T t = find((Container) child, type, test);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/** The button or menu item with the given text (or, when it has none, tool tip) inside c. */
	public static AbstractButton button(Container c, String text)
	{
		AbstractButton b = find(c, AbstractButton.class, t -> text.equals(t.getText()));
		if (b == null)
			b = find(c, AbstractButton.class, t -> text.equals(t.getToolTipText()));
		return b;
	}

	/** Click a button of the window with that title once it shows; runs beside a modal call. */
	public static Helper clickWhenShown(String title, String buttonText)
	{
		return whenShown(title, w -> button(w, buttonText).doClick());
	}

	/** Type the text into the input box with that title and press OK, beside a command. */
	public static Helper answer(String title, String text)
	{
		return whenShown(title, w -> {
			find(w, javax.swing.JTextField.class).setText(text);
			button(w, "OK").doClick();
		});
	}

	/** Press OK in the message box once it shows, and fail unless it says the text given. */
	public static Helper message(String text)
	{
		return whenShown("Message", w -> {
			if (find(w, javax.swing.JLabel.class, l -> text.equals(l.getText())) == null)
				throw new AssertionError("no message " + text);
			button(w, "OK").doClick();
		});
	}

	public interface WindowAction
	{
		void act(Window w) throws Exception;
	}

	/** A background thread acting on a window; check() rethrows what went wrong in it. */
	public static class Helper extends Thread
	{
		private volatile Throwable error;

		public void check() throws Exception
		{
			join(20000);
			if (error != null)
				throw new AssertionError("in " + getName(), error);
		}
	}

	public interface Steps
	{
		void run() throws Exception;
	}

	/** Run the steps in a background thread, beside a modal call of the test thread. */
	public static Helper helper(String name, Steps steps)
	{
		Helper[] self = new Helper[1];
		self[0] = new Helper()
		{
			public void run()
			{
				try
				{
					steps.run();
				}
				catch (Throwable e)
				{
					self[0].error = e;
					// Let a modal caller go on.
					SwingUtilities.invokeLater(() -> {
						for (Window w : Window.getWindows())
							if (w instanceof JDialog && ((JDialog) w).isModal() && w.isShowing())
								w.dispose();
					});
				}
			}
		};
		self[0].setName(name);
		self[0].start();
		return self[0];
	}

	/** Act on the window with that title, on the event thread, once it shows. */
	public static Helper whenShown(String title, WindowAction action)
	{
		return helper(title, () -> act(title, action));
	}

	/** Wait for the window with that title, then act on it on the event thread. */
	public static void act(String title, WindowAction action) throws Exception
	{
		Window w = window(title);
		edt(() -> {
			action.act(w);
			return null;
		});
	}

	/** Choose the file in the file chooser with that title once it shows. */
	public static Helper chooseFile(String title, java.io.File f)
	{
		return whenShown(title, w -> {
			javax.swing.JFileChooser fc = find(w, javax.swing.JFileChooser.class);
			fc.setSelectedFile(f);
			fc.approveSelection();
		});
	}

	/** The menu item at that path of the menu bar, e.g. "Insert", "Element", "SVG". */
	public static javax.swing.JMenuItem menu(javax.swing.JMenuBar bar, String... path)
	{
		javax.swing.MenuElement m = bar;
		for (String text : path)
		{
			javax.swing.MenuElement next = null;
			for (javax.swing.MenuElement e : m.getSubElements())
				for (javax.swing.MenuElement c : e instanceof javax.swing.JPopupMenu ? e.getSubElements()
						: new javax.swing.MenuElement[] { e })
					if (c instanceof javax.swing.JMenuItem && text.equals(((javax.swing.JMenuItem) c).getText()))
						next = c;
			if (next == null)
				throw new AssertionError("no menu item " + text);
			m = next;
		}
		return (javax.swing.JMenuItem) m;
	}

	/** Open the menus on the path and click the item, as a user does. */
	public static void choose(javax.swing.JMenuBar bar, String... path) throws Exception
	{
		run(() -> {
			for (int i = 1; i < path.length; i++)
				menu(bar, java.util.Arrays.copyOf(path, i)).setSelected(true);
		});
		run(() -> {
			for (int i = path.length - 1; i > 0; i--)
				menu(bar, java.util.Arrays.copyOf(path, i)).setSelected(false);
			menu(bar, path).doClick();
		});
	}
}
