/*
 * Checks that the repository node of a defined connection in RepositoryTreeView fills with its
 * inventory tree and shows up in the viewer. It also checks that ActionThrottle marks a repository
 * RED after a refused password and then refuses further requests without contacting the server.
 * tree renders a node's children recursively as text. loaded waits until a node has children, and
 * SearchDialogTest reuses it.
 */
package com.ca.endevor.tests;

import static com.ca.endevor.tests.TestSupport.*;
import static org.junit.Assert.*;

import com.ca.endevor.model.ActionThrottle;
import com.ca.endevor.model.Connection;
import com.ca.endevor.model.IEndevorNode;
import com.ca.endevor.model.RepositoryNode;
import com.ca.endevor.ui.UIPlugin;
import com.ca.endevor.ui.views.RepositoryTreeView;

import java.util.stream.Collectors;

import org.eclipse.core.runtime.IStatus;
import org.junit.Test;

/**
 * The repository view and the inventory behind the ActionThrottle gate.
 */
public class RepositoryViewTest {

	/**
	 * The tree under a node, e.g. "FINANCE(ACCTPAY(DEV(1 2)))".
	 */
	static String tree(IEndevorNode node) {
		return node.getChildren().stream()
				.map(c -> c.getNodeName() + (c.getChildren().isEmpty() ? "" : "(" + tree(c) + ")"))
				.collect(Collectors.joining(" "));
	}

	/**
	 * The repository node of a defined connection once its inventory is loaded.
	 */
	static RepositoryNode loaded(Connection conn) {
		RepositoryNode node = RepositoryTreeView.getRepositoryNode(conn);
		// Children arrive only after the inventory loads, so the wait ends when the first child
		// appears.
		waitFor("inventory of " + conn.getConnectionName(), () -> !node.getChildren().isEmpty());
		return node;
	}

	@Test
	public void viewShowsTheInventoryOfADefinedConnection() {
		Connection conn = connect("INVENTORY", "USER1", "SECRET1", "NDVRDEV");
		RepositoryTreeView view = (RepositoryTreeView) UIPlugin.findView(RepositoryTreeView.ID, false);
		RepositoryNode node = loaded(conn);
		assertEquals("FINANCE(ACCTPAY(DEV(1 2) QA(1 2)) PAYROLL(DEV(1))) HR(BENEFITS(DEV(1) QA(1)))", tree(node));
		pump(100);
		// expandAll creates tree items for every level, so testFindItem can find ACCTPAY two
		// levels below the repository.
		view.getViewer().expandAll();
		assertNotNull(view.getViewer().testFindItem(node));
		assertNotNull(view.getViewer().testFindItem(node.getChildren().get(0).getChildren().get(0)));
	}

	@Test
	public void refusedPasswordTurnsTheRepositoryRedAndStopsRequests() throws Exception {
		Connection conn = connection("BADPASS", "USER2", "WRONG", "NDVRPROD");
		ActionThrottle throttle = ActionThrottle.getInstance();
		// The connection is not defined, so its key is registered with the throttle by hand, as
		// addConnection would do.
		throttle.addRepo(throttle.buildKey(conn));
		RepositoryNode node = new RepositoryNode("BADPASS", null);
		// This first call is made with the wrong password, and it is what turns the repository
		// RED.
		throttle.getAllRepoData(conn, node);
		assertEquals(ActionThrottle.RED, throttle.getRepo(throttle.buildKey(conn)).getCondition());
		assertTrue(node.getChildren().isEmpty());
		try (LogCapture log = new LogCapture()) {
			// A second call on a RED repository returns null and logs the cancel message; no List
			// inventory entry in the log shows that no request was sent.
			assertNull(throttle.getAllRepoData(conn, node));
			assertTrue(log.contains(IStatus.ERROR, UIPlugin.bind("ActionThrottle.cancelMsg", "BADPASS") + ": "
					+ UIPlugin.bind("ActionThrottle.BadPasswordReasonMsg")));
			assertFalse("no request is made", log.contains(IStatus.INFO, "List inventory"));
		}
	}
}
