package com.ca.endevor.ui.wizards;

import com.ca.endevor.model.Connection;
import com.ca.endevor.service.stub.EndevorServiceStub;
import com.ca.endevor.ui.UIPlugin;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard for a new repository connection: the entry page first, then inventory selection and
 * filter pages added on demand.
 */
public class NewRepositoryWizard extends Wizard implements INewWizard {

	private NewRepositoryEntryPage entryPage;
	private EndevorInventorySelectionPage inventorySelectionPage;
	private EndevorInventoryFilterPage inventoryFilterPage;
	private Connection conn;
	private EndevorServiceStub.Configuration[] configurations;
	
	/**
	 * @see org.eclipse.jface.wizard.IWizard#needsPreviousAndNextButtons()
	 */
	
	@Override
	public boolean needsPreviousAndNextButtons() {
		return true;
	}

	public NewRepositoryWizard() {
		super();
		setWindowTitle(UIPlugin.bind("new"));
		initializeDefaultPageImageDescriptor();
		// The entry page runs its configuration fetch through the container, which needs a
		// progress monitor.
		setNeedsProgressMonitor(true);
		RGB color = new RGB(255, 0, 0);
		setTitleBarColor(color);
	}
	
    /**
     * getNextPage - return next page of the Wizard, adding the inventory
     * pages on demand
     * 
     * @return next page of the Wizard
     */
	@Override
	public IWizardPage getNextPage(IWizardPage page) {
		// Each inventory page is created and appended once, the first time the page before it asks
		// for a successor; super.getNextPage then returns it.
		if (page == entryPage) {
			if (inventorySelectionPage == null) {
				inventorySelectionPage = new EndevorInventorySelectionPage();
				addPage(inventorySelectionPage);
			}
		} else if (page == inventorySelectionPage) {
			if (inventoryFilterPage == null) {
				inventoryFilterPage = new EndevorInventoryFilterPage();
				addPage(inventoryFilterPage);
			}
			else if (page == inventoryFilterPage) {
				return null;
			}
			
		}
		return super.getNextPage(page);
	}
	
	/**
	 * Sets the title bar color for the wizard.
	 * 
	 * @param color the preferred color value
	 */
	@Override
	public void setTitleBarColor(RGB color) {
		super.setTitleBarColor(color);
	}

	/**
	 *Adds the entryPage to the wizard's list of pages
	 */
	@Override
	public void addPages() {
		entryPage = new NewRepositoryEntryPage();
		addPage(entryPage);
	}

	/**
	 * performFinish - is called when click Finish
	 * 
	 * @return false if failed to finish
	 */
	public boolean performFinish() {
		boolean bResult = true;
		if (!bResult)
			return false;
		// Once the filter page exists, conn, which the entry page set, decides whether the filter
		// page or the selection page does the finishing work.
		if (inventoryFilterPage != null) {
			
			if (conn.isFilteringOptionsSet()) {
				bResult = inventoryFilterPage.finish();
			} else {
				bResult = inventorySelectionPage.finish();
			}
			if (!bResult)
				return false;
		} else {
			bResult = inventorySelectionPage.finish();
			if (!bResult)
				return false;
		}

		if (!bResult)
			return false;
		return true;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.IWizard#needsProgressMonitor()
	 */
	@Override
	public boolean needsProgressMonitor() {
		// Always true, whatever was passed to setNeedsProgressMonitor.
		return true;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#setNeedsProgressMonitor(boolean)
	 */
	@Override
	public void setNeedsProgressMonitor(boolean b) {
		super.setNeedsProgressMonitor(b);
	}

	/**
	 * Create an ImageDescriptor to be used as the default ImageDescriptor
	 * for wizard pages.
	 *
	 */
	protected void initializeDefaultPageImageDescriptor() {
		final String sIconPath = "icons/large/"; //$NON-NLS-1$
		try {
			// The banner image is resolved relative to the plugin bundle root; a malformed URL
			// leaves the default page image unset.
			URL installURL = UIPlugin.getDefault().getBundle().getEntry("/"); //$NON-NLS-1$
			URL url = new URL(installURL, sIconPath + "newconnect_wizban.gif"); //$NON-NLS-1$
			ImageDescriptor desc = ImageDescriptor.createFromURL(url);
			setDefaultPageImageDescriptor(desc);

		} catch (MalformedURLException e) {
			// ignore
		}
	}

	/**
	 * @return the conn
	 */
	public Connection getConn() {
		return conn;
	}

	/**
	 * @param conn the conn to set
	 */
	public void setConn(Connection conn) {
		this.conn = conn;
	}

	/**
	 * @return the configurations
	 */
	public EndevorServiceStub.Configuration[] getConfigurations() {
		return configurations;
	}

	/**
	 * @param configurations the configurations to set
	 */
	public void setConfigurations(EndevorServiceStub.Configuration[] configurations) {
		this.configurations = configurations;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#canFinish()
	 */
	@Override
	public boolean canFinish() {
		// Finish is never offered on the entry page. On the selection page it follows that page's
		// completeness, and on any later page it is always allowed.
		if (getContainer().getCurrentPage()==this.entryPage) return false;
		
		if (getContainer().getCurrentPage()==this.inventorySelectionPage) return super.getContainer().getCurrentPage().isPageComplete();
		return true;
		
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		
	}
}
