package com.ca.endevor.model;

/**
 * A project: a search of one repository's elements.
 */
public interface IProject {

    String getName();

    String getConnection();
}
