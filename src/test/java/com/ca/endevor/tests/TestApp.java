/*
 * Equinox application that starts a workbench, runs the listed JUnit classes from postStartup on
 * the UI thread, then closes the workbench and turns the outcome into an exit code. The result is
 * kept in a field because it is produced inside the workbench run and read only after
 * createAndRunWorkbench returns.
 */
package com.ca.endevor.tests;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Application com.ca.endevor.ui.testapp: starts the workbench and runs the tests on its UI thread;
 * the stand-in must listen on the port of -Dendevor.test.port.
 */
public class TestApp implements IApplication {
	static final Class<?>[] TESTS = { NewRepositoryWizardTest.class, GetTypeActionsTest.class,
			RepositoryViewTest.class, SearchDialogTest.class, ProjectRetrieveTest.class, PackagesTest.class,
			ElementActionsTest.class };
	private volatile Result result;

	public Object start(IApplicationContext context) {
		Display display = PlatformUI.createDisplay();
		try {
			PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
				public String getInitialWindowPerspectiveId() {
					return "org.eclipse.ui.resourcePerspective";
				}

				public void postStartup() {
					try {
						JUnitCore core = new JUnitCore();
						core.addListener(new TextListener(System.out));
						result = core.run(TESTS);
					} finally {
						// The close is posted from finally, so the workbench shuts down even when
						// the run throws, and only after postStartup has returned.
						display.asyncExec(() -> PlatformUI.getWorkbench().close());
					}
				}
			});
		} finally {
			display.dispose();
		}
		// A null result means the tests never finished, for example when startup fails before
		// postStartup; exit code 2 keeps that apart from test failures, which give 1.
		if (result == null) {
			System.out.println("0 passed, 0 failed");
			return Integer.valueOf(2);
		}
		int failed = result.getFailureCount();
		System.out.println((result.getRunCount() - failed) + " passed, " + failed + " failed");
		return failed == 0 ? IApplication.EXIT_OK : Integer.valueOf(1);
	}

	public void stop() {
	}
}
