/*
 * Opens SearchDialog without blocking from RepositoryTreeView and checks how its combos fill from
 * the view's selection and the loaded inventory. It also checks the search project that OK makes
 * current and appends to SearchHistory. Each test gets a fresh connection name from
 * System.nanoTime, so connections defined by earlier tests never share its name.
 */
package com.ca.endevor.tests;

import static com.ca.endevor.tests.TestSupport.*;
import static org.junit.Assert.*;

import com.ca.endevor.model.CurrentProject;
import com.ca.endevor.model.EndevorNode;
import com.ca.endevor.model.Project;
import com.ca.endevor.model.RepositoryNode;
import com.ca.endevor.model.SearchHistory;
import com.ca.endevor.ui.UIPlugin;
import com.ca.endevor.ui.dialogs.SearchDialog;
import com.ca.endevor.ui.views.RepositoryTreeView;

import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * SearchDialog opened from a subsystem node of the repository view.
 */
public class SearchDialogTest {

	private SearchDialog dialog;
	private List<Combo> combos;

	@Before
	public void open() {
		RepositoryNode node = RepositoryViewTest.loaded(connect("SEARCH" + System.nanoTime(), "USER1", "SECRET1", "NDVRDEV"));
		RepositoryTreeView view = (RepositoryTreeView) UIPlugin.findView(RepositoryTreeView.ID, true);
		pump(100);
		// Going from the repository node to FINANCE and then ACCTPAY reaches the subsystem that
		// the combos are expected to show.
		Object acctpay = ((EndevorNode) ((EndevorNode) node).getChild("FINANCE")).getChild("ACCTPAY");
		// The selection is set before the dialog is built, so the dialog can fill its combos from
		// it.
		view.getViewer().setSelection(new StructuredSelection(acctpay), true);
		dialog = new SearchDialog(view.getSite().getShell(), view);
		dialog.setBlockOnOpen(false);
		dialog.open();
		combos = find(dialog.getShell(), Combo.class, c -> true);
	}

	@After
	public void close() {
		dialog.close();
	}

	@Test
	public void preselectsTheNodeAndMakesTheSearchProject() {
		assertEquals("FINANCE", combos.get(0).getText());
		assertEquals("ACCTPAY", combos.get(1).getText());
		// The third combo lists * followed by the environments found under ACCTPAY.
		assertArrayEquals(new String[] { "*", "DEV", "QA" }, combos.get(2).getItems());
		List<Text> texts = find(dialog.getShell(), Text.class, t -> true);
		texts.get(0).setText("cobol");
		// The blank element entry is expected as * in the project, and the typed cobol as COBOL.
		texts.get(1).setText(" ");
		click(button(dialog.getShell(), "OK"));

		Project prj = (Project) CurrentProject.getInstance().getCurrent();
		List<Project> history = SearchHistory.getProjects();
		assertSame(prj, history.get(history.size() - 1));
		assertEquals("EndevorSearchResults", prj.getName());
		assertEquals("FINANCE", prj.getSystem());
		assertEquals("ACCTPAY", prj.getSubsystem());
		assertEquals("*", prj.getEnvironment());
		assertEquals("*", prj.getStage());
		assertEquals("COBOL", prj.getType());
		assertEquals("*", prj.getElement());
	}

	@Test
	public void systemMatchingNoNodeFallsBackToWildcard() {
		Combo system = combos.get(0);
		system.setText("NOSUCH");
		// setText raises no selection event, so one is sent by hand; the unmatched NOSUCH is then
		// replaced with *.
		system.notifyListeners(SWT.Selection, new Event());
		assertEquals("*", system.getText());
	}

	@Test
	public void typedBracketMatchesNoNode() {
		combos.get(0).setText("FIN(");
		// FIN( matches no system, so the subsystem combo offers only *; FIN* matches FINANCE and
		// lists its two subsystems.
		assertArrayEquals(new String[] { "*" }, combos.get(1).getItems());
		combos.get(0).setText("FIN*");
		assertArrayEquals(new String[] { "*", "ACCTPAY", "PAYROLL" }, combos.get(1).getItems());
	}

	@Test
	public void opensWithNothingSelectedAndMakesNoProject() {
		RepositoryTreeView view = (RepositoryTreeView) UIPlugin.findView(RepositoryTreeView.ID, false);
		view.getViewer().setSelection(StructuredSelection.EMPTY);
		SearchDialog empty = new SearchDialog(view.getSite().getShell(), view);
		empty.setBlockOnOpen(false);
		empty.open();
		// The count is taken before OK, so an unchanged size shows that no project was added.
		int searches = SearchHistory.getProjects().size();
		assertArrayEquals(new String[] { "*" }, find(empty.getShell(), Combo.class, c -> true).get(0).getItems());
		click(button(empty.getShell(), "OK"));
		// A null shell shows that OK closed the dialog even though nothing was selected.
		assertNull(empty.getShell());
		assertEquals(searches, SearchHistory.getProjects().size());
	}
}
