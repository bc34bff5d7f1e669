/*
 * Describes one search of a repository and holds what it retrieved. The search fields are plain
 * text stored as given; fetchMapElements fills the element list through ActionThrottle,
 * ProcGroupPrefetchJob replaces the processor groups, and Connection.updateProjectPackages
 * replaces the packages. A cancel flag set through isRetrieveJobCanceling lets a retrieve in
 * progress be discarded.
 */
package com.ca.endevor.model;

import com.ca.endevor.service.ResultsPkg;
import com.ca.endevor.service.stub.EndevorServiceStub;
import com.ca.endevor.ui.views.providers.ProjectTreeViewContentProvider;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A search of one repository: the location and names searched, and the elements, processor groups
 * and packages retrieved for it.
 */
public class Project implements IProject {

    private String name;
    private String connection;
    private String path;
    private String environment;
    private String system;
    private String subsystem;
    private String stage;
    private String type;
    private String element;
    private String CCID;
    private String description;
    /**
     * Volatile so a cancel set on one thread is seen, without locking, by the thread running
     * fetchMapElements.
     */
    private volatile boolean retrieveJobCanceling = false;
    /**
     * Replaced, never modified here: fetchMapElements swaps in a new list, so a caller holding the
     * old one keeps the old elements.
     */
    private LinkedList<ElementViewElement> elements = new LinkedList<ElementViewElement>();
    private List<EndevorServiceStub.ProcessorGroup> processorGroups = new ArrayList<EndevorServiceStub.ProcessorGroup>();
    /**
     * Connection.updateProjectPackages stores the connection PackageList's own list here, so
     * approval flags set on that list show through this one.
     */
    private List<PackageViewElement> packages = new ArrayList<PackageViewElement>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getConnection() {
        return connection;
    }

    public void setConnection(String connection) {
        this.connection = connection;
    }

    /**
     * The name of the repository node the project was searched from.
     */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getSubsystem() {
        return subsystem;
    }

    public void setSubsystem(String subsystem) {
        this.subsystem = subsystem;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getElement() {
        return element;
    }

    public void setElement(String element) {
        this.element = element;
    }

    public String getCCID() {
        return CCID;
    }

    public void setCCID(String CCID) {
        this.CCID = CCID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Flags a cancel request for the retrieve in progress.
     */
    public void isRetrieveJobCanceling(boolean canceling) {
        retrieveJobCanceling = canceling;
    }

    /**
     * Fetches the project's elements through ActionThrottle and keeps them, unless a cancel
     * request came before or during the fetch. The flag is cleared for the next retrieve.
     */
    public void fetchMapElements(boolean refreshView) {
        // Three outcomes: a flag set before the call skips the fetch; a flag set during it, or a
        // null result, keeps the previous elements; otherwise the new list is stored and, if
        // asked, the tree view refreshed.
        LinkedList<ElementViewElement> list = null;
        if (!retrieveJobCanceling) {
            list = ActionThrottle.getInstance().getMapElements(this, new ResultsPkg());
        }
        if (!retrieveJobCanceling && list != null) {
            elements = list;
            if (refreshView) {
                ProjectTreeViewContentProvider.refreshView(this);
            }
        }
        // Cleared on every path, so one cancel affects one retrieve only.
        retrieveJobCanceling = false;
    }

    public LinkedList<ElementViewElement> getElements() {
        return elements;
    }

    public List<EndevorServiceStub.ProcessorGroup> getProcessorGroups() {
        return processorGroups;
    }

    public void setProcessorGroups(List<EndevorServiceStub.ProcessorGroup> processorGroups) {
        // Stored as given; ProcGroupPrefetchJob calls this only with a non-null result, so earlier
        // groups survive a failed fetch.
        this.processorGroups = processorGroups;
    }

    public List<PackageViewElement> getPackages() {
        return packages;
    }

    public void setPackages(List<PackageViewElement> packages) {
        this.packages = packages;
    }

    @Override
    public String toString() {
        return name + " [" + environment + "/" + stage + "/" + system + "/" + subsystem + "/" + type + "/" + element + "]";
    }
}
