/*
 * Wizard page with two fields, each limited to 8 characters, whose text is written into the
 * wizard's current Connection as the environment and system filters. Every edit, and every time
 * the page is shown, copies both fields to the connection again. finish adds that connection
 * through EndevorInventorySelectionPage and returns its result.
 */
package com.ca.endevor.ui.wizards;

import com.ca.endevor.model.Connection;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Last wizard page: limits the repository's inventory to an environment and a system.
 */
public class EndevorInventoryFilterPage extends WizardPage {

	private Text environmentField;
	private Text systemField;

	public EndevorInventoryFilterPage() {
		super("inventoryFilterPage");
		setTitle("SCM Repository Inventory Filter");
		setDescription("Optionally limit the inventory to an environment and a system (wildcards * and ? allowed)");
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		container.setLayout(new GridLayout(2, false));
		new Label(container, SWT.NONE).setText("Environment:");
		environmentField = new Text(container, SWT.BORDER);
		// Caps input at 8 characters; longer pasted text is cut by the widget.
		environmentField.setTextLimit(8);
		environmentField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(container, SWT.NONE).setText("System:");
		systemField = new Text(container, SWT.BORDER);
		systemField.setTextLimit(8);
		systemField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Writes both fields on every keystroke, so the connection always holds the current text,
		// including an empty string.
		environmentField.addModifyListener(e -> applyFilter());
		systemField.addModifyListener(e -> applyFilter());
		setControl(container);
	}

	/**
	 * The entry page makes a new connection on each Next, so the filter is applied again when the
	 * page shows.
	 */
	@Override
	public void setVisible(boolean visible) {
		// Applied before the page is shown, so a connection replaced on the earlier page gets both
		// filters before the user sees the page.
		if (visible) {
			applyFilter();
		}
		super.setVisible(visible);
	}

	private void applyFilter() {
		// Requires the page to belong to a NewRepositoryWizard; otherwise the cast fails.
		Connection conn = ((NewRepositoryWizard) getWizard()).getConn();
		conn.setFilterEnvironment(environmentField.getText());
		conn.setFilterSystem(systemField.getText());
	}

	public boolean finish() {
		// Returns whatever addConnection reports; the wizard can use a false result to stay open.
		return EndevorInventorySelectionPage.addConnection(((NewRepositoryWizard) getWizard()).getConn());
	}
}
