package com.ca.endevor.model;

/**
 * An environment in which a subsystem is defined.
 */
public class EnvironmentNode extends EndevorNode {

    public EnvironmentNode(String nodeName, IEndevorNode parent) {
        super(nodeName, parent);
    }
}
