/*
 * Lets the user pick one of the configurations the wizard fetched and stores its name as the
 * wizard connection's data source; finishing then registers that connection. Each time the page is
 * shown, setVisible reloads the list from the wizard and marks the page incomplete. The list's
 * selection listener sets the data source and completes the page. finish passes the same
 * connection to addConnection. The page assumes its wizard is a NewRepositoryWizard, which owns
 * both the configurations and the connection.
 */
package com.ca.endevor.ui.wizards;

import com.ca.endevor.model.ActionThrottle;
import com.ca.endevor.model.Connection;
import com.ca.endevor.model.ConnectionList;
import com.ca.endevor.service.stub.EndevorServiceStub;
import com.ca.endevor.ui.views.RepositoryTreeView;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;

/**
 * Second wizard page: the configurations the web service offers; the chosen one becomes the
 * connection's data source.
 */
public class EndevorInventorySelectionPage extends WizardPage {

	private List configurationList;
	/**
	 * Filled in the same order as the rows of configurationList, so a list index picks the
	 * matching array element.
	 */
	private EndevorServiceStub.Configuration[] configurations;

	public EndevorInventorySelectionPage() {
		super("inventorySelectionPage");
		setTitle("SCM Repository Configuration");
		setDescription("Please select the configuration of the repository");
		// Next and Finish stay disabled until a configuration is picked in the list.
		setPageComplete(false);
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		container.setLayout(new GridLayout(1, false));
		new Label(container, SWT.NONE).setText("Configurations:");
		configurationList = new List(container, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
		configurationList.setLayoutData(new GridData(GridData.FILL_BOTH));
		configurationList.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				int index = configurationList.getSelectionIndex();
				getConn().setDataSource(configurations[index].getName());
				setPageComplete(true);
			}
		});
		setControl(container);
	}

	/**
	 * Lists the configurations the entry page gathered last; a choice is made again.
	 */
	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			// The array is replaced on every showing, so the listener's index always refers to the
			// rows as last displayed.
			configurations = ((NewRepositoryWizard) getWizard()).getConfigurations();
			configurationList.removeAll();
			for (EndevorServiceStub.Configuration configuration : configurations) {
				configurationList.add(configuration.getName() + " - " + configuration.getDescription());
			}
			setPageComplete(false);
		}
		super.setVisible(visible);
	}

	private Connection getConn() {
		return ((NewRepositoryWizard) getWizard()).getConn();
	}

	public boolean finish() {
		return addConnection(getConn());
	}

	/**
	 * Defines the connection: adds it to the connection list, registers its key with
	 * ActionThrottle and shows it in the repository view.
	 */
	public static boolean addConnection(Connection conn) {
		ConnectionList.getInstance().add(conn);
		ActionThrottle throttle = ActionThrottle.getInstance();
		// The key is built from the connection's own fields; the wizard test looks it up as
		// user|server|port|data source.
		throttle.addRepo(throttle.buildKey(conn));
		RepositoryTreeView.refreshView(true);
		// Always true, so finish never keeps the wizard open.
		return true;
	}
}
