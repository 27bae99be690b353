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

	/**
	 * Act on the window with that title, on the event thread, once it shows. When the action
	 * fails, the window is disposed so that a modal caller goes on.
	 */
	public static Helper whenShown(String title, WindowAction action)
	{
		Helper[] self = new Helper[1];
		self[0] = new Helper()
		{
			public void run()
			{
				Window[] w = new Window[1];
				try
				{
					w[0] = window(title);
					edt(() -> {
						action.act(w[0]);
						return null;
					});
				}
				catch (Throwable e)
				{
					self[0].error = e;
					if (w[0] != null)
						SwingUtilities.invokeLater(w[0]::dispose);
				}
			}
		};
		self[0].setName(title);
		self[0].start();
		return self[0];
	}
}
