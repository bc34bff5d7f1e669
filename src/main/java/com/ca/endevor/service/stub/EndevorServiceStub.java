package com.ca.endevor.service.stub;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.activation.DataHandler;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axiom.om.OMText;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.client.Stub;

/**
 * Client of the SCM web service (SOAP, namespace urn:EndevorService). A request is the
 * operation's element holding its parameters; a response is the operation's "Response" element.
 * Beans are written and read field by field, each field an element of the same name; an array
 * field is a repeated element.
 */
public class EndevorServiceStub extends Stub {

	public static final String NAMESPACE = "urn:EndevorService"; //$NON-NLS-1$

	private static final OMFactory factory = OMAbstractFactory.getOMFactory();
	private static final OMNamespace ns = factory.createOMNamespace(NAMESPACE, "ns"); //$NON-NLS-1$

	public EndevorServiceStub(String targetEndpoint) throws AxisFault {
		_serviceClient = new ServiceClient();
		_serviceClient.getOptions().setTo(new EndpointReference(targetEndpoint));
	}

	public String getVersion() throws RemoteException, EndevorServiceException {
		return invoke("getVersion", null, String.class);
	}

	public Configuration[] getConfigurations() throws RemoteException, EndevorServiceException {
		return invoke("getConfigurations", null, Configuration[].class);
	}

	public ResultType getType(LoginProperties loginProperties, SCL scl)
			throws RemoteException, EndevorServiceException {
		return invoke("getType", request(loginProperties, scl), ResultType.class);
	}

	public ResultProcessorGroup getProcessorGroup(LoginProperties loginProperties, SCL scl)
			throws RemoteException, EndevorServiceException {
		return invoke("getProcessorGroup", request(loginProperties, scl), ResultProcessorGroup.class);
	}

	public ResultSubSystem getSubSystem(LoginProperties loginProperties, SCL scl)
			throws RemoteException, EndevorServiceException {
		return invoke("getSubSystem", request(loginProperties, scl), ResultSubSystem.class);
	}

	public ResultElementSummary getElementSummary(GetElementSummary getElementSummary)
			throws RemoteException, EndevorServiceException {
		return invoke("getElementSummary", getElementSummary, ResultElementSummary.class);
	}

	public Result submitSCL(SubmitSCL submitSCL) throws RemoteException, EndevorServiceException {
		return invoke("submitSCL", submitSCL, Result.class);
	}

	/**
	 * Sends the SCL in the background and hands the result or the error to the callback.
	 */
	public void startsubmitSCL(final SubmitSCL submitSCL, final EndevorServiceCallbackHandler callback) {
		new Thread("Web service submitSCL") { //$NON-NLS-1$
			public void run() {
				try {
					callback.receiveResultsubmitSCL(submitSCL(submitSCL));
				} catch (Exception e) {
					callback.receiveErrorsubmitSCL(e);
				}
			}
		}.start();
	}

	private static SCLRequest request(LoginProperties loginProperties, SCL scl) {
		SCLRequest request = new SCLRequest();
		request.setLoginProperties(loginProperties);
		request.setScl(scl);
		return request;
	}

	/**
	 * Sends one request. A fault answered by the service becomes an EndevorServiceException
	 * carrying the fault's reason; a transport failure stays an AxisFault.
	 */
	private <T> T invoke(String operation, Object request, Class<T> responseType)
			throws RemoteException, EndevorServiceException {
		try {
			_serviceClient.getOptions().setAction("urn:" + operation); //$NON-NLS-1$
			OMElement response = _serviceClient.sendReceive(toOM(operation, request));
			response.build();
			if (responseType.isArray()) {
				List<Object> items = new ArrayList<Object>();
				for (Iterator<OMElement> it = response.getChildElements(); it.hasNext();) {
					items.add(fromOM(it.next(), responseType.getComponentType()));
				}
				return responseType.cast(toArray(items, responseType.getComponentType()));
			}
			if (responseType == String.class) {
				return responseType.cast(response.getFirstElement().getText());
			}
			return responseType.cast(fromOM(response, responseType));
		} catch (AxisFault f) {
			if (f.getFaultCodeElement() == null) {
				throw f;
			}
			EndevorServiceE fault = new EndevorServiceE();
			fault.setMessage(f.getReason());
			EndevorServiceException e = new EndevorServiceException(f.getReason(), f);
			e.setFaultMessage(fault);
			throw e;
		} catch (ReflectiveOperationException e) {
			throw new RemoteException("Unexpected response to " + operation, e); //$NON-NLS-1$
		} finally {
			_serviceClient.cleanupTransport();
		}
	}

	private static OMElement toOM(String name, Object bean) throws ReflectiveOperationException {
		OMElement element = factory.createOMElement(name, ns);
		if (bean == null) {
			return element;
		}
		for (Field field : fields(bean.getClass())) {
			Object value = field.get(bean);
			if (value instanceof String) {
				factory.createOMElement(field.getName(), ns, element).setText((String) value);
			} else if (value != null) {
				element.addChild(toOM(field.getName(), value));
			}
		}
		return element;
	}

	private static Object fromOM(OMElement element, Class<?> type) throws ReflectiveOperationException {
		if (type == String.class) {
			return element.getText();
		}
		if (type == DataHandler.class) {
			OMText text = (OMText) element.getFirstOMChild();
			text.setBinary(true);
			return text.getDataHandler();
		}
		Object bean = type.getDeclaredConstructor().newInstance();
		Map<Field, List<Object>> arrays = new LinkedHashMap<Field, List<Object>>();
		for (Iterator<OMElement> it = element.getChildElements(); it.hasNext();) {
			OMElement child = it.next();
			for (Field field : fields(type)) {
				if (!field.getName().equals(child.getLocalName())) {
					continue;
				}
				if (field.getType().isArray()) {
					arrays.computeIfAbsent(field, f -> new ArrayList<Object>())
							.add(fromOM(child, field.getType().getComponentType()));
				} else {
					field.set(bean, fromOM(child, field.getType()));
				}
			}
		}
		for (Map.Entry<Field, List<Object>> entry : arrays.entrySet()) {
			entry.getKey().set(bean, toArray(entry.getValue(), entry.getKey().getType().getComponentType()));
		}
		return bean;
	}

	private static Object toArray(List<Object> items, Class<?> componentType) {
		Object array = Array.newInstance(componentType, items.size());
		for (int i = 0; i < items.size(); i++) {
			Array.set(array, i, items.get(i));
		}
		return array;
	}

	private static List<Field> fields(Class<?> type) {
		List<Field> result = new ArrayList<Field>();
		for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				field.setAccessible(true);
				result.add(field);
			}
		}
		return result;
	}

	/**
	 * The credentials and the SCL of a request.
	 */
	public static class SCLRequest {
		private LoginProperties loginProperties;
		private SCL scl;

		public void setLoginProperties(LoginProperties loginProperties) {
			this.loginProperties = loginProperties;
		}

		public void setScl(SCL scl) {
			this.scl = scl;
		}
	}

	/**
	 * An SCL statement to run.
	 */
	public static class SubmitSCL extends SCLRequest {
	}

	/**
	 * A LIST ELEMENT request.
	 */
	public static class GetElementSummary extends SCLRequest {
	}

	/**
	 * Credentials and data source (configuration) of a request.
	 */
	public static class LoginProperties {
		private String dataSource;
		private String userId;
		private String password;

		public void setDataSource(String dataSource) {
			this.dataSource = dataSource;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public void setPassword(String password) {
			this.password = password;
		}
	}

	/**
	 * An SCL statement and the web service parameters it runs with.
	 */
	public static class SCL {
		private String statement;
		private String wsParameters;

		public String getStatement() {
			return statement;
		}

		public void setStatement(String statement) {
			this.statement = statement;
		}

		public void setWsParameters(String wsParameters) {
			this.wsParameters = wsParameters;
		}
	}

	/**
	 * A message data set returned with a result: its DD name and content.
	 */
	public static class Attachments {
		private String DDName;
		private javax.activation.DataHandler DD;

		public String getDDName() {
			return DDName;
		}

		public javax.activation.DataHandler getDD() {
			return DD;
		}
	}

	/**
	 * Return code, reason code, message and message data sets of a request.
	 */
	public static class Result {
		private String returnCode;
		private String reasonCode;
		private String message;
		private Attachments[] attachments;

		public String getReturnCode() {
			return returnCode;
		}

		public String getReasonCode() {
			return reasonCode;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public Attachments[] getAttachments() {
			return attachments;
		}
	}

	/**
	 * A type definition of a system at an environment and stage.
	 */
	public static class Type {
		private String envName;
		private String stgId;
		private String stgName;
		private String stgNum;
		private String sysName;
		private String typeName;

		public String getEnvName() {
			return envName;
		}

		public String getStgId() {
			return stgId;
		}

		public String getStgName() {
			return stgName;
		}

		public String getStgNum() {
			return stgNum;
		}

		public String getSysName() {
			return sysName;
		}

		public String getTypeName() {
			return typeName;
		}
	}

	/**
	 * Result and types of a LIST TYPE request.
	 */
	public static class ResultType {
		private Result result;
		private Type[] type;

		public Result getResult() {
			return result;
		}

		public Type[] getType() {
			return type;
		}
	}

	/**
	 * A processor group of a type.
	 */
	public static class ProcessorGroup {
		private String procGroupName;
		private String procType;

		public String getProcGroupName() {
			return procGroupName;
		}

		public String getProcType() {
			return procType;
		}
	}

	/**
	 * Result and processor groups of a LIST PROCESSOR GROUP request.
	 */
	public static class ResultProcessorGroup {
		private Result result;
		private ProcessorGroup[] processorGroup;

		public Result getResult() {
			return result;
		}

		public ProcessorGroup[] getProcessorGroup() {
			return processorGroup;
		}
	}

	/**
	 * A subsystem of a system at an environment and stage.
	 */
	public static class SubSystem {
		private String envName;
		private String stgId;
		private String sysName;
		private String sbsName;

		public String getEnvName() {
			return envName;
		}

		public String getStgId() {
			return stgId;
		}

		public String getSysName() {
			return sysName;
		}

		public String getSbsName() {
			return sbsName;
		}
	}

	/**
	 * Result and subsystems of a LIST SUBSYSTEM request.
	 */
	public static class ResultSubSystem {
		private Result result;
		private SubSystem[] subSystem;

		public Result getResult() {
			return result;
		}

		public SubSystem[] getSubSystem() {
			return subSystem;
		}
	}

	/**
	 * One element of an element list.
	 */
	public static class ElementSummary {
		private String elmName;
		private String envName;
		private String stgId;
		private String sysName;
		private String sbsName;
		private String typeName;

		public String getElmName() {
			return elmName;
		}

		public String getEnvName() {
			return envName;
		}

		public String getStgId() {
			return stgId;
		}

		public String getSysName() {
			return sysName;
		}

		public String getSbsName() {
			return sbsName;
		}

		public String getTypeName() {
			return typeName;
		}
	}

	/**
	 * Result and elements of a LIST ELEMENT request.
	 */
	public static class ResultElementSummary {
		private Result result;
		private ElementSummary[] elementSummary;

		public Result getResult() {
			return result;
		}

		public ElementSummary[] getElementSummary() {
			return elementSummary;
		}
	}

	/**
	 * A configuration (data source) the web service offers.
	 */
	public static class Configuration {
		private String name;
		private String description;

		public String getName() {
			return name;
		}

		public String getDescription() {
			return description;
		}
	}

	/**
	 * The content of a fault the web service answers.
	 */
	public static class EndevorServiceE {
		private String message;

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}
	}

	/* Results of the operations this client does not call. */
	public static class ResultDestination {
	}

	public static class ResultElementDetail {
	}

	public static class ResultSystem {
	}

	public static class ResultPackageApproverGroup {
	}

	public static class ResultApproverGroup {
	}

	public static class ResultElementBasic {
	}

	public static class ResultPackageActionSummary {
	}

	public static class ResultPackageSCL {
	}

	public static class ResultEnvironment {
	}

	public static class ResultStage {
	}

	public static class ResultDataSet {
	}

	public static class ResultPackageShip {
	}

	public static class ResultApproverGroupJunction {
	}

	public static class ResultPackage {
	}
}
