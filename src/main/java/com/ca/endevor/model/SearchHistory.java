/*
 * Keeps every added project, duplicates included, in one static list under the class lock;
 * getProjects returns a copy that callers can iterate without the lock.
 */
package com.ca.endevor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The projects of the searches performed, oldest first.
 */
public class SearchHistory {

    private static final List<Project> projects = new ArrayList<Project>();

    public static synchronized void addProject(Project prj) {
        projects.add(prj);
    }

    public static synchronized List<Project> getProjects() {
        return new ArrayList<Project>(projects);
    }
}
