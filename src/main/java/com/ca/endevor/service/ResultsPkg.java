package com.ca.endevor.service;

/**
 * The highest return code of one or more requests, with its reason code.
 */
public class ResultsPkg {

	private int retcode = 0;
	private int reasoncode = 0;

	public int getRetcode() {
		return retcode;
	}

	public int getReasoncode() {
		return reasoncode;
	}

	/**
	 * Keeps rc and its reason when rc is higher than the code kept so far. A code that is not a
	 * number is ignored.
	 */
	public void setHighReturnCode(String rc, String reason) {
		try {
			int code = Integer.parseInt(rc.trim());
			if (code > retcode) {
				retcode = code;
				reasoncode = Integer.parseInt(reason.trim());
			}
		} catch (NumberFormatException e) {
			// not a return code
		}
	}
}
