package com.ca.endevor.service.scl;

/**
 * Plain holder for the fields of an SCL request. Setters do no validation, and every field starts
 * as null.
 */
public class SubmitSCLRequest implements ISubmitSCLRequestDataHandler {
	
	/**
	 * There is no setter for this field, so it stays null unless code in this package assigns it
	 * directly.
	 */
	Object attachmentsMap = null;
	String dataSource;
	String password;
	String scl;
	String serverName;
	String serverPortNumber;
	String userId;
	String wsParameters;
	/**
	 * Whatever is set here is returned unchanged by getClassName.
	 */
	String className;
	
	/**	 
	 * {@inheritDoc}
	 */
	@Override
	public String getClassName() {
		return className;
	}
	
	/**
	 * Sets the value of the className
	 *
	 * @param className
	 */
	public void setClassName(String className) {
		this.className = className;
	}

	/**	 
	 * {@inheritDoc}
	 */
	@Override
	public Object getAttachmentsMap() {
		return attachmentsMap;
	}

	/**	 
	 * {@inheritDoc}
	 */
	@Override
	public String getDataSource() {
		return dataSource;
	}

	/**	 
	 * {@inheritDoc}
	 */
	@Override
	public String getPassword() {
		return password;
	}

	/**	 
	 * {@inheritDoc}
	 */
	@Override
	public String getScl() {
		return scl;
	}
	
	String getScl(String scl) {
		return scl;
	}

	/**	 
	 * {@inheritDoc}
	 */
	@Override
	public String getServerName() {
		return serverName;
	}

	/**	 
	 * {@inheritDoc}
	 */
	@Override
	public String getServerPortNumber() {
		return serverPortNumber;
	}

	/**	 
	 * {@inheritDoc}
	 */
	@Override
	public String getUserId() {
		return userId;
	}
	
	/**	 
	 * {@inheritDoc}
	 */
	@Override
	public String getWsParameters() {
		return wsParameters;
	}	


	/**
	 * Sets the value of the dataSource
	 *
	 * @param dataSource
	 */
	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * Sets the value of the password
	 *
	 * @param password
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Sets the value of the scl
	 *
	 * @param scl
	 */
	public void setScl(String scl) {
		this.scl = scl;
	}

	/**
	 * Sets the value of the serverName
	 *
	 * @param serverName
	 */
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	/**
	 * Sets the value of the serverPortNumber
	 *
	 * @param serverPortNumber
	 */
	public void setServerPortNumber(String serverPortNumber) {
		this.serverPortNumber = serverPortNumber;
	}

	/**
	 * Sets the value of the userId
	 *
	 * @param userId
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Sets the value of the wsParameters
	 *
	 * @param wsParameters
	 */
	public void setWsParameters(String wsParameters) {
		this.wsParameters = wsParameters;
	}	

}
