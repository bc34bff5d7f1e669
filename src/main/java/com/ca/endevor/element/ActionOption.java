/*
 * Carries the flags and texts of one list request or element action as plain mutable state: every
 * flag starts false and each setter stores exactly what it receives, with no check, so a null
 * given to a text setter replaces its empty default.
 */
package com.ca.endevor.element;

/**
 * The options of a list request or of an element action. Texts start empty.
 */
public class ActionOption {

	/**
	 * Flags are independent here; nothing in this class stops a combination such as returnall with
	 * returnfirst, so any rule between them is left to the code that reads them.
	 */
	private boolean search = false;
	private boolean returnall = false;
	private boolean returnfirst = false;
	private boolean path_logical = false;
	private boolean moveWithHistory = false;
	private boolean deleteFromElement = false;
	private boolean sync = false;
	private boolean ackElemJump = false;
	private boolean retainSignout = false;
	private String signoutTo = "";
	/**
	 * Held untrimmed and unchecked; the 12 and 40 character limits of TextUtils apply only where a
	 * caller runs validateCCID or validateComment on these values.
	 */
	private String ccid = "";
	private String comment = "";

	public boolean isSearch() {
		return search;
	}

	public void setSearch(boolean search) {
		this.search = search;
	}

	public boolean isReturnall() {
		return returnall;
	}

	public void setReturnall(boolean returnall) {
		this.returnall = returnall;
	}

	public boolean isReturnfirst() {
		return returnfirst;
	}

	public boolean isPath_logical() {
		return path_logical;
	}

	public boolean isMoveWithHistory() {
		return moveWithHistory;
	}

	public void setMoveWithHistory(boolean moveWithHistory) {
		this.moveWithHistory = moveWithHistory;
	}

	public boolean isDeleteFromElement() {
		return deleteFromElement;
	}

	public void setDeleteFromElement(boolean deleteFromElement) {
		this.deleteFromElement = deleteFromElement;
	}

	public boolean isSync() {
		return sync;
	}

	public void setSync(boolean sync) {
		this.sync = sync;
	}

	public boolean isAckElemJump() {
		return ackElemJump;
	}

	public void setAckElemJump(boolean ackElemJump) {
		this.ackElemJump = ackElemJump;
	}

	public boolean isRetainSignout() {
		return retainSignout;
	}

	public void setRetainSignout(boolean retainSignout) {
		this.retainSignout = retainSignout;
	}

	public String getSignoutTo() {
		return signoutTo;
	}

	public void setSignoutTo(String signoutTo) {
		this.signoutTo = signoutTo;
	}

	public String getCcid() {
		return ccid;
	}

	public void setCcid(String ccid) {
		this.ccid = ccid;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
