package com.ca.endevor.model;

import com.ca.endevor.service.stub.EndevorServiceStub;

import java.util.HashMap;
import java.util.List;

/**
 * A repository connection: the web service location, the mainframe credentials, the data source
 * (configuration) and the inventory filter chosen in the new repository wizard.
 */
public class Connection {

    private String connectionName;
    private String userName;
    private String userPassword;
    private String serverName;
    private String port;
    private String protocol;
    private String serviceURL;
    private String dataSource;
    /**
     * Inventory filter; blank means no filter.
     */
    private String filterEnvironment = "";
    private String filterSystem = "";
    /**
     * Types already fetched, per system.
     */
    private HashMap<String, List<EndevorServiceStub.Type>> types = new HashMap<String, List<EndevorServiceStub.Type>>();
    private PackageList packageList = new PackageList();

    public String getConnectionName() {
        return connectionName;
    }

    public void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getFilterEnvironment() {
        return filterEnvironment;
    }

    public void setFilterEnvironment(String filterEnvironment) {
        this.filterEnvironment = filterEnvironment.trim().toUpperCase();
    }

    public String getFilterSystem() {
        return filterSystem;
    }

    public void setFilterSystem(String filterSystem) {
        this.filterSystem = filterSystem.trim().toUpperCase();
    }

    /**
     * True when the inventory is limited to an environment or a system.
     */
    public boolean isFilteringOptionsSet() {
        return !filterEnvironment.isEmpty() || !filterSystem.isEmpty();
    }

    /**
     * The types of a system, fetched through ActionThrottle the first time or when forced. Null
     * when the repository is RED and nothing was fetched before.
     */
    public List<EndevorServiceStub.Type> getTypes(String system, boolean force) {
        List<EndevorServiceStub.Type> list = types.get(system);
        if (list == null || force) {
            List<EndevorServiceStub.Type> fetched = ActionThrottle.getInstance().getTypes(this, system);
            if (fetched != null) {
                list = fetched;
                types.put(system, list);
            }
        }
        return list;
    }

    public PackageList getPackageList() {
        return packageList;
    }

    /**
     * Hands the current package list to every project of this connection.
     */
    public void updateProjectPackages() {
        for (Project prj : SearchHistory.getProjects()) {
            if (connectionName.equals(prj.getConnection())) {
                prj.setPackages(packageList.getPackages());
            }
        }
    }
}
