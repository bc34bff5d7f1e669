package com.ca.endevor.model;

/**
 * A stage node as the inventory request builds it under an environment of the repository tree.
 */
public class RepositoryStageNode extends StageNode {

    public RepositoryStageNode(String nodeName, IEndevorNode parent) {
        super(nodeName, parent);
    }
}
