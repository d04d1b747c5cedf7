package jp.or.obdenix.xsaku;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Starts Xsaku as Xsaku.main does, runs the commands of its action list on the event thread and
 * answers the dialogs they open. System.exit becomes an ExitException.
 */
public final class XsakuRunner {

	/** System.exit called with this status. */
	public static class ExitException extends SecurityException {
		public final int status;
		ExitException(int status) {
			super("exit " + status);
			this.status = status;
		}
	}

	/** Whether System.exit is caught: from start until closeAll. */
	private static volatile boolean trapExit_ = false;

	static {
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}
			public void checkExit(int status) {
				if (trapExit_) {
					throw new ExitException(status);
				}
			}
		});
	}

	private XsakuRunner() {
	}

	/** Closes every window and starts Xsaku.main with user.home at home. */
	public static Xsaku start(File home, String... args) {
		closeAll();
		trapExit_ = true;
		System.setProperty("user.home", home.getAbsolutePath());
		Xsaku.main(args);
		return Xsaku.getInstance();
	}

	public static void closeAll() {
		trapExit_ = false;
		for (Window w : Window.getWindows()) {
			w.dispose();
		}
	}

	/** Writes the text to the file of that name in dir, in the charset. */
	public static File write(File dir, String name, String text, String charset) throws Exception {
		File f = new File(dir, name);
		Files.write(f.toPath(), text.getBytes(charset));
		return f;
	}

	public static String read(File f, String charset) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), charset);
	}

	/** The newest document of the running Xsaku. */
	public static XDocument lastDocument() {
		XDocument[] docs = Xsaku.getInstance().getDocumentList();
		return docs[docs.length - 1];
	}

	/** Runs the command of the document's action list on the event thread, as its menu item does. */
	public static void run(XDocument doc, String command) throws Exception {
		onEdt(() -> doc.getActionTable().getAction(command)
				.actionPerformed(new ActionEvent(doc.getView().getMainFrame(), ActionEvent.ACTION_PERFORMED, command)));
	}

	public static void onEdt(Runnable r) throws Exception {
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (java.lang.reflect.InvocationTargetException e) {
			if (e.getCause() instanceof Exception) {
				throw (Exception) e.getCause();
			}
			throw e;
		}
	}

	/**
	 * Handles the next dialogs that show up, one handler each, in order, on the event thread.
	 * The texts seen in each dialog are added to seen.
	 */
	@SafeVarargs
	public static Thread answer(List<String> seen, Consumer<JDialog>... handlers) {
		Thread t = new Thread(() -> {
			for (Consumer<JDialog> h : handlers) {
				JDialog d = null;
				for (int i = 0; i < 200 && (d = topDialog_()) == null; i++) {
					sleep_(50);
				}
				if (d == null) {
					return;
				}
				final JDialog dialog = d;
				try {
					SwingUtilities.invokeAndWait(() -> {
						if (seen != null) {
							seen.add(text(dialog));
						}
					});
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				SwingUtilities.invokeLater(() -> h.accept(dialog));
				while (topDialog_() == dialog) {
					sleep_(50);
				}
			}
		});
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** A handler that presses the button with the text. */
	public static Consumer<JDialog> press(String text) {
		return d -> button(d, text).doClick();
	}

	/** A handler that closes the dialog with its window's close box. */
	public static Consumer<JDialog> close() {
		return d -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
	}

	public static AbstractButton button(Container c, String text) {
		for (AbstractButton b : find(c, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** All texts of the labels and text components in the container, one a line. */
	public static String text(Container c) {
		StringBuilder sb = new StringBuilder();
		for (Component comp : find(c, Component.class)) {
			if (comp instanceof JLabel && ((JLabel) comp).getText() != null) {
				sb.append(((JLabel) comp).getText()).append('\n');
			} else if (comp instanceof JTextComponent) {
				sb.append(((JTextComponent) comp).getText()).append('\n');
			}
		}
		return sb.toString();
	}

	public static <T> List<T> find(Container c, Class<T> type) {
		List<T> list = new ArrayList<T>();
		for (Component comp : c.getComponents()) {
			if (type.isInstance(comp)) {
				list.add(type.cast(comp));
			}
			if (comp instanceof Container) {
				list.addAll(find((Container) comp, type));
			}
		}
		return list;
	}

	/** The showing dialog that no other showing dialog stands on. */
	private static JDialog topDialog_() {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				boolean top = true;
				for (Window o : w.getOwnedWindows()) {
					top &= !(o instanceof JDialog && o.isShowing());
				}
				if (top) {
					return (JDialog) w;
				}
			}
		}
		return null;
	}

	private static void sleep_(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
