package com.ca.endevor.service.scl;

import java.util.Vector;

/**
 * Receives the response of a submitted SCL request.
 */
public interface ISubmitSCLResponseDataHandler {

	void setMessage(String message);

	void setTableData(Vector<String> colNames, Vector<String> rows, boolean allowFiltering);

	void setXMLStream(String xmlStream);

	/**
	 * Called last, once the response is handed over or the request failed.
	 */
	void threadComplete();
}
