/*
 * Supplies up to two configuration database locations. The main one lies under the install
 * location chosen in preferences. The community one lies inside a bundle resolved through a
 * platform plugin URL, preferring its bin subfolder.
 */
package com.belbelio.ds.internal;

import com.belbelio.ds.ConfigDbDetails;
import com.belbelio.ds.DSPlugin;
import com.belbelio.ds.extension.configdb.DatabasePath;
import com.belbelio.ds.extension.configdb.IDatabasePathProvider;
import com.belbelio.ds.preferences.DSPreferences;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class ConfigDbPathProvider implements IDatabasePathProvider {
	@Override
	public List<DatabasePath> getConfigurationDatabasePaths() {
		final List<DatabasePath> paths = new ArrayList<DatabasePath>();

		// Add configdb user selected as debugger-path
		final IPath installLocation = DSPreferences.getInstallLocation();
		if (installLocation != null) {
			// Builds <install>/sw/debugger/configdb; it is only offered when that folder exists,
			// and an unset install location skips it quietly.
			IPath path = installLocation.append("sw");
			path = path.append("debugger");
			path = path.append("configdb");
			if (new File(path.toOSString()).exists()) {
				paths.add(new DatabasePath(ConfigDbDetails.CONFIG_DB_MAIN_ID, Messages.TargetDBMainName, path));
			}
		}

		try {
			// Make use of featurized bundle to help locate community data
			final URL fileURL = FileLocator.toFileURL(new URL("platform:/plugin/com.belbelio.debug.configdatabase.data.community"));
			// FileLocator.toFileURL resolves the bundle URL to a local file URL; if that fails,
			// the IOException is logged and only the main path, if any, is returned.
			File f = new File(fileURL.getFile());
			// Use the bin subdirectory if present
			if (new File(f, "bin").exists()) {
				f = new File(f, "bin");
			}

			paths.add(new DatabasePath(ConfigDbDetails.CONFIG_DB_COMMUNITY_ID, Messages.TargetDBCommunityName, Path.fromOSString(f.getAbsolutePath())));
		} catch (IOException e) {
			DSPlugin.log("Unable to get target config database path", e);
		}

		return paths;
	}
}
