/*
 * Builds an SCL LIST TYPE statement from a type descriptor and action options, sends it to the
 * service's getType operation through the SOAP stub, and returns the type records carried in the
 * response. It also collects the APIMSGS, C1MSGS1 and C1MSGSA message attachments into strings for
 * WSUtils.determineResult. It copies the return and reason codes into the caller's ResultsPkg and
 * logs at info, warning or error level depending on the return code. Of the
 * ISubmitSCLResponseDataHandler callbacks, only setXMLStream keeps anything; setMessage,
 * setTableData and threadComplete ignore their input.
 */
package com.ca.endevor.service;

import com.ca.endevor.core.utils.IOUtils;
import com.ca.endevor.core.utils.WSUtils;
import com.ca.endevor.element.ActionOption;
import com.ca.endevor.element.EndevorTypeDescriptor;
import com.ca.endevor.model.Connection;
import com.ca.endevor.model.RepositoryNode;
import com.ca.endevor.service.scl.ISubmitSCLResponseDataHandler;
import com.ca.endevor.service.stub.EndevorServiceStub;
import com.ca.endevor.ui.UIPlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import javax.activation.DataHandler;

import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;

public class getTypeActions implements
		ISubmitSCLResponseDataHandler {

	/**
	 * Holds the statement from the most recent getEndevorType call; it is rebuilt from scratch on
	 * every call.
	 */
	private String requestSCL = null;
	String xmlStream;
	public RepositoryNode repositoryNode;

	public Object[] getEndevorType(EndevorTypeDescriptor typeDesc, ActionOption actOpt,
			Connection connection, boolean ignoreStage, ResultsPkg retInfo) {

		// when true, the returned attachments are also dumped to C:\Temp
		boolean writeToTemp = false;

		String apimsgs = null;
		String c1msgs1 = null;
		String c1msgsa = null;
		
		EndevorServiceStub.ResultType resultType = null;
		EndevorServiceStub.Result result = null;
		EndevorServiceStub.Type[] endevorType = null;

		// Example: type COBOL, environment DEV, system SYS1, stage 1, search off, physical path
		// and neither RETURN flag give "LIST TYPE COBOL FROM ENV DEV SYS SYS1 STA 1 OPTIONS
		// NOSEARCH  PATH PHYSICAL ." with doubled blanks, because each option adds its own leading
		// and trailing space.
		requestSCL = "LIST TYPE " + typeDesc.getType() + 
					" FROM ENV " + typeDesc.getEnvironment() +
					" SYS " +	typeDesc.getSystem();
		
		// With ignoreStage set, the STA clause is left out and the stage id is never read.
		if (!ignoreStage)
			requestSCL = requestSCL + " STA " + typeDesc.getStageId();
		
		requestSCL = requestSCL + " OPTIONS ";
		
		if (!actOpt.isSearch())
			requestSCL=requestSCL + " NOSEARCH ";
		// The two RETURN flags are tested separately, so if both are set, both clauses are
		// appended.
		if (actOpt.isReturnall())
			requestSCL=requestSCL + " RETURN ALL ";
		if (actOpt.isReturnfirst())
			requestSCL=requestSCL + " RETURN FIRST ";
		
		if (actOpt.isPath_logical())
			requestSCL=requestSCL + " PATH LOGICAL ";
		else
			requestSCL=requestSCL + " PATH PHYSICAL ";
		
		requestSCL = requestSCL + ".";

		String errMsg = "";
		try {
			try {
				EndevorServiceStub.LoginProperties loginProperties = new EndevorServiceStub.LoginProperties();
				loginProperties
						.setDataSource(connection.getDataSource());
				loginProperties.setUserId(connection.getUserName());
				loginProperties.setPassword(connection
						.getUserPassword());

				EndevorServiceStub.SubmitSCL submitSCL = new EndevorServiceStub.SubmitSCL();
				submitSCL.setLoginProperties(loginProperties);

				EndevorServiceStub.SCL scl = new EndevorServiceStub.SCL();
				scl.setStatement(requestSCL);
				scl.setWsParameters("Category=\"C\"");
				
				EndevorServiceStub.GetElementSummary getElementSummary = new EndevorServiceStub.GetElementSummary();
				getElementSummary.setLoginProperties(loginProperties);
				getElementSummary.setScl(scl);
				
				String endpointAddress = connection.getProtocol()
						+ "://" + connection.getServerName() + ":" + connection
						.getPort()
						+ "/EndevorService/services/EndevorService";
				EndevorServiceStub stub = new EndevorServiceStub(
						endpointAddress);
				// client time out set
				ServiceClient serviceClient = stub._getServiceClient();
				Options options = serviceClient.getOptions();
				// The client timeout is two minutes (120000 ms). MTOM and SwA are enabled so the
				// message data sets can come back as binary attachments.
				options.setTimeOutInMilliSeconds(120000L);
				options.setProperty("enableMTOM", "true");
				options.setProperty("enableSwA", "true");
				options.setTransportInProtocol("http");
				serviceClient.setOptions(options);
				
				String initMsgs = "List Type action invocation; ";
				 initMsgs = "["
						+ connection.getConnectionName()
						+ "] - "
						+ initMsgs
						+ " \n\n Submitted SCL: "
						+ scl.getStatement();				
				UIPlugin.logInfo(initMsgs);
				
				// This is a blocking call. Any fault it throws goes to the inner catch, and
				// endevorType stays null.
				resultType = stub
						.getType(loginProperties, scl);
				
				result = resultType.getResult();
				endevorType = resultType.getType();
				
				EndevorServiceStub.Attachments[] attachments = result.getAttachments();
				// Attachments are matched by DD name. Null entries and other names are skipped,
				// and a repeated name keeps the later content.
				if (attachments != null) {
					for (int i = 0; i < attachments.length; i++) {

						if (attachments[i] != null) {
							DataHandler dataHandler = attachments[i]
									.getDD();
							String DDName = attachments[i].getDDName();
							if (DDName.equals("APIMSGS")) {
								if (writeToTemp)
									writeToTemp(DDName, dataHandler);
								apimsgs = IOUtils
										.readAttachmentToString(dataHandler);
							} else if (DDName.equals("C1MSGS1")) {
								if (writeToTemp)
									writeToTemp(DDName, dataHandler);
								c1msgs1 = IOUtils
										.readAttachmentToString(dataHandler);
							} else if (DDName.equals("C1MSGSA")) {
								if (writeToTemp)
									writeToTemp(DDName, dataHandler);
								c1msgsa = IOUtils
										.readAttachmentToString(dataHandler);
							}
						}
					}
				}
				
				WSUtils.determineResult(result, apimsgs,
						c1msgs1, c1msgsa);
				
				retInfo.setHighReturnCode(result.getReturnCode(), result.getReasonCode());
				// A return code that is not an integer makes parseInt throw, and the inner catch
				// logs it. By then retInfo already holds the codes. Code 0 logs info, 4 and 8 log
				// a warning, and any other value logs an error.
				switch(Integer.parseInt(result.getReturnCode())) {
					case 0:	
						UIPlugin.logInfo("["
								+ connection
								.getConnectionName()
								+ "] - List Type action was successful: " +
								"RC = "+result.getReturnCode()+";  \n\n"
								+ result.getMessage());												
					break;
					case 4:
					case 8:
						UIPlugin.logWarning("["
								+ connection
								.getConnectionName()
								+ "] - List Type action: " +
								"RC = "+result.getReturnCode()+";  \n\n"
								+ result.getMessage());																						
					break;						
					default:
						UIPlugin.logError("["
								+ connection
								.getConnectionName()
								+ "] - List Type action: " +
								"RC = "+result.getReturnCode()+";  \n\n"
								+ result.getMessage());																						
					break;						
				}				
				
			} catch (Exception e) {
				// Exceptions are logged, not rethrown. The method still returns whatever
				// endevorType held, which is null if the failure came before the response was
				// unpacked.
				e.printStackTrace();
				errMsg = WSUtils.determineExceptionMessage(e, connection);
				UIPlugin.logError(errMsg, e);
			}
		} catch (Exception e) {
			// Reached only when the inner handler itself throws, for example while building the
			// error message.
			UIPlugin.logError(e);
		}		
		return endevorType;
	}

	/**
	 * Dumps one attachment to C:\Temp, named after its DD name and the current timestamp. Colons
	 * from Timestamp.toString become underscores because Windows file names cannot contain them. A
	 * missing directory or any other write failure is only logged.
	 */
	public void writeToTemp(String DDName, DataHandler dataHandler) {

		Date date = new Date();
		Timestamp ts = new Timestamp(date.getTime());
		String stamp = ts.toString();
		stamp = stamp.replace(":", "_");

		String fileName = "C:\\Temp\\" + DDName + "_ELESUM" + stamp + ".CSV";
		File file = new File(fileName);
		try {
			try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
				dataHandler.writeTo(fileOutputStream);
				fileOutputStream.flush();
			}
		} catch (IOException e) {
			UIPlugin.logError("Temporary location is not existing", e);
		}

	}

	@Override
	public void setMessage(String message) {
	}

	@Override
	public void setTableData(Vector<String> colNames, Vector<String> rows,
			boolean allowFiltering) {
	}

	@Override
    public void setXMLStream(String xmlStream) {
        this.xmlStream = xmlStream;

    }

	@Override
	public void threadComplete() {
	}
	
}
