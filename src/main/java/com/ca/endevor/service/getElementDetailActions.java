/*
 * Lists the elements that match a project's location in one synchronous LIST ELEMENT call on the
 * project's connection, and wraps each returned summary as an element owned by that project.
 * Return and reason codes are passed to WSUtils.processResult with retInfo, so the caller reads
 * the outcome there. The method's own result tells an empty list (no matches) apart from null (an
 * exception).
 */
package com.ca.endevor.service;

import com.ca.endevor.core.utils.WSUtils;
import com.ca.endevor.model.Connection;
import com.ca.endevor.model.ConnectionList;
import com.ca.endevor.model.ElementViewElement;
import com.ca.endevor.model.Project;
import com.ca.endevor.service.stub.EndevorServiceStub;
import com.ca.endevor.ui.UIPlugin;

import java.util.LinkedList;

public class getElementDetailActions {

	/**
	 * Sends the LIST ELEMENT statement built from the project's location and names and returns
	 * the elements, or null when the request failed.
	 */
	public LinkedList<ElementViewElement> getMapElements(Project prj, ResultsPkg retInfo) {
		// The project's connection key is resolved through the shared ConnectionList before the
		// request is built.
		Connection connection = ConnectionList.getInstance().getConnection(prj.getConnection());
		// For example "LIST ELEMENT * FROM ENV DEV SYS FIN SUB AP TYPE * STA 1 OPTIONS RETURN ALL ."
		String requestSCL = "LIST ELEMENT " + prj.getElement() + " FROM ENV " + prj.getEnvironment() + " SYS "
				+ prj.getSystem() + " SUB " + prj.getSubsystem() + " TYPE " + prj.getType() + " STA "
				+ prj.getStage() + " OPTIONS RETURN ALL .";
		try {
			UIPlugin.logInfo("[" + connection.getConnectionName() + "] - List Element action invocation; \n\n"
					+ " Submitted SCL: " + requestSCL);
			EndevorServiceStub.GetElementSummary request = new EndevorServiceStub.GetElementSummary();
			request.setLoginProperties(WSUtils.getLoginProperties(connection));
			request.setScl(WSUtils.getSCL(requestSCL));
			EndevorServiceStub.ResultElementSummary result = WSUtils.getServiceStub(connection)
					.getElementSummary(request);
			WSUtils.processResult(result.getResult(), connection.getConnectionName(), "List Element action", retInfo);
			LinkedList<ElementViewElement> elements = new LinkedList<ElementViewElement>();
			// A response without summaries yields an empty list, not null.
			if (result.getElementSummary() != null) {
				for (EndevorServiceStub.ElementSummary e : result.getElementSummary()) {
					// Location fields come from each row and not from the project, because the
					// project's values may be wildcards such as *.
					elements.add(new ElementViewElement(prj, e.getElmName(), e.getEnvName(), e.getStgId(),
							e.getSysName(), e.getSbsName(), e.getTypeName()));
				}
			}
			return elements;
		} catch (Exception e) {
			UIPlugin.logError(WSUtils.determineExceptionMessage(e, connection), e);
			return null;
		}
	}
}
