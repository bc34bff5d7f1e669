package com.ca.endevor.element;

/**
 * The options of an action on one element: CCID, comment and the signout flags ("Y" or "N").
 */
public class ElementDescriptor {

	private String ccid = "";
	private String comm = "";
	private String override = "N";
	private String noSignout = "N";

	public String getCcid() {
		return ccid;
	}

	public void setCcid(String ccid) {
		this.ccid = ccid;
	}

	public String getComm() {
		return comm;
	}

	public void setComm(String comm) {
		this.comm = comm;
	}

	public String getOverride() {
		return override;
	}

	public void setOverride(String override) {
		this.override = override;
	}

	public String getNoSignout() {
		return noSignout;
	}

	public void setNoSignout(String noSignout) {
		this.noSignout = noSignout;
	}
}
