/*
 * Holds one connection's package list behind its own lock; the getter returns the live list, which
 * Connection.updateProjectPackages hands to its projects, so they share it.
 */
package com.ca.endevor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The packages of one connection.
 */
public class PackageList {

    private ArrayList<PackageViewElement> packages = new ArrayList<PackageViewElement>();

    public synchronized ArrayList<PackageViewElement> getPackages() {
        return packages;
    }

    public synchronized void setPackages(ArrayList<PackageViewElement> packages) {
        this.packages = packages;
    }

    /**
     * Marks the packages listed for approval, by package id, and unmarks the others.
     */
    public synchronized void updatePackageApproverStatus(List<PackageViewElement> forApproval) {
        // Matches by package id, so each package ends flagged exactly when some entry has its id;
        // an empty forApproval clears every flag.
        for (PackageViewElement pkg : packages) {
            boolean awaiting = false;
            for (PackageViewElement approval : forApproval) {
                if (approval.getPkgId().equals(pkg.getPkgId())) {
                    awaiting = true;
                }
            }
            pkg.setAwaitingApproval(awaiting);
        }
    }
}
