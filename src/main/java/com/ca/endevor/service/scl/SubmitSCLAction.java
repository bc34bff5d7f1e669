/*
 * Sends one SCL statement to the service without waiting. It creates the response handler named by
 * the request, builds the login and SCL beans, and starts the stub's background call, returning
 * the handler at once. Later, on the background thread, the result or error callback sets the
 * handler's message and then calls threadComplete.
 */
package com.ca.endevor.service.scl;

import com.ca.endevor.core.utils.WSUtils;
import com.ca.endevor.service.ResultsPkg;
import com.ca.endevor.service.stub.EndevorServiceCallbackHandler;
import com.ca.endevor.service.stub.EndevorServiceStub;
import com.ca.endevor.ui.UIPlugin;

/**
 * Sends an SCL request with the web service's asynchronous submitSCL and hands the response to a
 * new instance of the handler class the request names.
 */
public class SubmitSCLAction {

	/**
	 * Returns the response handler, which receives threadComplete once the request ended.
	 */
	public static ISubmitSCLResponseDataHandler submit(final ISubmitSCLRequestDataHandler request)
			throws Exception {
		// The named class must implement ISubmitSCLResponseDataHandler and have a no-argument
		// constructor; otherwise this throws before anything is sent.
		final ISubmitSCLResponseDataHandler handler = (ISubmitSCLResponseDataHandler) Class
				.forName(request.getClassName()).getDeclaredConstructor().newInstance();
		EndevorServiceStub.LoginProperties loginProperties = new EndevorServiceStub.LoginProperties();
		loginProperties.setDataSource(request.getDataSource());
		loginProperties.setUserId(request.getUserId());
		loginProperties.setPassword(request.getPassword());
		EndevorServiceStub.SCL scl = new EndevorServiceStub.SCL();
		scl.setStatement(request.getScl());
		scl.setWsParameters(request.getWsParameters());
		EndevorServiceStub.SubmitSCL submitSCL = new EndevorServiceStub.SubmitSCL();
		submitSCL.setLoginProperties(loginProperties);
		submitSCL.setScl(scl);
		final String source = request.getDataSource();
		UIPlugin.logInfo("[" + source + "] - Submit SCL; \n\n Submitted SCL: " + request.getScl());
		EndevorServiceStub stub = new EndevorServiceStub("http://" + request.getServerName() + ":"
				+ request.getServerPortNumber() + "/EndevorService/services/EndevorService");
		stub.startsubmitSCL(submitSCL, new EndevorServiceCallbackHandler() {
			@Override
			public void receiveResultsubmitSCL(EndevorServiceStub.Result result) {
				try {
					// The codes go into a new ResultsPkg that is not kept. An exception here is
					// only logged, so the handler still gets its message and threadComplete.
					WSUtils.processResult(result, source, "Submit SCL", new ResultsPkg());
				} catch (Exception e) {
					UIPlugin.logError(e);
				}
				handler.setMessage("RC = " + result.getReturnCode() + "; " + result.getMessage());
				handler.threadComplete();
			}

			@Override
			public void receiveErrorsubmitSCL(Exception e) {
				UIPlugin.logError("[" + source + "] - Submit SCL failed", e);
				handler.setMessage(e.getMessage());
				handler.threadComplete();
			}
		});
		return handler;
	}
}
