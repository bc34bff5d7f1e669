package com.ca.endevor.jobs;

import com.ca.endevor.model.ActionThrottle;
import com.ca.endevor.model.ConnectionList;
import com.ca.endevor.model.Project;
import com.ca.endevor.service.stub.EndevorServiceStub;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Fetches the GEN processor groups of a project's location and keeps them on the project.
 */
public class ProcGroupPrefetchJob extends Job {
	public static final String jobFamily = "ProcGroupPrefetchJob"; //$NON-NLS-1$

	private final Project project;

	public ProcGroupPrefetchJob(Project prj) {
		super(ProjectRetrieveJob.endevorFamily + ": processor groups of " + prj.getName()); //$NON-NLS-1$
		project = prj;
	}

	protected IStatus run(IProgressMonitor monitor) {
		List<EndevorServiceStub.ProcessorGroup> groups = ActionThrottle.getInstance()
				.getProcGroups(ConnectionList.getInstance().getConnection(project.getConnection()), project);
		// A RED repository gives null; the groups fetched before stay.
		if (groups != null) {
			project.setProcessorGroups(groups);
		}
		return Status.OK_STATUS;
	}

	@Override
	public boolean belongsTo(Object family) {
		return family.equals(jobFamily) || super.belongsTo(family);
	}
}
