/*
 * Fetches the packages awaiting a given approver on one connection, marks them in that
 * connection's package list, then refreshes the package view. The controller is held in a static
 * field that the first constructed job sets and all later jobs share. When the approver query
 * returns rows, the job first waits for the same connection's package-listing job, so the approver
 * flags land on the list that job produced. Failures are logged through the controller and
 * returned with INFO severity.
 */
package com.ca.endevor.jobs.packages;

import com.ca.endevor.jobs.EndevorPluginJobManager;
import com.ca.endevor.model.Connection;
import com.ca.endevor.model.PackageList;
import com.ca.endevor.model.PackageViewController;
import com.ca.endevor.model.PackageViewElement;
import com.ca.endevor.service.EndevorStatus;
import com.ca.endevor.service.ProcessedActionResponse;
import com.ca.endevor.ui.UIPlugin;

import java.util.ArrayList;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class ListPackageForApprovalJob extends Job {
    public static final String jobFamily = "PackagesForApprovalJob";
    private static PackageViewController pvc;

    private Connection conn = null;
    private String approverId = null;

    public ListPackageForApprovalJob(String name, Connection conn, String approverId) {
        super(name);

        if (pvc == null) {
            pvc = PackageViewController.getInstance();
        }

        this.conn = conn;
        this.approverId = approverId;
        setPriority(Job.INTERACTIVE);
    }

    public boolean belongsTo(Object family) {
        // This matches only jobFamily followed by the connection name, so waiting or cancelling
        // targets one connection's approval jobs.
        if (family.equals(jobFamily + this.conn.getConnectionName())) {
            return true;
        }
        return super.belongsTo(family);
    }

    protected IStatus run(IProgressMonitor monitor) {
        setName("Endevor: Get packages for approval in " + this.conn.getConnectionName());
        ProcessedActionResponse response = null;
        try {
            UIPlugin.logInfo("[" + conn.getConnectionName() + "] - Get packages for approval");
            String resultJSON = null;
            try {
                resultJSON = pvc.processPackageFilter(conn, this.approverId);
            } catch (WebApplicationException e) {
                Response errorResponse = e.getResponse();
                if (errorResponse.hasEntity()) {
                    resultJSON = errorResponse.readEntity(String.class);
                }
                response = new ProcessedActionResponse(resultJSON);
                pvc.logResult(response, conn.getConnectionName(), "Get packages for approval", e);
                return new EndevorStatus(IStatus.INFO, "List Packages",
                        "List Packages failed", response);
            }
            response = new ProcessedActionResponse(resultJSON);
            ArrayList<PackageViewElement> responsePkgList = response.getProcessedData(PackageViewElement.class);

            PackageList pkgList = conn.getPackageList();
            if (!responsePkgList.isEmpty()) {

                // This blocks until any package-listing job of this connection ends. An empty
                // result skips both the wait and the update.
                EndevorPluginJobManager.getInstance().waitForJob(ListPackagesJob.jobFamily + conn.getConnectionName(),
                        monitor);
                pkgList.updatePackageApproverStatus(responsePkgList);
            }
            pvc.logResult(response, conn.getConnectionName(), "Get packages for approval", null);
        } catch (Exception e) {
            // Any other failure returns before refreshPackageView, so the view is left as it was.
            pvc.logResult(conn.getConnectionName(), "Get packages for approval", e);
            return new Status(IStatus.INFO, "List Packages", "List Packages failed", e);
        }

        pvc.refreshPackageView();
        return new EndevorStatus(IStatus.OK, "List Packages", "List Packages ended", response);
    }
}
