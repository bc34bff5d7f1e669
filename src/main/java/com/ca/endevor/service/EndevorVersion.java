package com.ca.endevor.service;

import com.ca.endevor.core.utils.WSUtils;
import com.ca.endevor.model.Connection;
import com.ca.endevor.ui.UIPlugin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Asks the web service for its version and checks that the plug-in supports it.
 */
public class EndevorVersion {

	/**
	 * Oldest web service version the requests of the plug-in work with.
	 */
	public static final String MINIMUM_VERSION = "1.1";

	private String message;

	/**
	 * The version of the connection's web service, or null with a message when it cannot be had
	 * or is not supported.
	 */
	public String getEndevorVersion(Connection conn) {
		String version;
		try {
			version = WSUtils.getServiceStub(conn).getVersion();
		} catch (Exception e) {
			message = WSUtils.determineExceptionMessage(e, conn);
			UIPlugin.logError(message, e);
			return null;
		}
		if (number(version) < number(MINIMUM_VERSION)) {
			message = "Unsupported SCM Web Service version " + version + ": please install version "
					+ MINIMUM_VERSION + " or later";
			return null;
		}
		UIPlugin.logInfo("[" + conn.getConnectionName() + "] - SCM Web Service version " + version);
		return version;
	}

	/**
	 * "major.minor..." as major * 1000 + minor; 0 for any other text.
	 */
	private static int number(String version) {
		Matcher m = Pattern.compile("(\\d+)\\.(\\d+).*").matcher(version.trim());
		return m.matches() ? Integer.parseInt(m.group(1)) * 1000 + Integer.parseInt(m.group(2)) : 0;
	}

	public String getMessage() {
		return message;
	}
}
