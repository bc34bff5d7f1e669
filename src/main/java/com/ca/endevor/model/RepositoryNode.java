package com.ca.endevor.model;

/**
 * The root of a repository's tree; its name is the connection name.
 */
public class RepositoryNode extends EndevorNode {

    public RepositoryNode(String nodeName, IEndevorNode parent) {
        super(nodeName, parent);
    }
}
