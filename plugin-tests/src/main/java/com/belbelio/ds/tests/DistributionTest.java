/*
 * Tests, inside a running Eclipse, the DS plug-in's distribution information, its list of
 * configuration databases, and its logging. A log listener collects every status logged during a
 * test, and wasLogged searches that list. The database list is cached in a static field of
 * ConfigDbDetailsHelper, which forgetConfigDbs clears by reflection before and after each test and
 * after the install location changes, so the next call asks the providers again. @After also
 * resets the install location preference to its default.
 */
package com.belbelio.ds.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belbelio.ds.ConfigDbDetails;
import com.belbelio.ds.DSPlugin;
import com.belbelio.ds.IDistribution;
import com.belbelio.ds.InstallationType;
import com.belbelio.ds.preferences.DSPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Distribution information, its config databases, and the plug-in's log.
 */
public class DistributionTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final List<IStatus> logged = new ArrayList<IStatus>();
	/**
	 * Records each logged status; the plug-in id passed alongside is ignored.
	 */
	private final ILogListener listener = (status, plugin) -> logged.add(status);

	@Before
	public void listen() throws Exception {
		Platform.addLogListener(listener);
		// The cache is cleared first because startup or an earlier test may already have filled
		// it.
		forgetConfigDbs();
	}

	@After
	public void restore() throws Exception {
		Platform.removeLogListener(listener);
		DSPlugin.getPreferences().setToDefault(DSPreferences.DS5_INSTALL_LOCATION);
		forgetConfigDbs();
	}

	/** Empties the cache that StartupListener filled, so the next call asks the providers again. */
	private static void forgetConfigDbs() throws Exception {
		// The class is loaded through the plug-in's own bundle, so the field reset is the one the
		// plug-in reads.
		final java.lang.reflect.Field cache = Platform.getBundle(DSPlugin.PLUGIN_ID)
				.loadClass("com.belbelio.ds.internal.ConfigDbDetailsHelper").getDeclaredField("defaultConfigDbs"); //$NON-NLS-1$ //$NON-NLS-2$
		// setAccessible allows writing the field whatever its access modifier; for a static field
		// the object passed to set is ignored.
		cache.setAccessible(true);
		cache.set(null, null);
	}

	/** Whether one of the statuses has that severity and message. */
	static boolean wasLogged(List<IStatus> logged, int severity, String message) {
		for (IStatus status : logged) {
			// Both the severity and the whole message must match exactly.
			if (status.getSeverity() == severity && status.getMessage().equals(message)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void defaultsWhenNoProductPropertiesAndConfigDirsUnderHome() {
		final IDistribution distribution = DSPlugin.getInstance().getDistributionInformation();
		// Without product properties the release is "0.0", the build "0", and the type
		// DEVELOPMENT.
		assertEquals("0.0", distribution.getVersion().getRelease()); //$NON-NLS-1$
		assertEquals("0", distribution.getVersion().getBuildID()); //$NON-NLS-1$
		assertEquals(InstallationType.DEVELOPMENT, distribution.getInstallationType());
		final File home = new File(System.getProperty("user.home")); //$NON-NLS-1$
		assertEquals(new File(home, ".ds-5"), distribution.getUserConfigDir()); //$NON-NLS-1$
		assertTrue(distribution.getUserConfigDir().isDirectory());
		assertEquals(new File(home, ".arm/ARM_DS-5"), distribution.getEnvConfigDir()); //$NON-NLS-1$
		assertTrue(distribution.getEnvConfigDir().isDirectory());
	}

	@Test
	public void mainAndCommunityDatabasesAndFaultyProvidersLeftOut() throws Exception {
		final Path community = new Path(new File(FileLocator.getBundleFile(
				Platform.getBundle("com.belbelio.debug.configdatabase.data.community")), "bin").getAbsolutePath()); //$NON-NLS-1$ //$NON-NLS-2$
		// the default install location, made by ./eclipse --test, has sw/debugger/configdb
		ConfigDbDetails[] dbs = DSPlugin.getInstance().getDistributionInformation().getConfigurationDatabaseLocations();
		// Ids are the plug-in id, a colon and the database's index, with the main database before
		// the community one.
		assertEquals(2, dbs.length);
		assertEquals("com.belbelio.ds:0", dbs[0].getId()); //$NON-NLS-1$
		assertEquals("Main target config database", dbs[0].getName()); //$NON-NLS-1$
		assertEquals(DSPreferences.getInstallLocation().append("sw/debugger/configdb"), dbs[0].getLocation()); //$NON-NLS-1$
		assertEquals("com.belbelio.ds:1", dbs[1].getId()); //$NON-NLS-1$
		assertEquals("Community target config database", dbs[1].getName()); //$NON-NLS-1$
		assertEquals(community, dbs[1].getLocation());
		// this bundle's two providers: one can't be made, the other gives a folder that does not exist
		assertTrue(wasLogged(logged, IStatus.ERROR, "Unable to process com.belbelio.ds.extension.configdb.pathprovider extension from com.belbelio.ds.tests")); //$NON-NLS-1$
		assertTrue(wasLogged(logged, IStatus.WARNING,
				"Failed to add configuration database extension from com.belbelio.ds.tests as path does not exist: '/no/such/configdb'")); //$NON-NLS-1$

		// This install is valid but has no sw/debugger/configdb, so the main database is dropped.
		final File noConfigDb = InstallLocationTest.install(folder.getRoot(), "ds", "sw", "bin", "documents", "examples"); //$NON-NLS-1$
		DSPlugin.getPreferences().setValue(DSPreferences.DS5_INSTALL_LOCATION, noConfigDb.getPath());
		// Without this the cached list from before the change would be returned.
		forgetConfigDbs();
		dbs = DSPlugin.getInstance().getDistributionInformation().getConfigurationDatabaseLocations();
		assertEquals(1, dbs.length);
		// The community database keeps id com.belbelio.ds:1 after the main one is dropped, so ids
		// are not renumbered.
		assertEquals("com.belbelio.ds:1", dbs[0].getId()); //$NON-NLS-1$
	}

	@Test
	public void logGoesToTheErrorLogWhileStarted() {
		// A message logged with an exception reaches the Platform log listeners with ERROR
		// severity.
		DSPlugin.log("logged by the test", new Exception()); //$NON-NLS-1$
		assertTrue(wasLogged(logged, IStatus.ERROR, "logged by the test")); //$NON-NLS-1$
	}
}
