package com.ca.endevor.core.utils;

import com.ca.endevor.model.Connection;
import com.ca.endevor.service.ResultsPkg;
import com.ca.endevor.service.stub.EndevorServiceException;
import com.ca.endevor.service.stub.EndevorServiceStub;
import com.ca.endevor.ui.UIPlugin;

import java.io.IOException;
import java.util.Arrays;

import org.apache.axis2.AxisFault;

/**
 * Helpers shared by the web service requests.
 */
public class WSUtils {

	/**
	 * Adds the message data sets returned with the result to its message.
	 */
	public static void determineResult(EndevorServiceStub.Result result, String apimsgs, String c1msgs1,
			String c1msgsa) {
		StringBuilder message = new StringBuilder(result.getMessage() == null ? "" : result.getMessage());
		for (String dataSet : new String[] { apimsgs, c1msgs1, c1msgsa }) {
			if (dataSet != null) {
				message.append("\n").append(dataSet);
			}
		}
		result.setMessage(message.toString());
	}

	/**
	 * The text logged for a failed request: the fault the service answered, or why it could not
	 * be reached.
	 */
	public static String determineExceptionMessage(Exception e, Connection conn) {
		String prefix = "[" + conn.getConnectionName() + "] - ";
		if (e instanceof EndevorServiceException && ((EndevorServiceException) e).getFaultMessage() != null) {
			return prefix + "SCM Web Service error: "
					+ ((EndevorServiceException) e).getFaultMessage().getMessage();
		}
		if (e instanceof AxisFault) {
			return prefix + "Unable to reach the SCM Web Service at " + getEndpointAddress(conn) + ": "
					+ e.getMessage();
		}
		return prefix + e;
	}

	public static String getEndpointAddress(Connection conn) {
		return conn.getProtocol() + "://" + conn.getServerName() + ":" + conn.getPort()
				+ "/EndevorService/services/EndevorService";
	}

	/**
	 * A client of the connection's web service with the two-minute time out of the list requests.
	 */
	public static EndevorServiceStub getServiceStub(Connection conn) throws AxisFault {
		EndevorServiceStub stub = new EndevorServiceStub(getEndpointAddress(conn));
		stub._getServiceClient().getOptions().setTimeOutInMilliSeconds(120000L);
		return stub;
	}

	public static EndevorServiceStub.LoginProperties getLoginProperties(Connection conn) {
		EndevorServiceStub.LoginProperties loginProperties = new EndevorServiceStub.LoginProperties();
		loginProperties.setDataSource(conn.getDataSource());
		loginProperties.setUserId(conn.getUserName());
		loginProperties.setPassword(conn.getUserPassword());
		return loginProperties;
	}

	public static EndevorServiceStub.SCL getSCL(String statement) {
		EndevorServiceStub.SCL scl = new EndevorServiceStub.SCL();
		scl.setStatement(statement);
		scl.setWsParameters("Category=\"C\"");
		return scl;
	}

	/**
	 * Adds the message data sets to the result's message, keeps the return code in retInfo and
	 * logs the result: RC 0 as info, 4 and 8 as warnings, others as errors.
	 */
	public static void processResult(EndevorServiceStub.Result result, String connName, String action,
			ResultsPkg retInfo) throws IOException {
		String[] dataSets = new String[3];
		if (result.getAttachments() != null) {
			for (EndevorServiceStub.Attachments attachment : result.getAttachments()) {
				int i = Arrays.asList("APIMSGS", "C1MSGS1", "C1MSGSA").indexOf(attachment.getDDName());
				if (i >= 0) {
					dataSets[i] = IOUtils.readAttachmentToString(attachment.getDD());
				}
			}
		}
		determineResult(result, dataSets[0], dataSets[1], dataSets[2]);
		retInfo.setHighReturnCode(result.getReturnCode(), result.getReasonCode());
		String text = "[" + connName + "] - " + action + ": RC = " + result.getReturnCode() + ";  \n\n"
				+ result.getMessage();
		switch (Integer.parseInt(result.getReturnCode())) {
		case 0:
			UIPlugin.logInfo(text);
			break;
		case 4:
		case 8:
			UIPlugin.logWarning(text);
			break;
		default:
			UIPlugin.logError(text);
		}
	}
}
