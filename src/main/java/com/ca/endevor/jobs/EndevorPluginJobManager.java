package com.ca.endevor.jobs;

import com.ca.endevor.ui.UIPlugin;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Waits for the plug-in's jobs by family.
 */
public class EndevorPluginJobManager {

	private static EndevorPluginJobManager instance = null;

	private EndevorPluginJobManager() {
	}

	public synchronized static EndevorPluginJobManager getInstance() {
		if (instance == null) {
			instance = new EndevorPluginJobManager();
		}
		return instance;
	}

	/**
	 * Returns once no job of the family is waiting or running, or the monitor is canceled.
	 */
	public void waitForJob(Object family, IProgressMonitor monitor) {
		try {
			Job.getJobManager().join(family, monitor);
		} catch (InterruptedException e) {
			UIPlugin.logError(e);
		}
	}
}
