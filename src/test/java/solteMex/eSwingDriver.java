package solteMex;

import java.awt.Window;
import java.lang.reflect.Field;
import java.util.concurrent.CompletableFuture;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/* drives the program's own Swing windows from the tests: fields by name, the event thread, modal windows */
public class eSwingDriver {
	public interface Step { void run() throws Exception; }

	/** a field of o or of its superclasses */
	public static Object get(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			try { Field f = c.getDeclaredField(name); f.setAccessible(true); return f.get(o); } catch (ReflectiveOperationException e) { }
		throw new AssertionError("no field " + name);
	}

	/** runs s on the event thread and waits for it */
	public static void edt(Step s) throws Exception {
		Exception[] err = new Exception[1];
		SwingUtilities.invokeAndWait(() -> { try { s.run(); } catch (Exception e) { err[0] = e; } });
		if (err[0] != null) throw err[0];
	}

	/** runs s on the event thread without waiting: s may show a modal dialog */
	public static CompletableFuture<Void> later(Step s) {
		CompletableFuture<Void> f = new CompletableFuture<>();
		SwingUtilities.invokeLater(() -> { try { s.run(); f.complete(null); } catch (Throwable e) { f.completeExceptionally(e); } });
		return f;
	}

	/** presses the button or menu item held in field `item` of o, on the event thread */
	public static void click(Object o, String item) throws Exception { edt(() -> ((AbstractButton) get(o, item)).doClick()); }

	/** presses an item that shows a modal window without waiting */
	public static CompletableFuture<Void> menu(Object o, String item) { return later(() -> ((AbstractButton) get(o, item)).doClick()); }

	/** the first showing window of class c, waited for up to 10 s */
	public static <T extends Window> T await(Class<T> c) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (c.isInstance(w) && w.isShowing()) return c.cast(w);
			Thread.sleep(50);
		}
		throw new AssertionError(c.getSimpleName() + " did not show");
	}
}
