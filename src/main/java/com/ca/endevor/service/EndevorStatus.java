package com.ca.endevor.service;

import org.eclipse.core.runtime.Status;

/**
 * The status of a REST job, carrying the response of the web service.
 */
public class EndevorStatus extends Status {

	private final ProcessedActionResponse response;

	public EndevorStatus(int severity, String pluginId, String message, ProcessedActionResponse response) {
		super(severity, pluginId, message);
		this.response = response;
	}

	public ProcessedActionResponse getResponse() {
		return response;
	}
}
