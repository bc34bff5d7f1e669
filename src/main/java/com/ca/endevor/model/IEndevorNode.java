package com.ca.endevor.model;

import java.util.LinkedList;

/**
 * A node of a repository's inventory tree: repository, system, subsystem, environment, stage.
 */
public interface IEndevorNode {

    String getNodeName();

    IEndevorNode getParent();

    LinkedList<IEndevorNode> getChildren();
}
