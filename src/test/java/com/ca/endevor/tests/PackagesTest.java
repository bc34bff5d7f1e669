/*
 * Exercises the package list jobs and the REST client built by EndevorServiceRestCustomized
 * against the server at TestSupport.URL. run schedules a job and pumps the event loop until it has
 * a result. ids reads the package ids held on the connection. withOldPackage seeds that list with
 * a single OLD package, so a test can tell whether a job replaced the list or kept it.
 */
package com.ca.endevor.tests;

import static com.ca.endevor.tests.TestSupport.*;
import static org.junit.Assert.*;

import com.ca.endevor.jobs.packages.ListPackageForApprovalJob;
import com.ca.endevor.jobs.packages.ListPackagesJob;
import com.ca.endevor.model.Connection;
import com.ca.endevor.model.PackageFilter;
import com.ca.endevor.model.PackageViewElement;
import com.ca.endevor.service.EndevorStatus;
import com.ca.endevor.service.ProcessedActionResponse;
import com.ca.endevor.service.stub.EndevorServiceRestCustomized;

import java.net.URI;
import java.util.List;
import java.util.stream.Collectors;

import javax.ws.rs.client.Client;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.Job;
import org.glassfish.jersey.client.authentication.HttpAuthenticationFeature;
import org.junit.Test;

/**
 * The package list jobs and the REST client against the stand-in.
 */
public class PackagesTest {

	static IStatus run(Job job) {
		job.schedule();
		// getResult stays null until the job finishes, so this waits for completion and fails
		// after 30 seconds.
		waitFor(job.getName(), () -> job.getResult() != null);
		return job.getResult();
	}

	static List<String> ids(Connection conn) {
		return conn.getPackageList().getPackages().stream().map(PackageViewElement::getPkgId).collect(Collectors.toList());
	}

	static Connection withOldPackage(Connection conn) {
		conn.getPackageList().setPackages(
				new ProcessedActionResponse("{\"data\":[{\"pkgId\":\"OLD\"}]}").getProcessedData(PackageViewElement.class));
		return conn;
	}

	@Test
	public void listsPackagesAndMarksThoseAwaitingTheUsersApproval() {
		Connection conn = connection("PACKAGES", "USER1", "SECRET1", "NDVRDEV");
		assertEquals(IStatus.OK, run(new ListPackagesJob("list", conn, false)).getSeverity());
		assertEquals(List.of("PKGPAY01", "PKGPAY02", "PKGHR01", "PKGHR02"), ids(conn));
		// The approval check reads the list the first job filled; of its four packages, only
		// PKGPAY02 is expected to await USER1's approval.
		assertEquals(IStatus.OK, run(new ListPackageForApprovalJob("approval", conn, "USER1")).getSeverity());
		assertEquals(List.of("PKGPAY02"), conn.getPackageList().getPackages().stream()
				.filter(PackageViewElement::isAwaitingApproval).map(PackageViewElement::getPkgId).collect(Collectors.toList()));
	}

	@Test
	public void serverErrorKeepsTheListAndCarriesTheMessages() {
		Connection conn = withOldPackage(connection("PKGERROR", "USER1", "WRONG", "NDVRDEV"));
		// Both settings run on the same connection: quiet reports the failure as INFO and
		// non-quiet as ERROR. Either way the server's message is carried on the EndevorStatus and
		// OLD stays in the list.
		for (boolean quiet : new boolean[] { true, false }) {
			IStatus status = run(new ListPackagesJob("list", conn, quiet));
			assertEquals(quiet ? IStatus.INFO : IStatus.ERROR, status.getSeverity());
			assertEquals(List.of("API0034E USER OR PASSWORD IS NOT VALID"), ((EndevorStatus) status).getResponse().getMessages());
			assertEquals(List.of("OLD"), ids(conn));
		}
	}

	@Test
	public void emptyListClearsTheOldPackages() {
		Connection conn = withOldPackage(connection("PKGEMPTY", "USER1", "SECRET1", "NDVRPROD"));
		// A successful but empty answer replaces OLD with nothing, unlike the failing case above.
		assertEquals(IStatus.OK, run(new ListPackagesJob("list", conn, true)).getSeverity());
		assertTrue(ids(conn).isEmpty());
	}

	@Test
	public void onePackageByNameLeavesTheAllFiltersOut() {
		Client client = EndevorServiceRestCustomized.createClient();
		// Basic authentication is registered on the client directly, because this test does not go
		// through a connection.
		client.register(HttpAuthenticationFeature.basic("USER1", "SECRET1"));
		EndevorServiceRestCustomized.DatasourcePackagesCustomized packages = EndevorServiceRestCustomized
				.datasourcePackagesCustomized(client, URI.create(URL + "/EndevorService/rest"), "NDVRDEV");
		// The A values for type, enterprise and promotion are passed every time; with them, a null
		// status or APPROVED finds PKGHR01, while INEDIT finds nothing.
		for (String[] status : new String[][] { null, { "APPROVED" }, { "INEDIT" } }) {
			String json = packages.packagenameCustomized("PKGHR01").getAsJson(status, PackageFilter.PackageType.A,
					PackageFilter.EnterprisePackage.A, PackageFilter.PackagePromotion.A, null, null, null, String.class);
			List<PackageViewElement> found = new ProcessedActionResponse(json).getProcessedData(PackageViewElement.class);
			assertEquals(status != null && status[0].equals("INEDIT") ? 0 : 1, found.size());
		}
		client.close();
	}
}
