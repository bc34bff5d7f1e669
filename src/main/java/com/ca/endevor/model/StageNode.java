package com.ca.endevor.model;

/**
 * A stage of an environment.
 */
public class StageNode extends EndevorNode {

    public StageNode(String nodeName, IEndevorNode parent) {
        super(nodeName, parent);
    }
}
