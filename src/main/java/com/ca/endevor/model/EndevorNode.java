/*
 * Base of the inventory tree nodes: name and parent are fixed at construction, while the child
 * list starts empty and is returned live, so nodes are linked by adding to the parent's
 * getChildren list.
 */
package com.ca.endevor.model;

import java.util.LinkedList;

/**
 * Name, parent and children shared by the inventory nodes.
 */
public abstract class EndevorNode implements IEndevorNode {

    private final String nodeName;
    private final IEndevorNode parent;
    private final LinkedList<IEndevorNode> children = new LinkedList<IEndevorNode>();

    protected EndevorNode(String nodeName, IEndevorNode parent) {
        this.nodeName = nodeName;
        this.parent = parent;
    }

    public String getNodeName() {
        return nodeName;
    }

    public IEndevorNode getParent() {
        return parent;
    }

    public LinkedList<IEndevorNode> getChildren() {
        return children;
    }

    /**
     * Returns the child with this name, or null.
     */
    public IEndevorNode getChild(String name) {
        // Linear, case-sensitive scan; with duplicate names the first added child wins.
        for (IEndevorNode child : children) {
            if (child.getNodeName().equals(name)) {
                return child;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return nodeName;
    }
}
