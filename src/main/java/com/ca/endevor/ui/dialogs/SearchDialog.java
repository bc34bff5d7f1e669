/*
 * Shows a search form over an Endevor repository tree and turns the filled-in fields into a search
 * Project. The constructor reads the tree view's current selection to find the enclosing
 * repository and any system, subsystem, environment or stage to preselect. createDialogArea then
 * builds the fields, fills the system combo from the repository's children and applies those
 * preselections. Selection and modify events on the four combos run processEventData, which
 * cascades each choice down the chain system, subsystem, environment, stage, refilling the next
 * combo with matching children. On OK the field values are trimmed and, except for the element,
 * upper-cased, then stored as the current project and added to the search history.
 */
package com.ca.endevor.ui.dialogs;

import com.ca.endevor.model.Connection;
import com.ca.endevor.model.ConnectionList;
import com.ca.endevor.model.CurrentProject;
import com.ca.endevor.model.EnvironmentNode;
import com.ca.endevor.model.IEndevorNode;
import com.ca.endevor.model.Project;
import com.ca.endevor.model.RepositoryNode;
import com.ca.endevor.model.RepositoryStageNode;
import com.ca.endevor.model.SearchHistory;
import com.ca.endevor.model.StageNode;
import com.ca.endevor.model.SubSystemNode;
import com.ca.endevor.model.SystemNode;
import com.ca.endevor.service.stub.EndevorServiceStub;
import com.ca.endevor.ui.RepositorySearchCombo;
import com.ca.endevor.ui.views.RepositoryTreeView;
import com.ca.endevor.ui.views.providers.ProjectTreeViewContentProvider;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Acts as its own selection and modify listener for the four repository combos, so both kinds of
 * event go through processEventData with a flag telling them apart.
 */
public class SearchDialog extends Dialog implements SelectionListener, ModifyListener {

	/**
	 * Event kinds passed to processEventData; only EVENT_MODIFY changes its behaviour, by stopping
	 * an unmatched entry from being reset to "*".
	 */
	private static final int EVENT_SELECTION = 0;
	private static final int EVENT_MODIFY = 1;
	private static final String SELECTION_TOO_WIDE_WARNING = "WARNING -  A significant delay can occur if there are a large number of elements that \nmeet the selection criteria, please specify system and subsystem";

	private RepositorySearchCombo searchSys;
	private RepositorySearchCombo searchSubSys;
	private RepositorySearchCombo searchEnv;
	private RepositorySearchCombo searchStage;
	private Text searchType;
	private Text searchElement;
	private final RepositoryTreeView repositoryView;
	private RepositoryNode repositoryNode;
	/**
	 * Type records offered in the next combo once a stage node matches, filtered by
	 * applicableTypesFrom; the constructor makes it non-null so the filter never walks a null
	 * list.
	 */
	private List<EndevorServiceStub.Type> repositoryTypes;

	/**
	 * Set by determineRepository from the selected node's ancestry and applied to the combos only
	 * after populateCombos has loaded them.
	 */
	private SystemNode preselectedSystem;
	private SubSystemNode preselectedSubSystem;
	private EnvironmentNode preselectedEnv;
	private StageNode preselectedStage;

	private Label warningText;
	/**
	 * Updated by system and subsystem events; if either is "*" the slow-search warning is shown.
	 * Both start false, yet the warning label is created already showing the warning text.
	 */
	private boolean isSystemWildcarded;
	private boolean isSubSystemWildcarded;

	public SearchDialog(Shell parentShell, RepositoryTreeView repositoryView) {
		super(parentShell);
		this.repositoryView = repositoryView;

		// Runs first so repositoryNode and the preselected nodes are set before the dialog area is
		// built; if the first selected element is not an IEndevorNode, the constructor throws.
		determineRepository();

		Project prj = new Project();
		prj.setDescription("");
		prj.setCCID("search from GUI");
		prj.setName("EndevorSearchResults");
		if (repositoryNode != null) {
			ConnectionList list = ConnectionList.getInstance();
			Connection currentConnection = list.getConnection(repositoryNode.getNodeName());

			prj.setPath(repositoryNode.getNodeName().trim());
			prj.setConnection(currentConnection.getConnectionName());
		}
		prj.setEnvironment("*");
		prj.setSystem("*");
		prj.setSubsystem("*");
		prj.setType("*");

		if (repositoryTypes == null) {
			repositoryTypes = new ArrayList<EndevorServiceStub.Type>();
		}
	}

	/**
	 * Walks from the first selected node up to its RepositoryNode and records any system,
	 * subsystem, environment or stage passed on the way. Repository stays null when the selection
	 * is empty or not structured; the dialog then offers only the wildcards.
	 */
	private void determineRepository() {
		ISelection selection = repositoryView.getViewer().getSelection();
		if (selection == null || selection.isEmpty() || !(selection instanceof IStructuredSelection)) {
			return;
		}
		Object obj = ((IStructuredSelection) selection).getFirstElement();
		// A structured selection whose first element is not a tree node is treated as an error
		// rather than as an empty search.
		if (!(obj instanceof IEndevorNode)) {
			throw new RuntimeException("invalid selection for search dialog");
		}

		// Cleared before the walk so only ancestors of this selection are recorded.
		preselectedSystem = null;
		preselectedSubSystem = null;
		preselectedEnv = null;
		preselectedStage = null;

		// Stops at the first RepositoryNode ancestor. If several nodes of one kind lie on the
		// path, the one nearest the repository is kept, because later assignments overwrite
		// earlier ones.
		while (!(obj instanceof RepositoryNode)) {
			if (obj instanceof SystemNode) {
				preselectedSystem = (SystemNode) obj;
			} else if (obj instanceof SubSystemNode) {
				preselectedSubSystem = (SubSystemNode) obj;
			} else if (obj instanceof EnvironmentNode) {
				preselectedEnv = (EnvironmentNode) obj;
			} else if (obj instanceof StageNode) {
				preselectedStage = (StageNode) obj;
			}
			obj = ((IEndevorNode) obj).getParent();
		}

		repositoryNode = (RepositoryNode) obj;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// Rewrites typed or pasted text to upper case during verification, before it reaches the
		// combo, so processEventData matches upper-case text against node names case-sensitively.
		final Listener upperCaseListener = new Listener() {
			@Override
			public void handleEvent(Event event) {
				event.text = event.text.toUpperCase();
			}
		};

		// Titles the shell with the repository name, or just "Search " when no repository was
		// found.
		parent.getShell().setText("Search " + (repositoryNode == null ? "" : repositoryNode.getNodeName()));
		Composite container = (Composite) super.createDialogArea(parent);
		GridLayout mainLayout = new GridLayout();
		mainLayout.numColumns = 1;
		container.setLayout(mainLayout);

		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		container.setLayoutData(gridData);

		// create composite for the table, contained in the dialog area
		Composite tableContainer = new Composite(container, SWT.NONE);
		GridLayout outerLayout = new GridLayout();
		outerLayout.numColumns = 2;
		tableContainer.setLayout(outerLayout);

		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		tableContainer.setLayoutData(gridData);

		// One GridLayout instance is set on every label/field pair below, giving each pair two
		// columns with the same tight spacing.
		GridLayout innerLayout = new GridLayout();
		innerLayout.numColumns = 2;
		innerLayout.verticalSpacing = 2;
		innerLayout.marginWidth = 2;
		innerLayout.marginHeight = 2;

		// Each label and field gets its own layout data, sized to 15 average characters.
		int widthHint = convertWidthInCharsToPixels(15);
		Composite pair;
		Label label;
		pair = new Composite(tableContainer, SWT.NONE);
		label = new Label(pair, SWT.SHADOW_IN);
		label.setText("System");
		label.setLayoutData(new GridData(widthHint, SWT.DEFAULT));
		// Each combo is limited to 8 characters, reports to this dialog's selection and modify
		// handlers, and upper-cases input through the shared verify listener.
		searchSys = new RepositorySearchCombo(pair, SWT.DROP_DOWN | SWT.BORDER | SWT.V_SCROLL, "SYSTEM COMBO");
		searchSys.setTextLimit(8);
		searchSys.addSelectionListener(this);
		searchSys.addModifyListener(this);
		searchSys.addListener(SWT.Verify, upperCaseListener);
		searchSys.setLayoutData(new GridData(widthHint, SWT.DEFAULT));
		pair.setLayout(innerLayout);

		pair = new Composite(tableContainer, SWT.NONE);
		label = new Label(pair, SWT.SHADOW_IN);
		label.setText("Subsystem");
		label.setLayoutData(new GridData(widthHint, SWT.DEFAULT));
		searchSubSys = new RepositorySearchCombo(pair, SWT.DROP_DOWN | SWT.BORDER | SWT.V_SCROLL, "SUBSYSTEM COMBO");
		searchSubSys.setTextLimit(8);
		searchSubSys.addSelectionListener(this);
		searchSubSys.addModifyListener(this);
		searchSubSys.addListener(SWT.Verify, upperCaseListener);
		searchSubSys.setLayoutData(new GridData(widthHint, SWT.DEFAULT));
		pair.setLayout(innerLayout);

		pair = new Composite(tableContainer, SWT.NONE);
		label = new Label(pair, SWT.SHADOW_IN);
		label.setText("Environment");
		label.setLayoutData(new GridData(widthHint, SWT.DEFAULT));
		searchEnv = new RepositorySearchCombo(pair, SWT.DROP_DOWN | SWT.BORDER | SWT.V_SCROLL, "ENV COMBO");
		searchEnv.setTextLimit(8);
		searchEnv.addSelectionListener(this);
		searchEnv.addModifyListener(this);
		searchEnv.addListener(SWT.Verify, upperCaseListener);
		searchEnv.setLayoutData(new GridData(widthHint, SWT.DEFAULT));
		pair.setLayout(innerLayout);

		pair = new Composite(tableContainer, SWT.NONE);
		label = new Label(pair, SWT.SHADOW_IN);
		label.setText("Stage");
		label.setLayoutData(new GridData(widthHint, SWT.DEFAULT));
		searchStage = new RepositorySearchCombo(pair, SWT.DROP_DOWN | SWT.BORDER | SWT.V_SCROLL, "STAGE COMBO");
		searchStage.setTextLimit(8);
		searchStage.addSelectionListener(this);
		searchStage.addModifyListener(this);
		searchStage.addListener(SWT.Verify, upperCaseListener);
		searchStage.setLayoutData(new GridData(widthHint, SWT.DEFAULT));
		pair.setLayout(innerLayout);

		pair = new Composite(tableContainer, SWT.NONE);
		label = new Label(pair, SWT.SHADOW_IN);
		label.setText("Type");
		label.setLayoutData(new GridData(widthHint, SWT.DEFAULT));
		// Type and element are plain text fields outside the cascade; type is limited to 8
		// characters, element is not, and both start as "*".
		searchType = new Text(pair, SWT.LEFT | SWT.BORDER);
		searchType.setTextLimit(8);
		searchType.setText("*");
		searchType.setLayoutData(new GridData(widthHint, SWT.DEFAULT));
		pair.setLayout(innerLayout);

		pair = new Composite(tableContainer, SWT.NONE);
		label = new Label(pair, SWT.SHADOW_IN);
		label.setText("Element");
		label.setLayoutData(new GridData(widthHint, SWT.DEFAULT));
		searchElement = new Text(pair, SWT.LEFT | SWT.BORDER);
		searchElement.setText("*");
		searchElement.setLayoutData(new GridData(widthHint, SWT.DEFAULT));
		pair.setLayout(innerLayout);

		// Shown from the start; processEventData later clears or restores it as the system and
		// subsystem wildcards change.
		warningText = new Label(container, SWT.SHADOW_IN);
		warningText.setText(SELECTION_TOO_WIDE_WARNING);
		warningText.setLayoutData(new GridData());

		// Fills the system combo before the preselections below are applied, so the preselected
		// system name is among its entries.
		populateCombos();

		if (preselectedSystem != null) {
			searchSys.select(preselectedSystem.getNodeName());
		}
		if (preselectedSubSystem != null) {
			searchSubSys.select(preselectedSubSystem.getNodeName());
		}
		if (preselectedEnv != null) {
			searchEnv.select(preselectedEnv.getNodeName());
		}
		if (preselectedStage != null) {
			searchStage.select(preselectedStage.getNodeName());
		}

		// Returns the inner field grid rather than the outer container that also holds the warning
		// label.
		return tableContainer;
	}

	/**
	 * Adds the repository's direct children as system entries and starts on "*"; with no
	 * repository nothing is added and only "*" is selected.
	 */
	private void populateCombos() {
		LinkedList<IEndevorNode> systems;
		systems = repositoryNode == null ? new LinkedList<IEndevorNode>() : repositoryNode.getChildren();
		for (IEndevorNode system : systems) {
			searchSys.add(system);
		}
		searchSys.select("*");
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		this.createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		this.createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	@Override
	protected void okPressed() {

		// Reads the view's selection again at OK time instead of using repositoryNode, and walks
		// up the parents, stopping at null, to find the repository name used as the path and the
		// connection key.
		ISelection selection = repositoryView.getViewer().getSelection();
		// With no structured selection nothing is stored, but the dialog still closes through
		// super.okPressed below.
		if (selection != null && !selection.isEmpty() && selection instanceof IStructuredSelection) {
			Project prj = new Project();
			prj.setDescription("");
			prj.setCCID("search from GUI");
			prj.setName("EndevorSearchResults");
			String currentRepository = null;
			Object selected = ((IStructuredSelection) selection).getFirstElement();
			if (selected instanceof RepositoryNode) {
				currentRepository = ((RepositoryNode) selected).getNodeName();
			} else if (selected instanceof IEndevorNode) {
				IEndevorNode nextNode = (IEndevorNode) selected;
				while (nextNode != null && !(nextNode instanceof RepositoryNode)) {
					nextNode = nextNode.getParent();
				}
				if (nextNode != null) {
					currentRepository = ((RepositoryNode) nextNode).getNodeName();
				}
			}

			if (currentRepository == null) {
				throw new RuntimeException("Unable to determine current connection even though selection is not empty");
			}

			ConnectionList list = ConnectionList.getInstance();
			Connection currentConnection = list.getConnection(currentRepository);

			prj.setPath(currentRepository.trim());
			prj.setConnection(currentConnection.getConnectionName());
			// Combo values are trimmed and upper-cased but, unlike type and element, not
			// defaulted, so empty combo text is stored as an empty string.
			prj.setEnvironment(searchEnv.getSelection().trim().toUpperCase());
			prj.setSystem(searchSys.getSelection().trim().toUpperCase());
			prj.setSubsystem(searchSubSys.getSelection().trim().toUpperCase());
			// Element is trimmed but keeps its case; blank text becomes "*".
			if (!searchElement.getText().trim().isEmpty()) {
				prj.setElement(searchElement.getText().trim());
			} else {
				prj.setElement("*");
			}
			prj.setStage(searchStage.getSelection().trim().toUpperCase());

			// Blank type becomes "*"; otherwise it is upper-cased like the combo values.
			if (!searchType.getText().trim().isEmpty()) {
				prj.setType(searchType.getText().trim().toUpperCase());
			} else {
				prj.setType("*");
			}

			// add project to history
			SearchHistory.addProject(prj);

			// current project always reflects last search performed by user
			CurrentProject.getInstance().setCurrent(prj);

			// refresh history list
			ProjectTreeViewContentProvider.refresh(prj, false);
		}
		super.okPressed();
	}

	/**
	 * Only events whose data is a RepositorySearchCombo are handled; the cast in processEventData
	 * depends on this check.
	 */
	public void widgetSelected(SelectionEvent e) {
		if (e.data != null && e.data instanceof RepositorySearchCombo) {
			processEventData(e.data, EVENT_SELECTION);
		}
	}

	/**
	 * Reacts to a change in one combo by refilling the next one in the chain system, subsystem,
	 * environment, stage. The source's text is matched as a wildcard against its dynamic entries,
	 * each match's children become the next combo's entries, and the next combo's earlier text is
	 * selected again. Stage ends the chain and returns at once.
	 */
	private void processEventData(Object data, int eventType) {
		RepositorySearchCombo source = (RepositorySearchCombo) data;
		RepositorySearchCombo nextCombo = null;
		// Saved before the next combo is emptied so its earlier text can be selected again after
		// the refill; empty text counts as "*".
		String nextComboCurrentSelection = "*";

		if (source == searchSys) {
			nextCombo = searchSubSys;
			nextComboCurrentSelection = searchSubSys.getSelection().equals("") ? "*" : searchSubSys.getSelection();
			isSystemWildcarded = searchSys.getSelection().equals("*");
		}
		else if (source == searchSubSys) {
			nextCombo = searchEnv;
			nextComboCurrentSelection = searchEnv.getSelection().equals("") ? "*" : searchEnv.getSelection();
			isSubSystemWildcarded = searchSubSys.getSelection().equals("*");
		}
		else if (source == searchEnv) {
			nextCombo = searchStage;
			nextComboCurrentSelection = searchStage.getSelection().equals("") ? "*" : searchStage.getSelection();
		}
		else if (source == searchStage) {
			return;
		}
		else {
			throw new RuntimeException("unknown source for widgetSelected method (" + source + ")");
		}
		
		// Example: system "*" with subsystem "PAY" keeps the warning, while system "FIN" with
		// subsystem "PAY" clears it. Environment events leave both flags unchanged.
		if (isSystemWildcarded || isSubSystemWildcarded) {
			warningText.setText(SELECTION_TOO_WIDE_WARNING);
		}
		else {
			warningText.setText("");			
		}

		// Matches are computed from the source's current text before the next combo is emptied;
		// only IEndevorNode entries can match.
		Vector<Object> currentMatches = populateMatches(source.getSelection(), source.getDynamicData());
		nextCombo.removeDynamicElements();

		// Example: selecting typed text "ABC" when no entry matches resets the source to "*" and
		// leaves the next combo with no dynamic entries. The same text arriving as a modify event
		// is kept, so partial text typed key by key is not reset.
		if (source.getSelection() != null && !source.getSelection().equals("*") && !source.getSelection().equals("")
				&& eventType != EVENT_MODIFY && currentMatches.isEmpty()) {
			// special case - treat selected text as wildcard, but only if it does not match any valid value
			source.select("*");
			return;
		}

		// Each match contributes all its children, so "*" in the system combo offers the
		// subsystems of every system; a stage-node match contributes the filtered type list
		// instead.
		for (Object obj : currentMatches) {
			if (obj instanceof RepositoryStageNode) {
				// special case - populate with the types applicable to the selected system and environment
				List<EndevorServiceStub.Type> types = applicableTypesFrom(repositoryTypes);
				for (EndevorServiceStub.Type t : types) {
					nextCombo.add(t);
				}
			} else if (obj instanceof IEndevorNode) {
				IEndevorNode node = (IEndevorNode) obj;
				LinkedList<IEndevorNode> children = node.getChildren();
				for (IEndevorNode nextElement : children) {
					nextCombo.add(nextElement);
				}
			} else if (obj instanceof EndevorServiceStub.Type) {
				// Type entries contribute nothing, and the loop ends at the first one.
				break; // types are populated already - skip
			} else {
				throw new RuntimeException("Unsupported combo value object");
			}
		}
		// Selects the remembered text again after the refill.
		nextCombo.select(nextComboCurrentSelection, false);
	}

	/**
	 * Keeps types whose system and environment names match the current wildcard text in those
	 * combos, and drops later duplicates by type name. Example: (SYS1, DEV, COBOL) and (SYS1, QA,
	 * COBOL) with system "SYS1" and environment "*" give one COBOL entry, the first one.
	 */
	private List<EndevorServiceStub.Type> applicableTypesFrom(List<EndevorServiceStub.Type> inputTypes) {
		List<EndevorServiceStub.Type> result = new LinkedList<EndevorServiceStub.Type>();
		for (EndevorServiceStub.Type type : inputTypes) {
			boolean isCandidate = true;

			// filter by system
			if (!isMatch(type.getSysName(), searchSys.getSelection())) {
				isCandidate = false;
			}

			// filter by environment
			if (!isMatch(type.getEnvName(), searchEnv.getSelection())) {
				isCandidate = false;
			}

			// filter existing entries
			boolean found = false;
			// Duplicates are checked only against types already kept, so a rejected type does not
			// block a later type with the same name.
			for (EndevorServiceStub.Type t : result) {
				if (t.getTypeName().equals(type.getTypeName())) {
					found = true;
					break;
				}
			}

			if (!found && isCandidate) {
				result.add(type);
			}
		}
		return result;
	}

	/**
	 * Turns the wildcard into an anchored regex: "*" becomes ".*" and "?" becomes ".". For example
	 * "FIN*" matches "FINANCE". Other characters are quoted and match only themselves, and
	 * matching is case-sensitive.
	 */
	private boolean isMatch(String candidate, String expression) {
		// Pattern.quote wraps the text in \Q...\E, and each wildcard is replaced by \E, its regex,
		// then \Q, which closes and reopens the literal run. For example "A*B" becomes
		// ^\QA\E.*\QB\E$.
		String regexp = "^" + Pattern.quote(expression).replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q") + "$";
		return candidate.matches(regexp);
	}

	/**
	 * Uses the same wildcard translation as isMatch. Only IEndevorNode candidates are tested;
	 * anything else is dropped.
	 * One Matcher is reused through reset.
	 */
	private Vector<Object> populateMatches(String expression, Vector<Object> source) {
		Vector<Object> result = new Vector<Object>();
		String regex = "^" + Pattern.quote(expression).replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q") + "$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher("");
		// The result keeps the order of the source, which sets the order in which children are
		// added to the next combo.
		for (Object candidate : source) {
			if (candidate instanceof IEndevorNode) {
				matcher.reset(((IEndevorNode) candidate).getNodeName());
				if (matcher.matches()) {
					result.add(candidate);
				}
			}
		}
		return result;
	}

	/**
	 * Default selection, such as pressing Enter in a combo, starts no cascade.
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
		return;
	}

	/**
	 * Modify events run the same cascade with EVENT_MODIFY, so text that matches nothing is left
	 * as typed instead of being reset to "*".
	 */
	public void modifyText(ModifyEvent e) {
		if (e.data != null && e.data instanceof RepositorySearchCombo) {
			processEventData(e.data, EVENT_MODIFY);
		}
	}
}
