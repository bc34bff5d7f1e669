/*
 * Runs ProjectRetrieveJob on a project built for a connection and checks the retrieved elements,
 * the types held on the connection and the project's processor groups. project fills a project
 * with a fixed name and stage 1, and ElementActionsTest reuses it. retrieve waits for the job and
 * for any ProcGroupPrefetchJob still running. A search that matches nothing must only log a
 * warning.
 */
package com.ca.endevor.tests;

import static com.ca.endevor.tests.TestSupport.*;
import static org.junit.Assert.*;

import com.ca.endevor.jobs.ProcGroupPrefetchJob;
import com.ca.endevor.jobs.ProjectRetrieveJob;
import com.ca.endevor.model.Connection;
import com.ca.endevor.model.Project;
import com.ca.endevor.service.stub.EndevorServiceStub;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.Job;
import org.junit.Test;

/**
 * ProjectRetrieveJob: types, processor groups and elements of a project.
 */
public class ProjectRetrieveTest {

	static Project project(Connection conn, String env, String sys, String sub, String type, String element) {
		Project prj = new Project();
		prj.setName("RETRIEVE");
		prj.setPath(conn.getConnectionName());
		// Path and connection are both set to the connection's name, which ties the project to
		// that defined connection.
		prj.setConnection(conn.getConnectionName());
		prj.setEnvironment(env);
		prj.setStage("1");
		prj.setSystem(sys);
		prj.setSubsystem(sub);
		prj.setType(type);
		prj.setElement(element);
		return prj;
	}

	static void retrieve(Project prj) {
		Job job = new ProjectRetrieveJob(prj, false);
		job.schedule();
		// The wait also requires that no job of ProcGroupPrefetchJob's family is left, so the
		// processor groups are in place before the assertions run.
		waitFor("retrieve", () -> job.getResult() != null
				&& Job.getJobManager().find(ProcGroupPrefetchJob.jobFamily).length == 0);
	}

	@Test
	public void retrievesElementsTypesAndGenProcessorGroups() {
		Connection conn = connect("RETRIEVE", "USER1", "SECRET1", "NDVRDEV");
		// ACCT* and COB?L are patterns; they match ACCTPAY and COBOL in the expected elements.
		Project prj = project(conn, "DEV", "FINANCE", "ACCT*", "COB?L", "*");
		retrieve(prj);
		assertEquals(List.of("PAYROLL1 DEV 1 FINANCE ACCTPAY COBOL", "PAYROLL2 DEV 1 FINANCE ACCTPAY COBOL"),
				prj.getElements().stream().map(e -> e.getFull_element_name() + " " + e.getEnv_name() + " "
						+ e.getStg_id() + " " + e.getSys_name() + " " + e.getSbs_name() + " " + e.getType_name())
						.collect(Collectors.toList()));
		List<EndevorServiceStub.Type> types = conn.getTypes("FINANCE", false);
		// Duplicates are kept: DEV COBOL appears twice among the four types.
		assertEquals(List.of("DEV COBOL", "DEV JCL", "DEV COBOL", "QA COBOL"),
				types.stream().map(t -> t.getEnvName() + " " + t.getTypeName()).collect(Collectors.toList()));
		assertEquals(List.of("CBLGEN", "JCLGEN"), prj.getProcessorGroups().stream()
				.map(EndevorServiceStub.ProcessorGroup::getProcGroupName).collect(Collectors.toList()));
	}

	@Test
	public void searchMatchingNoElementGivesAnEmptyList() {
		Connection conn = connect("NOMATCH", "USER1", "SECRET1", "NDVRDEV");
		Project prj = project(conn, "DEV", "FINANCE", "*", "*", "NOSUCH*");
		try (LogCapture log = new LogCapture()) {
			retrieve(prj);
			assertTrue(prj.getElements().isEmpty());
			assertTrue(log.contains(IStatus.WARNING, "API0004W NO MATCHING ELEMENT FOUND"));
			// No match counts as a warning, not an error: the element list is empty and nothing of
			// ERROR severity is logged.
			assertFalse(log.entries.stream().anyMatch(s -> s.getSeverity() == IStatus.ERROR));
		}
	}
}
