/*
 * Collects a local repository name, web service URL, mainframe user ID and password, and turns
 * them into a Connection that the wizard's later pages use. Every keystroke runs validateFields,
 * which rechecks only the field that has focus and records the result in one flag per field.
 * updatePageComplete then enables Next only when all four flags are true. Pressing Next runs a
 * cancelable, progress-monitored job that checks the service version and fetches configurations,
 * hands the results to the wizard, and saves the URL history from the plugin's dialog settings,
 * newest first.
 */
package com.ca.endevor.ui.wizards;

import com.ca.endevor.model.Connection;
import com.ca.endevor.model.ConnectionList;
import com.ca.endevor.service.EndevorConfigurationThread;
import com.ca.endevor.service.EndevorVersion;
import com.ca.endevor.service.stub.EndevorServiceStub;
import com.ca.endevor.ui.UIPlugin;

import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.LinkedHashSet;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class NewRepositoryEntryPage extends WizardPage {

	private Text connectField;
	private Combo urlField;
	private Text usernameField;
	private Text passwordField;
	/**
	 * Written by both validateFields and getNextPage; each re-parses the combo text, so the value
	 * always reflects the last parse attempt.
	 */
	private URL connectionURL;
	/**
	 * Rebuilt from the fields on every Next press and passed to the wizard only after a successful
	 * probe.
	 */
	private Connection conn;
	private EndevorServiceStub.Configuration[] configurations;
	private WizardPage currentpage;
	private NewRepositoryWizard parentwizard;
	/**
	 * Starts true so that getNextPage stays on this page unless the background job reaches its
	 * success path and clears it.
	 */
	private boolean confError = true;
	/**
	 * Set by the background job when a check fails, then shown by getNextPage on the UI thread
	 * after the job returns.
	 */
	private String errorMsgs;
	
	/**
	 * Each flag changes only while its own field has focus; updatePageComplete requires all four
	 * to be true.
	 */
	private boolean validConnectionName = false;
	private boolean validURL = false;
	private boolean validUserName = false;
	private boolean validPassword = false;
	
	private static final String REPOSITORY_ENTRY_PAGE_SETTINGS = "REPOSITORY_ENTRY_PAGE_SETTINGS"; //$NON-NLS-1$
		
	private static final String COMBO_STATE = "COMBO_STATE"; //$NON-NLS-1$
	
	/**
	 * Maximum number of URLs written back to the history by saveComboState.
	 */
	private static final int HISTORY_SIZE = 5;	
	
	/**
	 * History loaded by restoreComboState; saveComboState appends it after the newly used URL.
	 */
	private String[] comboState;

	public NewRepositoryEntryPage() { 
		super("wizardPage");
		setTitle("CA Endevor® Software Change Manager Repository definition");
		setDescription("Please specify information to create new connection to CA Endevor SCM");
		currentpage=this;
		// Replaced inside getNextPage's job before use, because the wizard is attached to the page
		// only when it is added.
		parentwizard=(NewRepositoryWizard) (currentpage.getWizard());
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		setControl(container);
		FormLayout fl_container = new FormLayout();
		container.setLayout(fl_container);
		
		Group grpRepository = new Group(container, SWT.NONE);
		FormData fd_grpRepository = new FormData();
		fd_grpRepository.width = 500;
		fd_grpRepository.height = 45;
		fd_grpRepository.right = new FormAttachment(100, -30);
		fd_grpRepository.top = new FormAttachment(0, 20);
		fd_grpRepository.left = new FormAttachment(0, 30);
		grpRepository.setLayoutData(fd_grpRepository);
		grpRepository.setText("Repository\r\n");
		grpRepository.setLayout(new FormLayout());
		
		Label lblLocalRepositoryName = new Label(grpRepository, SWT.NONE);
		FormData fd_lblLocalRepositoryName = new FormData();
		fd_lblLocalRepositoryName.top = new FormAttachment(0, 15);
		fd_lblLocalRepositoryName.left = new FormAttachment(0, 15);
		lblLocalRepositoryName.setLayoutData(fd_lblLocalRepositoryName);
		lblLocalRepositoryName.setText("Local Repository Name:");
		
		connectField = new Text(grpRepository, SWT.BORDER);
		// Every edit revalidates and recomputes completeness, so Next tracks the text as it is
		// typed.
		connectField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validateFields();
				updatePageComplete();
			}
		});
		FormData fd_connectField = new FormData();
		fd_connectField.left = new FormAttachment(lblLocalRepositoryName, 5);
		fd_connectField.top = new FormAttachment(0, 12);
		fd_connectField.width = 500;
		fd_connectField.right = new FormAttachment(100, -15);
		connectField.setLayoutData(fd_connectField);
		
		Group grpCaEndevorScm = new Group(container, SWT.NONE);
		grpCaEndevorScm.setLayout(new FormLayout());
		FormData fd_grpCaEndevorScm = new FormData();
		fd_grpCaEndevorScm.top = new FormAttachment(grpRepository, 20);
		fd_grpCaEndevorScm.right = new FormAttachment(100, -30);
		fd_grpCaEndevorScm.left = new FormAttachment(0, 30);
		grpCaEndevorScm.setLayoutData(fd_grpCaEndevorScm);
		grpCaEndevorScm.setText("CA Endevor® Software Change Manager Web Service");
		
		Label lblCaEndevorScm = new Label(grpCaEndevorScm, SWT.NONE);
		FormData fd_lblCaEndevorScm = new FormData();
		fd_lblCaEndevorScm.top = new FormAttachment(0, 15);
		fd_lblCaEndevorScm.left = new FormAttachment(0, 15);
		lblCaEndevorScm.setLayoutData(fd_lblCaEndevorScm);
		lblCaEndevorScm.setToolTipText("Please enter CA Endevor® Software Change Manager Web Service in form of protocol://host:port");
		lblCaEndevorScm.setText("URL:");
		
		urlField = new Combo(grpCaEndevorScm, SWT.BORDER);
		try {
			// Preconfigured URLs fill the combo first; any exception is only logged and the combo
			// keeps whatever items it has.
			if (UIPlugin.getDefault().getNdvrConf().getStringArray("url")!=null)
				urlField.setItems(UIPlugin.getDefault().getNdvrConf().getStringArray("url"));
		} catch (Exception e2) {
			UIPlugin.logInfo("failed combo box init ");
		}
		// Runs after setItems so saved history entries that duplicate configured URLs are not
		// added twice.
		restoreComboState(UIPlugin.getDefault().getDialogSettings());
		urlField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validateFields();
				updatePageComplete();
			}
		});
		FormData fd_urlField = new FormData();
		fd_urlField.left = new FormAttachment(lblCaEndevorScm, 5);
		fd_urlField.right = new FormAttachment(100, -15);
		fd_urlField.top = new FormAttachment(0, 12);
		urlField.setLayoutData(fd_urlField);
		
		Label lblUserName = new Label(grpCaEndevorScm, SWT.NONE);
		FormData fd_lblUserName = new FormData();
		fd_lblUserName.top = new FormAttachment(urlField, 15);
		fd_lblUserName.left = new FormAttachment(0, 15);
		lblUserName.setLayoutData(fd_lblUserName);
		lblUserName.setText("Mainframe User ID:");
		
		usernameField = new Text(grpCaEndevorScm, SWT.BORDER);
		usernameField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validateFields();
				updatePageComplete();
			}
		});
		FormData fd_usernameField = new FormData();
		fd_usernameField.top = new FormAttachment(urlField, 12);
		fd_usernameField.width = 120;
		fd_usernameField.left = new FormAttachment(lblUserName, 5);
		usernameField.setLayoutData(fd_usernameField);
		// User IDs are capped at eight characters; the password field below has the same limit.
		usernameField.setTextLimit(8);
		
		Label lblPassword = new Label(grpCaEndevorScm, SWT.NONE);
		FormData fd_lblPassword = new FormData();
		fd_lblPassword.top = new FormAttachment(urlField, 15);
		fd_lblPassword.left = new FormAttachment(usernameField, 15);
		lblPassword.setLayoutData(fd_lblPassword);
		lblPassword.setText("Mainframe Password:");
		
		passwordField = new Text(grpCaEndevorScm, SWT.BORDER);
		passwordField.setEchoChar('*');
		passwordField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validateFields();
				updatePageComplete();
			}
		});
		passwordField.addFocusListener(new FocusListener() {

			@Override
			public void focusLost(FocusEvent e) {
			
			}
			
			@Override
			public void focusGained(FocusEvent e) {
			}
		});
		FormData fd_passwordField = new FormData();
		fd_passwordField.top = new FormAttachment(urlField, 12);
		fd_passwordField.left = new FormAttachment(lblPassword, 5);
		fd_passwordField.width = 120;
		fd_passwordField.right = new FormAttachment(100, -15);
		passwordField.setLayoutData(fd_passwordField);
		passwordField.setTextLimit(8);
		// Starts incomplete so Next stays disabled until all four fields have been validated.
		setPageComplete(false);


	}
	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.WizardPage#getNextPage()
	 */
	@Override
	public IWizardPage getNextPage() {
		
		conn=new Connection();
		// User ID is upper-cased and the repository name is trimmed; the password is kept exactly
		// as typed.
		conn.setUserName(usernameField.getText().toUpperCase());
		conn.setConnectionName(connectField.getText().trim());
		conn.setUserPassword(passwordField.getText());
		try {
			connectionURL=new URL(urlField.getText());
		} catch (MalformedURLException e1) {
			setErrorMessage("Please specify Endevor Service url location");
			// Returning this page makes the dialog stay here with the error shown.
			return this;
		}
		
		String serverName = connectionURL.getHost();
		String serverPort = Integer.toString(connectionURL.getPort() == -1 ? connectionURL.getDefaultPort() : connectionURL.getPort());
		String serverProtocol=connectionURL.getProtocol();

	    conn.setServerName(serverName);
	    conn.setPort(serverPort);
	    conn.setProtocol(serverProtocol);
	    conn.setServiceURL(connectionURL.toString());
	    
	    
	    // Runs off the UI thread (fork is true below), so it only records results in fields that
	    // the UI thread reads after run returns.
	    IRunnableWithProgress op = new IRunnableWithProgress() {
			public void run(IProgressMonitor progress) {

				progress.beginTask("Gathering CA Endevor SCM configurations ",
						0);

				// check endevor version and fail if it cannot be determined
				EndevorVersion endevor_version = new EndevorVersion();
				// A null version means the service could not be used; version messages starting
				// with "Unsupported" get extra advice to change the URL.
				if (endevor_version.getEndevorVersion(conn) == null) {
					confError = true;
					errorMsgs = endevor_version.getMessage();
					if (errorMsgs.startsWith("Unsupported"))
						errorMsgs = errorMsgs
								+ " or update the URL";
					return;
				}

				// retrieve endevor configurations
				EndevorConfigurationThread confThread = new EndevorConfigurationThread();

				confThread.setRepo(conn);
				confThread.run();

				while (confThread.isAlive())
					progress.worked(1);

				progress.done();

				// On failure the wizard receives nothing and the page keeps the job's error text.
				if (confThread.isFailure()) {
					confError = true;
					errorMsgs = confThread.getErrMsg();
					return;
				}

				configurations = confThread.getConfigurations();
				// The wizard is read again here because the constructor ran before the page was
				// added to it.
				parentwizard = (NewRepositoryWizard) (currentpage.getWizard());
				parentwizard.setConfigurations(configurations);
				parentwizard.setConn(conn);
				// Cleared only after the configurations and connection have been handed to the
				// wizard.
				confError = false;
			}
		};
		try {
			// Forked and cancelable; the dialog shows the progress bar while this runs.
			getContainer().run(true, true, op);
		} catch (InvocationTargetException e) {
			UIPlugin.logError(e.getCause());
			setMessage(null);
			setErrorMessage("Unable to gather configurations Please review selected Web Service location and validate its availability");
			return this;
		} catch (InterruptedException e) {
			
			// Cancellation leaves the page with no new message.
			return this;
		} catch (Exception e) {
			setMessage(null);
			setErrorMessage("Outer - Unable to gather configurations Please review selected Web Service location and validate its availability");
		}
		if (confError) {
			setMessage(null);
			setErrorMessage(errorMsgs);
			return this;
		}

		setMessage(null);
		setErrorMessage(null);
		// URL history is saved only after the service has been reached and the configurations have
		// arrived.
		saveComboState(UIPlugin.getDefault().getDialogSettings());
		// Delegates to the wizard, whose getNextPage adds the inventory selection page the first
		// time it is needed.
		return super.getNextPage();
	}

	public void handleEvent(Event event) {
		getWizard().getContainer().updateButtons();
	}
	
	/*
	 * update page complete status based on the validity of all fields
	 */
	private void updatePageComplete() {
		// Reset first so any false flag leaves the page incomplete; messages are cleared only when
		// all four flags pass.
		setPageComplete(false);
		if (validConnectionName &&
			validURL &&
			validUserName &&
			validPassword) {
			setMessage(null);
			setErrorMessage(null);
			setPageComplete(true);
		}
	}
	
	private void validateFields() {
		
		setMessage(null);
		// Clearing first removes a stale error once the edited field becomes valid.
		setErrorMessage(null);
		
		// Fields are created one after another in createControl; these null guards stop validation
		// at a field that does not exist yet.
		if (connectField == null)
			return;
		
		// Only the focused field is rechecked; the other flags keep their last values.
		if (connectField.isFocusControl()) {
			validConnectionName = false;
			String connectionName = connectField.getText().trim();
			if (connectionName.length() == 0) {
				setMessage(null);
				setErrorMessage(UIPlugin.bind("CALoginPage.repMissing"));
				return;
			}
			
			// Rejects a name that is already used by an existing connection.
			if (ConnectionList.getInstance().contains(connectionName, null)) {
				setMessage(null);
				setErrorMessage(UIPlugin.bind("CALoginPage.repAlreadyExist", connectionName));
				return;
			}
			
			validConnectionName = true;
		}
		
		if (urlField == null)
			return;
		
		if (urlField.isFocusControl()) {
			validURL = false;
			String url = urlField.getText();
			if (url.length() == 0) {
				setMessage(null);
				setErrorMessage("Please specify Endevor Service url location");
				return;
			}
			try {
				connectionURL=new URL(urlField.getText());
			} catch (MalformedURLException e1) {
				setMessage(null);
				setErrorMessage("Specified URL is not valid, please provide valid url");
				return;
			}
			
			String protocol=connectionURL.getProtocol();
			
			// Only http and https are accepted; other schemes that parse, such as ftp, are
			// rejected here.
			if (!protocol.equals("http") && !protocol.equals("https")) {
				setMessage(null);
				setErrorMessage("Unsupported protocol specified in the entered URL. Please select 'http' or 'https'");
				return;
			}
			int port = 80;			
			int serverPort = connectionURL.getPort();
			// With no explicit port, getPort returns -1 and the protocol default is used (80 for
			// http, 443 for https).
			if(serverPort==-1){
				port=connectionURL.getDefaultPort(); 		
			} else {
				port = serverPort;
			}
			if( port != 80 && port != 443 && (port < 0
	                || port < 1024
	                || port > 65535)) {
				setMessage(null);
				setErrorMessage(UIPlugin.bind("CALoginPage.serverPortInvalid"));
				return; 
			}
			validURL = true;
		}
		
		if (usernameField == null)
			return;
		
		if (usernameField.isFocusControl()) {
			validUserName = false;
			String userName = usernameField.getText();
			// Only emptiness is checked, so a user ID of spaces is accepted.
			if (userName.length() == 0) {
				setMessage(null);
				setErrorMessage(UIPlugin.bind("CALoginPage.userMissing"));
				return;
			}
			validUserName = true;
		}
		
		if (passwordField == null)
			return;
		
		if (passwordField.isFocusControl()) {
			validPassword = false;
			String password = passwordField.getText();
			if (password.length() == 0) {
				setMessage(null);
				setErrorMessage(UIPlugin.bind("CALoginPage.passwordMissing"));
				return;
			}
			validPassword = true;
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.WizardPage#canFlipToNextPage()
	 */
	public boolean canFlipToNextPage() {
		// Overridden so that button updates depend on completeness alone; the WizardPage default
		// also calls getNextPage, which here would contact the service.
		return isPageComplete();
	}

	/**
	 * @return the confError
	 */
	public boolean isConfError() {
		return confError;
	}

	/**
	 * @param confError the confError to set
	 */
	public void setConfError(boolean confError) {
		// Lets other code preset the flag that getNextPage checks after running the job.
		this.confError = confError;
	}	
	
    /**
     * Returns the persistent settings section for this page, creating it
     * as needed.
     *
     * @return IDialogSettings the section
     */
	protected IDialogSettings getDialogBoundsSettings() {
		IDialogSettings settings = UIPlugin.getDefault().getDialogSettings();
		// The section is created on first use, so later calls return the same section.
		IDialogSettings section = settings.getSection(REPOSITORY_ENTRY_PAGE_SETTINGS);
		if (section == null) {
			section = settings.addNewSection(REPOSITORY_ENTRY_PAGE_SETTINGS);
		}
		return section;
	}
	
	/**
	 * Restores last states of comboState
	 * 
	 * @param settings
	 *            dialogSettings for this plugin
	 */
	private void restoreComboState(IDialogSettings settings) {
		// An absent key returns null, which is replaced with an empty array so the save step can
		// always append it.
		comboState = settings.getArray(COMBO_STATE);
		if (comboState == null)
			comboState = new String[0];
		// Saved URLs are appended in their stored order, skipping null entries and any already in
		// the combo.
		for (String value : comboState) {
            boolean exists = false;
            for (String existingItem : urlField.getItems())
                if (existingItem != null
                        && existingItem.equals(value))
                    exists = true;
            if (!exists)
                if (value != null) 
                urlField.add(value);

        }
	}	
	
	/**
	 * Saves String[] of last selected items of the comboState 
	 * 
	 * @param settings
	 *            dialogSettings for this plugin
	 */
	private void saveComboState(IDialogSettings settings) {
		/*
		 * Ordered Set to make sure we always have the last selected item (from
		 * the user's point of view) on top
		 */
		LinkedHashSet<String> newState = new LinkedHashSet<String>();
		String newUrl = urlField.getText().trim();
		// The URL just used goes first; if it was already in the history, the set keeps only this
		// first position.
		newState.add(newUrl);
		newState.addAll(Arrays.asList(comboState));
		int size = Math.min(HISTORY_SIZE, newState.size());
		// keep only the newest HISTORY_SIZE entries
		String[] newStateArray = Arrays.copyOf(newState.toArray(new String[newState.size()]), size);
		settings.put(COMBO_STATE, newStateArray);
	}	
}
