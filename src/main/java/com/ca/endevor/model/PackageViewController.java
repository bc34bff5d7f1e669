package com.ca.endevor.model;

import com.ca.endevor.jobs.packages.ListPackageForApprovalJob;
import com.ca.endevor.jobs.packages.ListPackagesJob;
import com.ca.endevor.service.ProcessedActionResponse;
import com.ca.endevor.service.stub.EndevorServiceRestCustomized;
import com.ca.endevor.ui.UIPlugin;
import com.ca.endevor.ui.views.PackageView;

import java.net.URI;

import javax.ws.rs.client.Client;

import org.glassfish.jersey.client.authentication.HttpAuthenticationFeature;

/**
 * Lists the packages of the connections over REST and keeps the packages view up to date.
 */
public class PackageViewController {

    private static PackageViewController instance = null;

    private PackageViewController() {
    }

    public synchronized static PackageViewController getInstance() {
        if (instance == null) {
            instance = new PackageViewController();
        }
        return instance;
    }

    /**
     * GETs the connection's packages as JSON with the user's credentials. With an approver, only
     * the packages awaiting that approver are listed.
     */
    public String processPackageFilter(Connection conn, String approverId) {
        // The client stays open: an error response is read by the caller.
        Client client = EndevorServiceRestCustomized.createClient();
        client.register(HttpAuthenticationFeature.basic(conn.getUserName(), conn.getUserPassword()));
        URI baseURI = URI.create(conn.getProtocol() + "://" + conn.getServerName() + ":" + conn.getPort()
                + "/EndevorService/rest");
        return EndevorServiceRestCustomized.datasourcePackagesCustomized(client, baseURI, conn.getDataSource())
                .getAsJson(null, PackageFilter.PackageType.A, PackageFilter.EnterprisePackage.A,
                        PackageFilter.PackagePromotion.A, null, null, approverId, String.class);
    }

    public void refreshPackageList(Connection conn, boolean quiet) {
        new ListPackagesJob("SCM: List packages in " + conn.getConnectionName(), conn, quiet).schedule();
    }

    public void getListOfPackagesForApproval(Connection conn) {
        new ListPackageForApprovalJob("SCM: Get packages for approval in " + conn.getConnectionName(), conn,
                conn.getUserName()).schedule();
    }

    public void refreshPackageView() {
        PackageView.refreshView();
    }

    /**
     * Logs the messages of the response, and the failure when there is one.
     */
    public void logResult(ProcessedActionResponse response, String connName, String action, Exception e) {
        String text = "[" + connName + "] - " + action + ": RC = " + response.getReturnCode() + "; "
                + String.join("\n", response.getMessages());
        if (e == null) {
            UIPlugin.logInfo(text);
        } else {
            UIPlugin.logError(text, e);
        }
    }

    public void logResult(String connName, String action, Exception e) {
        UIPlugin.logError("[" + connName + "] - " + action + " failed: " + e.getMessage(), e);
    }
}
