/*
 * Turns an element and the chosen action options into one SCL statement and sends it without
 * waiting. statement writes the shared action-and-location head, each action appends OPTIONS and
 * its flags through option, and submit ends the text, fills the request from the project's
 * connection and names ElementActionResponse as the handler class. The caller gets that handler
 * back before the reply arrives, or null when submitting threw.
 */
package com.ca.endevor.service;

import com.ca.endevor.element.ActionOption;
import com.ca.endevor.element.ElementDescriptor;
import com.ca.endevor.model.Connection;
import com.ca.endevor.model.ConnectionList;
import com.ca.endevor.model.ElementViewElement;
import com.ca.endevor.service.scl.ISubmitSCLResponseDataHandler;
import com.ca.endevor.service.scl.SubmitSCLAction;
import com.ca.endevor.service.scl.SubmitSCLRequest;
import com.ca.endevor.ui.UIPlugin;

/**
 * Builds the SIGNIN, RETRIEVE and MOVE statements of an element from the chosen options and sends
 * them through the submit-SCL path. Each returns the response handler, or null when nothing could
 * be sent.
 */
public class ElementSCLActions {

	public ISubmitSCLResponseDataHandler signin(ElementViewElement element, ActionOption options) {
		StringBuilder scl = statement("SIGNIN", element).append(" OPTIONS");
		// SIGNOUT TO is written only when a target is given; with none, the statement ends in a
		// bare OPTIONS.
		option(scl, !options.getSignoutTo().isEmpty(), " SIGNOUT TO " + options.getSignoutTo());
		return submit(element, scl);
	}

	/**
	 * Retrieves to the data set dsn, member of the element's name, or else to the USS directory
	 * uss, file of the element's name.
	 */
	public ISubmitSCLResponseDataHandler retrieve(ElementViewElement element, ElementDescriptor desc, String dsn,
			String uss, boolean replaceMember) {
		StringBuilder scl = statement("RETRIEVE", element);
		// A non-null dsn wins, and uss is used only when dsn is null. With dsn USER.SRC and
		// element PAYROLL1, this appends " TO DSN 'USER.SRC' MEMBER 'PAYROLL1'".
		if (dsn != null) {
			scl.append(" TO DSN '").append(dsn).append("' MEMBER '").append(element.getFull_element_name()).append("'");
		} else {
			scl.append(" TO PATH '").append(uss).append("' USSFILE '").append(element.getFull_element_name())
					.append("'");
		}
		scl.append(" OPTIONS");
		ccidAndComment(scl, desc.getCcid(), desc.getComm());
		// Only the exact text Y turns on the descriptor's OVERRIDE SIGNOUT and NO SIGNOUT flags.
		option(scl, "Y".equals(desc.getOverride()), " OVERRIDE SIGNOUT");
		option(scl, "Y".equals(desc.getNoSignout()), " NO SIGNOUT");
		option(scl, replaceMember, " REPLACE MEMBER");
		return submit(element, scl);
	}

	public ISubmitSCLResponseDataHandler move(ElementViewElement element, ActionOption options) {
		StringBuilder scl = statement("MOVE", element).append(" OPTIONS");
		ccidAndComment(scl, options.getCcid(), options.getComment());
		option(scl, options.isSync(), " SYNCHRONIZE");
		option(scl, options.isMoveWithHistory(), " WITH HISTORY");
		// The flag is inverted: BYPASS ELEMENT DELETE is written when isDeleteFromElement is
		// false.
		option(scl, !options.isDeleteFromElement(), " BYPASS ELEMENT DELETE");
		option(scl, options.isAckElemJump(), " JUMP");
		option(scl, options.isRetainSignout(), " RETAIN SIGNOUT");
		// SIGNOUT TO is left out whenever RETAIN SIGNOUT was written, so the two never appear
		// together.
		option(scl, !options.isRetainSignout() && !options.getSignoutTo().isEmpty(),
				" SIGNOUT TO " + options.getSignoutTo());
		return submit(element, scl);
	}

	/**
	 * For example "MOVE ELEMENT 'PAYROLL1' FROM ENV DEV SYS FINANCE SUB ACCTPAY TYPE COBOL STA 1".
	 */
	private static StringBuilder statement(String action, ElementViewElement element) {
		return new StringBuilder(action).append(" ELEMENT '").append(element.getFull_element_name())
				.append("' FROM ENV ").append(element.getEnv_name()).append(" SYS ").append(element.getSys_name())
				.append(" SUB ").append(element.getSbs_name()).append(" TYPE ").append(element.getType_name())
				.append(" STA ").append(element.getStg_id());
	}

	private static void ccidAndComment(StringBuilder scl, String ccid, String comment) {
		// An empty ccid or comment adds nothing, and each value that is written is wrapped in
		// single quotes.
		option(scl, !ccid.isEmpty(), " CCID '" + ccid + "'");
		option(scl, !comment.isEmpty(), " COMMENT '" + comment + "'");
	}

	private static void option(StringBuilder scl, boolean set, String option) {
		if (set) {
			scl.append(option);
		}
	}

	private static ISubmitSCLResponseDataHandler submit(ElementViewElement element, StringBuilder scl) {
		Connection conn = ConnectionList.getInstance().getConnection(element.getProject().getConnection());
		SubmitSCLRequest request = new SubmitSCLRequest();
		// SubmitSCLAction creates the handler from this class name by reflection, so
		// ElementActionResponse needs a no-argument constructor it can call.
		request.setClassName(ElementActionResponse.class.getName());
		request.setDataSource(conn.getDataSource());
		request.setUserId(conn.getUserName());
		request.setPassword(conn.getUserPassword());
		request.setServerName(conn.getServerName());
		request.setServerPortNumber(conn.getPort());
		// The trailing " ." ends the SCL statement; statement and the action methods never add it
		// themselves.
		request.setScl(scl.append(" .").toString());
		request.setWsParameters("Category=\"C\"");
		try {
			return SubmitSCLAction.submit(request);
		} catch (Exception e) {
			UIPlugin.logError("[" + conn.getConnectionName() + "] - Submit SCL failed", e);
			return null;
		}
	}
}
