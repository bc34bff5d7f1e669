package com.ca.endevor.service;

import com.ca.endevor.core.utils.WSUtils;
import com.ca.endevor.element.ActionOption;
import com.ca.endevor.element.EndevorProcessorGroupDescriptor;
import com.ca.endevor.model.Connection;
import com.ca.endevor.service.stub.EndevorServiceStub;
import com.ca.endevor.ui.UIPlugin;

public class getProcessorGroupActions {

	/**
	 * Sends the LIST PROCESSOR GROUP statement built from the descriptor and returns the processor
	 * groups, or null when the request failed.
	 */
	public Object[] getEndevorProcessorGroup(EndevorProcessorGroupDescriptor desc, ActionOption actOpt,
			Connection connection, ResultsPkg retInfo) {
		// For example "LIST PROCESSOR GROUP * FROM ENV DEV SYS FIN TYPE COBOL STA 1 OPTIONS NOSEARCH
		// RETURN ALL ."
		String requestSCL = "LIST PROCESSOR GROUP " + desc.getProcessorGroup() + " FROM ENV " + desc.getEnvironment()
				+ " SYS " + desc.getSystem() + " TYPE " + desc.getType() + " STA " + desc.getStageId() + " OPTIONS ";
		if (!actOpt.isSearch())
			requestSCL = requestSCL + " NOSEARCH ";
		if (actOpt.isReturnall())
			requestSCL = requestSCL + " RETURN ALL ";
		requestSCL = requestSCL + ".";
		try {
			UIPlugin.logInfo("[" + connection.getConnectionName()
					+ "] - List Processor Group action invocation; \n\n Submitted SCL: " + requestSCL);
			EndevorServiceStub.ResultProcessorGroup result = WSUtils.getServiceStub(connection)
					.getProcessorGroup(WSUtils.getLoginProperties(connection), WSUtils.getSCL(requestSCL));
			WSUtils.processResult(result.getResult(), connection.getConnectionName(), "List Processor Group action",
					retInfo);
			return result.getProcessorGroup();
		} catch (Exception e) {
			UIPlugin.logError(WSUtils.determineExceptionMessage(e, connection), e);
			return null;
		}
	}
}
