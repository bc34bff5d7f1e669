package com.ca.endevor.ui;

import java.net.URL;
import java.util.ResourceBundle;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the plug-in: messages, logging and the SCM settings shipped in the
 * bundle.
 */
public class UIPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ca.endevor.ui"; //$NON-NLS-1$

	/**
	 * Settings file at the bundle root; its "url" entries fill the URL combo of the new repository
	 * wizard.
	 */
	private static final String NDVR_CONF = "ndvr.properties"; //$NON-NLS-1$

	private static UIPlugin plugin;

	private static final ResourceBundle resourceBundle = ResourceBundle
			.getBundle("com.ca.endevor.ui.UIPluginResources"); //$NON-NLS-1$

	private Configuration ndvrConf;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		// The element action dialogs open until the user unticks "Always open this dialog".
		getPreferenceStore().setDefault("pref_ao_signin_always_open_ao_dialog", true); //$NON-NLS-1$
		getPreferenceStore().setDefault("pref_ao_move_always_open_ao_dialog", true); //$NON-NLS-1$
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static UIPlugin getDefault() {
		return plugin;
	}

	/**
	 * Loaded on first use from the bundle's settings file.
	 */
	public synchronized Configuration getNdvrConf() throws ConfigurationException {
		if (ndvrConf == null) {
			URL url = getBundle().getEntry(NDVR_CONF);
			ndvrConf = new PropertiesConfiguration(url);
		}
		return ndvrConf;
	}

	/**
	 * The open view of this id in any workbench window; with show, the view is opened in the
	 * active page when it is not open. Runs on the UI thread.
	 */
	public static IViewPart findView(String id, boolean show) {
		IWorkbench workbench = PlatformUI.getWorkbench();
		for (IWorkbenchWindow window : workbench.getWorkbenchWindows()) {
			for (IWorkbenchPage page : window.getPages()) {
				IViewPart view = page.findView(id);
				if (view != null) {
					return view;
				}
			}
		}
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		if (window == null && workbench.getWorkbenchWindowCount() > 0) {
			window = workbench.getWorkbenchWindows()[0];
		}
		if (show && window != null && window.getActivePage() != null) {
			try {
				return window.getActivePage().showView(id);
			} catch (PartInitException e) {
				logError(e);
			}
		}
		return null;
	}

	public static String bind(String key) {
		return resourceBundle.getString(key);
	}

	public static String bind(String key, Object arg) {
		return NLS.bind(resourceBundle.getString(key), arg);
	}

	public static void logInfo(String message) {
		log(IStatus.INFO, message, null);
	}

	public static void logWarning(String message) {
		log(IStatus.WARNING, message, null);
	}

	public static void logError(String message) {
		log(IStatus.ERROR, message, null);
	}

	public static void logError(Throwable e) {
		log(IStatus.ERROR, String.valueOf(e.getMessage()), e);
	}

	public static void logError(String message, Throwable e) {
		log(IStatus.ERROR, message, e);
	}

	private static void log(int severity, String message, Throwable e) {
		getDefault().getLog().log(new Status(severity, PLUGIN_ID, message, e));
	}
}
