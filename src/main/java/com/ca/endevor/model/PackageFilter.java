package com.ca.endevor.model;

/**
 * Values of the package list filters; A (all) leaves the filter out of the request.
 */
public class PackageFilter {

    /**
     * All, Standard or Emergency packages.
     */
    public enum PackageType {
        A, S, E
    }

    /**
     * All, Enterprise only, or eXcluding enterprise packages.
     */
    public enum EnterprisePackage {
        A, E, X
    }

    /**
     * All, Promotion only, or eXcluding promotion packages.
     */
    public enum PackagePromotion {
        A, P, X
    }
}
