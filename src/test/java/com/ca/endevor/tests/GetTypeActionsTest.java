/*
 * Runs the type query of getTypeActions through its Axis2 client and checks the returned types,
 * the return and reason codes written into ResultsPkg, and what the plug-in logs. Every call goes
 * through listTypes on a connection built by TestSupport.connection, which is never added to the
 * connection list. LogCapture records log entries only while its try block is open.
 */
package com.ca.endevor.tests;

import static com.ca.endevor.tests.TestSupport.*;
import static org.junit.Assert.*;

import com.ca.endevor.core.utils.WSUtils;
import com.ca.endevor.element.ActionOption;
import com.ca.endevor.element.EndevorTypeDescriptor;
import com.ca.endevor.model.Connection;
import com.ca.endevor.service.ResultsPkg;
import com.ca.endevor.service.getTypeActions;
import com.ca.endevor.service.stub.EndevorServiceStub;

import java.util.Arrays;

import org.eclipse.core.runtime.IStatus;
import org.junit.Test;

/**
 * The type list through the Axis2 client and the stand-in.
 */
public class GetTypeActionsTest {

	private static Object[] listTypes(Connection conn, String system, String type, ResultsPkg retInfo) {
		ActionOption option = new ActionOption();
		option.setSearch(true);
		option.setReturnall(true);
		// The descriptor takes system in its fifth place and type in its seventh; every other
		// position is the wildcard *.
		return new getTypeActions().getEndevorType(new EndevorTypeDescriptor("*", "*", "*", "*", system, "*", type),
				option, conn, true, retInfo);
	}

	@Test
	public void typesOfOneSystemComeBackWithTheirMessages() {
		try (LogCapture log = new LogCapture()) {
			ResultsPkg retInfo = new ResultsPkg();
			Object[] types = listTypes(connection("TYPES", "USER1", "SECRET1", "NDVRDEV"), "HR", "*", retInfo);
			assertEquals(Arrays.asList("ASM", "COBOL"),
					Arrays.stream(types).map(t -> ((EndevorServiceStub.Type) t).getTypeName()).toList());
			// The system filter is checked on every returned type, not just on their count.
			assertTrue(Arrays.stream(types).allMatch(t -> ((EndevorServiceStub.Type) t).getSysName().equals("HR")));
			assertEquals(0, retInfo.getRetcode());
			// the APIMSGS attachment is added to the result's message
			assertTrue(log.contains(IStatus.INFO, "List Type action was successful: RC = 0;  \n\nAPI0000I 2 TYPE RECORDS RETURNED\nAPI0000I"));
		}
	}

	@Test
	public void badPasswordGivesReturnCode20Reason34() {
		ResultsPkg retInfo = new ResultsPkg();
		// Only the password differs from the successful case; the types are not checked, only the
		// codes left in retInfo.
		listTypes(connection("TYPES", "USER1", "WRONG", "NDVRDEV"), "HR", "*", retInfo);
		assertEquals(20, retInfo.getRetcode());
		assertEquals(34, retInfo.getReasoncode());
	}

	@Test
	public void soapFaultIsLoggedAndGivesNull() {
		try (LogCapture log = new LogCapture()) {
			Connection conn = connection("FAULT", "USER1", "SECRET1", "NDVRDEV");
			// For the name BAD% the call returns null rather than throwing, and the fault shows up
			// only in the log.
			assertNull(listTypes(conn, "HR", "BAD%", new ResultsPkg()));
			IStatus error = log.entries.stream().filter(s -> s.getSeverity() == IStatus.ERROR).findFirst().get();
			// The logged text must equal what WSUtils.determineExceptionMessage builds from the
			// logged exception and the connection.
			assertEquals(WSUtils.determineExceptionMessage((Exception) error.getException(), conn), error.getMessage());
			assertTrue(error.getMessage(), error.getMessage()
					.startsWith("[FAULT] - SCM Web Service error: Invalid name BAD%"));
		}
	}
}
