package com.ca.endevor.model;

/**
 * A subsystem of a system.
 */
public class SubSystemNode extends EndevorNode {

    public SubSystemNode(String nodeName, IEndevorNode parent) {
        super(nodeName, parent);
    }
}
