package com.ca.endevor.service;

import com.ca.endevor.core.utils.WSUtils;
import com.ca.endevor.model.Connection;
import com.ca.endevor.model.EndevorNode;
import com.ca.endevor.model.EnvironmentNode;
import com.ca.endevor.model.IEndevorNode;
import com.ca.endevor.model.RepositoryNode;
import com.ca.endevor.model.RepositoryStageNode;
import com.ca.endevor.model.SubSystemNode;
import com.ca.endevor.model.SystemNode;
import com.ca.endevor.service.stub.EndevorServiceStub;
import com.ca.endevor.ui.UIPlugin;

/**
 * Reads a repository's inventory: one LIST SUBSYSTEM request, whose rows give the tree system >
 * subsystem > environment > stage.
 */
public class InventorySCLActions {

	/**
	 * Return code kept when the web service could not be reached.
	 */
	public static final String NO_SERVICE_RC = "1000";

	/**
	 * Adds the inventory to the children of node, keeping nodes that are there already; with clean
	 * the children are dropped first. The connection's filter, when set, limits the request.
	 */
	public RepositoryNode getRepository(Connection conn, RepositoryNode node, ResultsPkg retInfo, boolean clean) {
		String env = conn.getFilterEnvironment().isEmpty() ? "*" : conn.getFilterEnvironment();
		String sys = conn.getFilterSystem().isEmpty() ? "*" : conn.getFilterSystem();
		String requestSCL = "LIST SUBSYSTEM * FROM ENV " + env + " SYS " + sys + " STA * OPTIONS RETURN ALL .";
		try {
			UIPlugin.logInfo("[" + conn.getConnectionName() + "] - List inventory; \n\n Submitted SCL: " + requestSCL);
			EndevorServiceStub.ResultSubSystem result = WSUtils.getServiceStub(conn)
					.getSubSystem(WSUtils.getLoginProperties(conn), WSUtils.getSCL(requestSCL));
			WSUtils.processResult(result.getResult(), conn.getConnectionName(), "List inventory", retInfo);
			if (clean) {
				node.getChildren().clear();
			}
			if (result.getSubSystem() != null) {
				for (EndevorServiceStub.SubSystem row : result.getSubSystem()) {
					IEndevorNode parent = node;
					String[] path = { row.getSysName(), row.getSbsName(), row.getEnvName(), row.getStgId() };
					for (int level = 0; level < path.length; level++) {
						parent = child((EndevorNode) parent, path[level], level);
					}
				}
			}
		} catch (Exception e) {
			retInfo.setHighReturnCode(NO_SERVICE_RC, "0");
			UIPlugin.logError(WSUtils.determineExceptionMessage(e, conn), e);
		}
		return node;
	}

	private static IEndevorNode child(EndevorNode parent, String name, int level) {
		IEndevorNode child = parent.getChild(name);
		if (child == null) {
			switch (level) {
			case 0:
				child = new SystemNode(name, parent);
				break;
			case 1:
				child = new SubSystemNode(name, parent);
				break;
			case 2:
				child = new EnvironmentNode(name, parent);
				break;
			default:
				child = new RepositoryStageNode(name, parent);
			}
			parent.getChildren().add(child);
		}
		return child;
	}
}
