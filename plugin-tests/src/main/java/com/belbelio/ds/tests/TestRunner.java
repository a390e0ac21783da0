package com.belbelio.ds.tests;

import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.ui.IStartup;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Runs the plug-in tests inside the workbench when -Dcom.belbelio.ds.tests.run=true is given, prints
 * "N passed, N failed" and ends Eclipse, with exit code 1 when a test failed.
 */
public class TestRunner implements IStartup {

	@Override
	public void earlyStartup() {
		if (!Boolean.getBoolean("com.belbelio.ds.tests.run")) { //$NON-NLS-1$
			return;
		}
		int exitCode = 1;
		try {
			// the other plug-ins' early startup runs beside this one: wait for its variable
			for (int i = 0; i < 100 && VariablesPlugin.getDefault().getStringVariableManager()
					.getValueVariable("ds5_install_path") == null; i++) { //$NON-NLS-1$
				Thread.sleep(100);
			}
			final Result result = JUnitCore.runClasses(InstallLocationTest.class, DistributionTest.class,
					ExtrasMenuTest.class);
			for (Failure failure : result.getFailures()) {
				System.out.println(failure.getTestHeader() + ": " + failure.getTrace()); //$NON-NLS-1$
			}
			final int failed = result.getFailureCount();
			System.out.println((result.getRunCount() - failed) + " passed, " + failed + " failed"); //$NON-NLS-1$ //$NON-NLS-2$
			exitCode = failed == 0 && result.getRunCount() > 0 ? 0 : 1;
		} catch (Throwable t) {
			t.printStackTrace();
		}
		System.exit(exitCode);
	}
}
