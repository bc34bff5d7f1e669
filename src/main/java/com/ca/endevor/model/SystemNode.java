package com.ca.endevor.model;

/**
 * A system of the repository.
 */
public class SystemNode extends EndevorNode {

    public SystemNode(String nodeName, IEndevorNode parent) {
        super(nodeName, parent);
    }
}
