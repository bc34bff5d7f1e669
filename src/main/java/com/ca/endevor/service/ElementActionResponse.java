/*
 * Keeps the message of a submitted SCL action and, when the request ends, marks it complete and
 * refreshes the tree of the current project, if there is one.
 */
package com.ca.endevor.service;

import com.ca.endevor.model.CurrentProject;
import com.ca.endevor.model.Project;
import com.ca.endevor.service.scl.ISubmitSCLResponseDataHandler;
import com.ca.endevor.ui.views.providers.ProjectTreeViewContentProvider;

import java.util.Vector;

/**
 * Takes the response of an element action and refreshes the current project once it is complete.
 */
public class ElementActionResponse implements ISubmitSCLResponseDataHandler {

	/**
	 * Both fields are volatile because the submit callback writes them on the web service's
	 * background thread. The message is set before complete, so a reader that sees complete true
	 * also sees the message.
	 */
	private volatile String message;
	private volatile boolean complete = false;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTableData(Vector<String> colNames, Vector<String> rows, boolean allowFiltering) {
	}

	public void setXMLStream(String xmlStream) {
	}

	public void threadComplete() {
		complete = true;
		// The current project is cast to Project, and with no current project nothing is
		// refreshed.
		Project prj = (Project) CurrentProject.getInstance().getCurrent();
		if (prj != null) {
			ProjectTreeViewContentProvider.refresh(prj, false);
		}
	}

	public String getMessage() {
		return message;
	}

	public boolean isComplete() {
		return complete;
	}
}
