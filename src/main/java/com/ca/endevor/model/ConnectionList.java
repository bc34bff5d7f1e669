/*
 * Holds the defined connections in one lazily created instance; every method locks that instance,
 * so lookups, adds and copies from different threads never interleave.
 */
package com.ca.endevor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The defined repository connections, by name.
 */
public class ConnectionList {

    private static ConnectionList instance = null;
    private final List<Connection> connections = new ArrayList<Connection>();

    private ConnectionList() {
    }

    public synchronized static ConnectionList getInstance() {
        if (instance == null) {
            instance = new ConnectionList();
        }
        return instance;
    }

    /**
     * Case-sensitive exact match, first in insertion order; add does not reject a second
     * connection with the same name, so a later one is never returned here.
     */
    public synchronized Connection getConnection(String name) {
        for (Connection conn : connections) {
            if (conn.getConnectionName().equals(name)) {
                return conn;
            }
        }
        return null;
    }

    /**
     * True when another connection than except has this name.
     */
    public synchronized boolean contains(String name, Connection except) {
        Connection conn = getConnection(name);
        // Compared by identity, not equality, so checking a connection's own name against itself
        // gives false.
        return conn != null && conn != except;
    }

    public synchronized void add(Connection conn) {
        connections.add(conn);
    }

    public synchronized List<Connection> getConnections() {
        return new ArrayList<Connection>(connections);
    }
}
