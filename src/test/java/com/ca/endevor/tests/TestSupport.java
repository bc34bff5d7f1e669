package com.ca.endevor.tests;

import static org.junit.Assert.assertTrue;

import com.ca.endevor.model.Connection;
import com.ca.endevor.ui.UIPlugin;
import com.ca.endevor.ui.wizards.EndevorInventorySelectionPage;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

/**
 * Helpers of the tests: the stand-in's location, connections to it, waiting with the event loop
 * turning, the plug-in's log, and widgets of open dialogs.
 */
public class TestSupport {

	public static final String PORT = System.getProperty("endevor.test.port", "18080");
	public static final String URL = "http://localhost:" + PORT;

	/**
	 * Defines a connection to the stand-in the way the wizard's finish does.
	 */
	public static Connection connect(String name, String user, String password, String dataSource) {
		Connection conn = connection(name, user, password, dataSource);
		EndevorInventorySelectionPage.addConnection(conn);
		return conn;
	}

	/**
	 * A connection to the stand-in, not defined.
	 */
	public static Connection connection(String name, String user, String password, String dataSource) {
		Connection conn = new Connection();
		conn.setConnectionName(name);
		conn.setUserName(user);
		conn.setUserPassword(password);
		conn.setServerName("localhost");
		conn.setPort(PORT);
		conn.setProtocol("http");
		conn.setServiceURL(URL);
		conn.setDataSource(dataSource);
		return conn;
	}

	public static Display display() {
		return Display.getCurrent();
	}

	public static void pump(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			if (!display().readAndDispatch()) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			pump(20);
		}
		assertTrue("timed out waiting for " + what, condition.getAsBoolean());
	}

	/**
	 * Collects what the plug-in logs while it is open.
	 */
	public static class LogCapture implements ILogListener, AutoCloseable {
		public final List<IStatus> entries = new ArrayList<IStatus>();

		public LogCapture() {
			UIPlugin.getDefault().getLog().addLogListener(this);
		}

		public synchronized void logging(IStatus status, String plugin) {
			entries.add(status);
		}

		public synchronized boolean contains(int severity, String text) {
			return entries.stream().anyMatch(s -> s.getSeverity() == severity && s.getMessage().contains(text));
		}

		public void close() {
			UIPlugin.getDefault().getLog().removeLogListener(this);
		}
	}

	/**
	 * Runs the action on the shell of this title once it is open: for a modal dialog that the test
	 * opens next.
	 */
	public static void whenOpen(String title, Consumer<Shell> action) {
		display().timerExec(50, new Runnable() {
			public void run() {
				for (Shell shell : display().getShells()) {
					if (shell.isVisible() && title.equals(shell.getText())) {
						action.accept(shell);
						return;
					}
				}
				display().timerExec(50, this);
			}
		});
	}

	@SuppressWarnings("unchecked")
	public static <T extends Control> List<T> find(Composite parent, Class<T> type, Predicate<T> filter) {
		List<T> found = new ArrayList<T>();
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child) && filter.test((T) child)) {
				found.add((T) child);
			}
			if (child instanceof Composite) {
				found.addAll(find((Composite) child, type, filter));
			}
		}
		return found;
	}

	public static Button button(Composite parent, String text) {
		return find(parent, Button.class, b -> text.equals(b.getText())).get(0);
	}

	/**
	 * Selects a button as a click does: a check box toggles first.
	 */
	public static void click(Button button) {
		if ((button.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0) {
			button.setSelection(!button.getSelection() || (button.getStyle() & SWT.RADIO) != 0);
		}
		button.notifyListeners(SWT.Selection, new Event());
	}
}
