/*
 * Holds the one current project in a lazily created instance; only getInstance is synchronized, so
 * reading and setting the current project take no lock, and it starts as null.
 */
package com.ca.endevor.model;

/**
 * The project the user works on: the last search performed.
 */
public class CurrentProject {

    private static CurrentProject instance = null;
    private IProject current;

    private CurrentProject() {
    }

    public synchronized static CurrentProject getInstance() {
        if (instance == null) {
            instance = new CurrentProject();
        }
        return instance;
    }

    public IProject getCurrent() {
        return current;
    }

    public void setCurrent(IProject current) {
        this.current = current;
    }
}
