/*
 * Immutable row of an element list: all seven fields are final and set once by the constructor,
 * keeping the element's full name, its environment, stage, system, subsystem and type names, and
 * the Project whose search returned it.
 */
package com.ca.endevor.model;

/**
 * One element of a project as the element list returns it.
 */
public class ElementViewElement {

    private final String full_element_name;
    private final String env_name;
    private final String stg_id;
    private final String sys_name;
    private final String sbs_name;
    private final String type_name;
    /**
     * Back reference to the owning project, so code given only an element can reach the project's
     * location, processor groups and packages.
     */
    private final Project project;

    public ElementViewElement(Project project, String full_element_name, String env_name, String stg_id,
            String sys_name, String sbs_name, String type_name) {
        this.project = project;
        this.full_element_name = full_element_name;
        this.env_name = env_name;
        this.stg_id = stg_id;
        this.sys_name = sys_name;
        this.sbs_name = sbs_name;
        this.type_name = type_name;
    }

    public Project getProject() {
        return project;
    }

    public String getFull_element_name() {
        return full_element_name;
    }

    public String getEnv_name() {
        return env_name;
    }

    public String getStg_id() {
        return stg_id;
    }

    public String getSys_name() {
        return sys_name;
    }

    public String getSbs_name() {
        return sbs_name;
    }

    public String getType_name() {
        return type_name;
    }
}
