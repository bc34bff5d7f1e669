/*
 * Opens the new-repository wizard, taken from the workbench's new-wizard registry, in a
 * non-blocking WizardDialog before each test and closes it afterwards. Each test then drives the
 * wizard as a user would: typing into fields, pressing Next or Finish, and checking the current
 * page's error message and completion. fill gives each field real focus before setting its text.
 * The finish test checks that the chosen configuration, the upper-cased user and the throttle key
 * all end up on the registered connection.
 */
package com.ca.endevor.tests;

import static com.ca.endevor.tests.TestSupport.*;
import static org.junit.Assert.*;

import com.ca.endevor.model.ActionThrottle;
import com.ca.endevor.model.Connection;
import com.ca.endevor.model.ConnectionList;
import com.ca.endevor.ui.UIPlugin;
import com.ca.endevor.ui.wizards.EndevorInventorySelectionPage;
import com.ca.endevor.ui.wizards.NewRepositoryEntryPage;
import com.ca.endevor.ui.wizards.NewRepositoryWizard;

import java.net.ServerSocket;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The new repository wizard, driven through its dialog as a user would.
 */
public class NewRepositoryWizardTest {

	private WizardDialog dialog;

	@Before
	public void open() throws Exception {
		IWorkbench wb = PlatformUI.getWorkbench();
		NewRepositoryWizard wizard = (NewRepositoryWizard) wb.getNewWizardRegistry()
				.findWizard("com.ca.endevor.ui.wizards.NewRepositoryWizard").createWizard();
		wizard.init(wb, StructuredSelection.EMPTY);
		dialog = new WizardDialog(wb.getActiveWorkbenchWindow().getShell(), wizard);
		// Without this, open would run the dialog's event loop and never return to the test.
		dialog.setBlockOnOpen(false);
		dialog.open();
		dialog.getShell().forceActive();
		// Lets the dialog lay out and become active before any test looks up its widgets.
		pump(100);
	}

	@After
	public void close() {
		// After Finish the dialog is already closed and getShell is null, so close is skipped.
		if (dialog.getShell() != null) {
			dialog.close();
		}
	}

	/**
	 * Fills the entry page's fields in order, each with the focus as when typed: name, URL, user,
	 * password.
	 */
	private void fill(String... values) {
		java.util.List<Text> texts = find(dialog.getShell(), Text.class, t -> true);
		// Fields are found by widget order: the first Text, the only Combo, then the second and
		// third Text.
		Control[] fields = { texts.get(0), find(dialog.getShell(), Combo.class, c -> true).get(0), texts.get(1),
				texts.get(2) };
		for (int i = 0; i < values.length; i++) {
			// A null value leaves that field untouched, as the protocol test does with the name.
			if (values[i] != null) {
				fields[i].forceFocus();
				pump(50);
				assertTrue("focus on field " + i, fields[i].isFocusControl());
				if (fields[i] instanceof Text) {
					((Text) fields[i]).setText(values[i]);
				} else {
					((Combo) fields[i]).setText(values[i]);
				}
			}
		}
	}

	private IWizardPage page() {
		return dialog.getCurrentPage();
	}

	private void press(String label) {
		click(button(dialog.getShell(), label));
	}

	@Test
	public void unsupportedProtocolKeepsEntryPageIncomplete() {
		fill(null, "ftp://localhost:" + PORT);
		assertTrue(page() instanceof NewRepositoryEntryPage);
		assertEquals("Unsupported protocol specified in the entered URL. Please select 'http' or 'https'",
				page().getErrorMessage());
		assertFalse(page().isPageComplete());
	}

	@Test
	public void explicitPortOutOfRangeIsRejected() {
		// 70000 is above 65535, the largest TCP port, so the page must reject it.
		fill("PORTS", "http://localhost:70000");
		assertEquals(UIPlugin.bind("CALoginPage.serverPortInvalid"), page().getErrorMessage());
		assertFalse(page().isPageComplete());
	}

	@Test
	public void httpsWithoutPortIsAccepted() {
		// No port is given with https, and the page shows no error for that.
		fill("HTTPS", "https://localhost");
		assertNull(page().getErrorMessage());
	}

	@Test
	public void finishDefinesConnectionWithChosenConfiguration() {
		fill("WIZARD", URL, "user1", "SECRET1");
		assertTrue(page().isPageComplete());
		press(IDialogConstants.NEXT_LABEL);
		waitFor("configuration page", () -> page() instanceof EndevorInventorySelectionPage);
		// The configuration page's list is the only List widget in the dialog.
		List list = find(dialog.getShell(), List.class, l -> true).get(0);
		assertArrayEquals(new String[] { "NDVRDEV - Development repository", "NDVRPROD - Production repository" },
				list.getItems());
		list.select(1);
		// select raises no event, so the selection event is sent by hand; that is what sets the
		// data source and completes the page.
		list.notifyListeners(SWT.Selection, new Event());
		press(IDialogConstants.FINISH_LABEL);

		Connection conn = ConnectionList.getInstance().getConnection("WIZARD");
		assertNotNull(conn);
		assertEquals("NDVRPROD", conn.getDataSource());
		assertEquals("USER1", conn.getUserName());
		// The key joins user, server, port and data source with |; the typed user1 is expected as
		// USER1.
		assertNotNull(ActionThrottle.getInstance().getRepo("USER1|localhost|" + PORT + "|NDVRPROD"));
	}

	@Test
	public void nextWithNothingListeningStaysOnEntryPage() throws Exception {
		int port;
		// Binding to port 0 picks a free port; closing the socket leaves nothing listening there,
		// so Next cannot reach the server.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		fill("NOWHERE", "http://localhost:" + port, "USER1", "SECRET1");
		press(IDialogConstants.NEXT_LABEL);
		pump(200);
		assertTrue(page() instanceof NewRepositoryEntryPage);
		assertTrue(page().getErrorMessage(), page().getErrorMessage().contains("Unable to reach"));
		assertNull(ConnectionList.getInstance().getConnection("NOWHERE"));
	}

	@Test
	public void existingNameIsRejected() {
		connect("EXISTING", "USER1", "SECRET1", "NDVRDEV");
		// The dialog is made active again before fill, whose focus assertion needs the fields to
		// be able to take focus.
		dialog.getShell().forceActive();
		fill("EXISTING");
		assertEquals(UIPlugin.bind("CALoginPage.repAlreadyExist", "EXISTING"), page().getErrorMessage());
		assertFalse(page().isPageComplete());
	}
}
