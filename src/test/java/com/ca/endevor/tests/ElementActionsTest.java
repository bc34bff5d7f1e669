/*
 * Drives the project view's sign-in, retrieve and move actions against the server at
 * TestSupport.URL. Each options dialog is answered by a timer callback that whenOpen registers
 * before the action opens it. setUp defines one connection and builds a project and one element
 * that all tests share. answer waits for the asynchronous response and returns its message. Tests
 * change dialog preferences, so resetPreferences restores those keys after every test and each
 * test starts with the defaults.
 */
package com.ca.endevor.tests;

import static com.ca.endevor.tests.TestSupport.*;
import static org.junit.Assert.*;

import com.ca.endevor.model.Connection;
import com.ca.endevor.model.ElementViewElement;
import com.ca.endevor.model.Project;
import com.ca.endevor.service.ElementActionResponse;
import com.ca.endevor.ui.UIPlugin;
import com.ca.endevor.ui.views.ProjectTreeView;

import java.util.List;
import java.util.function.Supplier;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sign in, Retrieve and Move on a stand-in element from the project view, through their dialogs.
 */
public class ElementActionsTest {

	private static ProjectTreeView view;
	private static ElementViewElement element;

	@BeforeClass
	public static void setUp() {
		Connection conn = connect("ACTIONS", "USER1", "SECRET1", "NDVRDEV");
		Project prj = ProjectRetrieveTest.project(conn, "DEV", "FINANCE", "ACCTPAY", "COBOL", "PAYROLL1");
		element = new ElementViewElement(prj, "PAYROLL1", "DEV", "1", "FINANCE", "ACCTPAY", "COBOL");
		view = (ProjectTreeView) UIPlugin.findView(ProjectTreeView.ID, true);
	}

	@After
	public void resetPreferences() {
		IPreferenceStore store = UIPlugin.getDefault().getPreferenceStore();
		// Only the keys the tests below change are reset, so other preferences keep their values.
		store.setToDefault("pref_require_ccid");
		store.setToDefault("pref_ao_signin_signout_to");
		store.setToDefault("pref_ao_signit_signout_current");
		store.setToDefault("pref_ao_move_always_open_ao_dialog");
		store.setToDefault("pref_ao_move_move_with_history");
	}

	/**
	 * Runs the action and returns what the stand-in answered.
	 */
	static String answer(Supplier<Object> action) {
		// A cancelled or refused dialog makes the action return null, which fails this assertion,
		// so tests that expect nothing to be sent call the action directly instead.
		ElementActionResponse response = (ElementActionResponse) action.get();
		assertNotNull("request sent", response);
		// The response completes later, so the event loop is pumped until isComplete is true, for
		// at most waitFor's 30 seconds.
		waitFor("response", response::isComplete);
		return response.getMessage();
	}

	static List<Text> texts(Shell shell) {
		return find(shell, Text.class, t -> true);
	}

	@Test
	public void signinSignsOutToTheTypedUser() {
		// The handler has to be registered before the action, because view.signin blocks in the
		// modal dialog's event loop, where the timer then fires.
		whenOpen("Signin Action Options", shell -> {
			texts(shell).get(0).setText("USER2");
			click(button(shell, "OK"));
		});
		String answer = answer(() -> view.signin(element));
		assertTrue(answer, answer.startsWith("RC = 0; C1G0000I SIGNIN OF ELEMENT PAYROLL1 PROCESSED"));
		assertTrue(answer, answer.contains(" OPTIONS SIGNOUT TO USER2 ."));
	}

	@Test
	public void signinToCurrentUserUsesTheConnectionsUser() {
		whenOpen("Signin Action Options", shell -> {
			texts(shell).get(0).setText("USER2");
			// The current-user option makes the typed USER2 be ignored, and the connection's user
			// USER1 is sent instead.
			click(button(shell, "Sign out to current user"));
			click(button(shell, "OK"));
		});
		assertTrue(answer(() -> view.signin(element)).contains("SIGNOUT TO USER1 ."));
	}

	@Test
	public void retrieveToADataSetUpperCasesIt() {
		whenOpen("Retrieve Action Options", shell -> {
			// The third text field is the target; the lower-case name is expected back upper-cased
			// as the data set name.
			texts(shell).get(2).setText("user1.src.cobol");
			click(button(shell, "OK"));
		});
		String answer = answer(() -> view.retrieve(element));
		assertTrue(answer, answer.contains("TO DSN 'USER1.SRC.COBOL' MEMBER 'PAYROLL1' OPTIONS ."));
	}

	@Test
	public void retrieveWithoutTargetShowsAnErrorAndSendsNothing() {
		boolean[] seen = { false };
		// Both handlers poll every 50 ms; this one acts only once Missing target appears, after OK
		// is pressed with an empty target.
		whenOpen("Missing target", shell -> {
			seen[0] = true;
			shell.close();
		});
		whenOpen("Retrieve Action Options", shell -> {
			// OK with no target opens the error and leaves the options dialog open, so Cancel
			// closes it and retrieve returns null.
			click(button(shell, "OK"));
			click(button(shell, "Cancel"));
		});
		assertNull(view.retrieve(element));
		assertTrue(seen[0]);
	}

	@Test
	public void retrieveToAUssPathNeedsATrailingSlash() {
		boolean[] seen = { false };
		whenOpen("Incorrect path", shell -> {
			seen[0] = true;
			shell.close();
		});
		whenOpen("Retrieve Action Options", shell -> {
			// click only sets a radio button and never clears the others, so Data set is cleared
			// by hand before USS is chosen.
			button(shell, "Data set").setSelection(false);
			click(button(shell, "USS"));
			// A path without a trailing slash is refused with Incorrect path and the dialog stays
			// open, so the corrected path can be sent with a second OK.
			texts(shell).get(2).setText("/u/user1");
			click(button(shell, "OK"));
			texts(shell).get(2).setText("/u/user1/");
			click(button(shell, "OK"));
		});
		String answer = answer(() -> view.retrieve(element));
		assertTrue(seen[0]);
		assertTrue(answer, answer.contains("TO PATH '/u/user1/' USSFILE 'PAYROLL1'"));
	}

	@Test
	public void moveSendsTheChosenFlags() {
		whenOpen("Move Action Options", shell -> {
			click(button(shell, "Synchronize"));
			click(button(shell, "Move with history"));
			click(button(shell, "OK"));
		});
		String answer = answer(() -> view.move(element));
		assertTrue(answer, answer.contains(" OPTIONS SYNCHRONIZE WITH HISTORY BYPASS ELEMENT DELETE ."));
	}

	@Test
	public void moveWithoutAlwaysOpenSendsTheRememberedOptions() {
		IPreferenceStore store = UIPlugin.getDefault().getPreferenceStore();
		// With always-open off, move should send the stored options, here with history, without
		// showing the dialog.
		store.setValue("pref_ao_move_always_open_ao_dialog", false);
		store.setValue("pref_ao_move_move_with_history", true);
		boolean[] opened = { false };
		boolean[] looked = { false };
		// After one second this timer closes the options dialog if it is showing and records that
		// it looked; waiting on looked makes sure the check ran before opened is asserted.
		display().timerExec(1000, () -> {
			for (Shell shell : display().getShells()) {
				if (shell.isVisible() && "Move Action Options".equals(shell.getText())) {
					opened[0] = true;
					shell.close();
				}
			}
			looked[0] = true;
		});
		String answer = answer(() -> view.move(element));
		waitFor("dialog check", () -> looked[0]);
		assertFalse("dialog opened", opened[0]);
		assertTrue(answer, answer.contains("MOVE ELEMENT 'PAYROLL1' FROM ENV DEV SYS FINANCE SUB ACCTPAY TYPE COBOL STA 1"
				+ " OPTIONS WITH HISTORY BYPASS ELEMENT DELETE ."));
	}

	@Test
	public void moveWithRequiredCcidMissingStaysOpen() {
		// With a CCID required, OK on an empty CCID leaves the dialog undisposed, which open[0]
		// records before Cancel closes it.
		UIPlugin.getDefault().getPreferenceStore().setValue("pref_require_ccid", true);
		boolean[] open = { false };
		whenOpen("Move Action Options", shell -> {
			click(button(shell, "OK"));
			open[0] = !shell.isDisposed();
			click(button(shell, "Cancel"));
		});
		assertNull(view.move(element));
		assertTrue(open[0]);
	}
}
