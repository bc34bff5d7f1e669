/*
 * Fetches the configurations a connection's web service offers, on a thread of its own. Call
 * setRepo before start, then read isFailure, getErrMsg and getConfigurations after join, which
 * makes the thread's writes visible.
 */
package com.ca.endevor.service;

import com.ca.endevor.core.utils.WSUtils;
import com.ca.endevor.model.Connection;
import com.ca.endevor.service.stub.EndevorServiceStub;
import com.ca.endevor.ui.UIPlugin;

/**
 * Gathers the configurations (data sources) the connection's web service offers.
 */
public class EndevorConfigurationThread extends Thread {

	private Connection repo;
	private EndevorServiceStub.Configuration[] configurations;
	private boolean failure = false;
	private String errMsg;

	public void setRepo(Connection repo) {
		this.repo = repo;
	}

	@Override
	public void run() {
		try {
			configurations = WSUtils.getServiceStub(repo).getConfigurations();
			failure = false;
		} catch (Exception e) {
			// On failure, configurations keeps its earlier value (null on a fresh thread), and
			// errMsg holds the message built for this connection, which is also logged.
			failure = true;
			errMsg = WSUtils.determineExceptionMessage(e, repo);
			UIPlugin.logError(errMsg, e);
		}
	}

	public boolean isFailure() {
		return failure;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public EndevorServiceStub.Configuration[] getConfigurations() {
		return configurations;
	}
}
