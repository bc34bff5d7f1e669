package com.ca.endevor.model;

/**
 * One package as the web service lists it, and whether it awaits the connection user's approval.
 */
public class PackageViewElement {

    private String pkgId;
    private String description;
    private String status;
    private String type;
    private String enterprise;
    private String promotion;
    private String targetEnv;
    private String targetStg;
    private transient boolean awaitingApproval = false;

    public String getPkgId() {
        return pkgId;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public boolean isAwaitingApproval() {
        return awaitingApproval;
    }

    public void setAwaitingApproval(boolean awaitingApproval) {
        this.awaitingApproval = awaitingApproval;
    }
}
