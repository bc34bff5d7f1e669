/*
 * Refreshes one project in the background. It loads the types of the project's system through its
 * connection and starts a separate non-user job that prefetches processor groups. It then fetches
 * the project's map elements on this job's own thread. Cancellation is passed to the project
 * through isRetrieveJobCanceling(true).
 */
package com.ca.endevor.jobs;

import com.ca.endevor.model.Connection;
import com.ca.endevor.model.ConnectionList;
import com.ca.endevor.model.Project;
import com.ca.endevor.ui.UIPlugin;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class ProjectRetrieveJob extends Job {
	public static final String endevorFamily = "Endevor";  //$NON-NLS-1$
	public static final String jobFamily = "ProjectMapRetrieveJob";   //$NON-NLS-1$
	
	private Project project = null;
	private boolean forceProcAndTypeRetrieve = false;
	public ProjectRetrieveJob(Project prj,boolean forceRetrieve) {
		// The job name is the fixed family prefix followed by the localized refresh message bound
		// to the project name.
		super(endevorFamily + UIPlugin.bind("EndevorProjectRefresh", prj.getName())); //$NON-NLS-1$
		setPriority(Job.SHORT);
		project = prj;
		forceProcAndTypeRetrieve = forceRetrieve;
		
	}

	protected void canceling() {
		super.canceling();
		project.isRetrieveJobCanceling(true);
	}
	
	protected IStatus run(IProgressMonitor monitor) {
		Connection conn = ConnectionList.getInstance().getConnection(project.getConnection());
		conn.getTypes(project.getSystem(),forceProcAndTypeRetrieve);
		
		Job getProcGroups = new ProcGroupPrefetchJob(project);
		// This runs as a system job alongside this one, and run does not wait for it before
		// fetching map elements.
		getProcGroups.setUser(false);
		getProcGroups.schedule();
		
		project.fetchMapElements(true);

		return Status.OK_STATUS;
	}
	
	@Override
	public boolean belongsTo(Object family) {
		// Allow anything using a specific family, OR
		// Those things with the same family as the project
		
		if (family.equals(jobFamily)) {
			return true;
		}
		if (family.equals(jobFamily+project.getName())) {
			return true;
		}
		// Any other family goes to Job.belongsTo, which by default matches nothing.
		return super.belongsTo(family);
	}
	

}
