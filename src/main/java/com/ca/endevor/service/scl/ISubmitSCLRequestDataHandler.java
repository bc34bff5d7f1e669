package com.ca.endevor.service.scl;

/**
 * An SCL request: where to send it, as whom, and which ISubmitSCLResponseDataHandler class takes
 * the response.
 */
public interface ISubmitSCLRequestDataHandler {

	/**
	 * The fully qualified name of the ISubmitSCLResponseDataHandler that receives the response.
	 */
	String getClassName();

	Object getAttachmentsMap();

	String getDataSource();

	String getPassword();

	String getScl();

	String getServerName();

	String getServerPortNumber();

	String getUserId();

	String getWsParameters();
}
