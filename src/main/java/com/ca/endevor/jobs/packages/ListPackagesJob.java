/*
 * Asks the controller for one connection's packages, passing no approver id, and stores the result
 * in the connection's package list. It then calls updateProjectPackages on the connection and
 * refreshes the package view. The quiet flag only sets the severity of failure statuses, INFO when
 * quiet and ERROR otherwise; success is always OK. The controller is a static field that the first
 * job fills and later jobs share.
 */
package com.ca.endevor.jobs.packages;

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

public class ListPackagesJob extends Job {
    public static final String jobFamily = "RefreshPackagesJob";
    private static PackageViewController pvc;

    private Connection conn = null;
    /**
     * Severity used for failure results, set once in the constructor from isQuiet.
     */
    int status = IStatus.INFO;

    public ListPackagesJob(String name, Connection conn, boolean isQuiet) {
        super(name);

        if (pvc == null) {
            pvc = PackageViewController.getInstance();
        }

        this.conn = conn;
        this.status = isQuiet ? IStatus.INFO : IStatus.ERROR;
        setPriority(Job.INTERACTIVE);
    }

    public boolean belongsTo(Object family) {
        // The family is jobFamily plus the connection name; the approval job waits on exactly this
        // value.
        if (family.equals(jobFamily + this.conn.getConnectionName())) {
            return true;
        }
        return super.belongsTo(family);
    }

    protected IStatus run(IProgressMonitor monitor) {

        ProcessedActionResponse response = null;
        try {
            UIPlugin.logInfo("[" + conn.getConnectionName() + "] - List packages");
            String resultJSON = null;
            try {
                resultJSON = pvc.processPackageFilter(conn, null);
            } catch (WebApplicationException e) {
                // The error body, when present, is parsed and logged like a normal result, and the
                // job then returns before touching the package list or the view.
                Response errorResponse = e.getResponse();
                if (errorResponse.hasEntity()) {
                    resultJSON = errorResponse.readEntity(String.class);
                }
                response = new ProcessedActionResponse(resultJSON);

                pvc.logResult(response, this.conn.getConnectionName(), "List packages", e);
                return new EndevorStatus(this.status, "List Packages", "List Packages failed", response);
            }
            response = new ProcessedActionResponse(resultJSON);

            ArrayList<PackageViewElement> responsePkgList = response.getProcessedData(PackageViewElement.class);

            PackageList pkgList = conn.getPackageList();

            if (!responsePkgList.isEmpty()) {
                pkgList.setPackages(responsePkgList);
            } else {
                // An empty result empties the existing list in place instead of replacing it, so
                // packages from an earlier listing do not remain.
                pkgList.getPackages().clear();
            }
            // This runs for both empty and non-empty results, after the list has been updated.
            conn.updateProjectPackages();

            pvc.logResult(response, conn.getConnectionName(), "List packages", null);

        } catch (Exception e) {
            pvc.logResult(conn.getConnectionName(), "List packages", e);
            return new Status(this.status, "List Packages", "List Packages failed", e);
        }

        pvc.refreshPackageView();

        return new EndevorStatus(IStatus.OK, "List Packages", "List Packages ended", response);
    }

}
