/*
 * Resolves and creates the per-user and shared configuration folders under a writable root:
 * APPDATA on Windows when set, otherwise the user's home folder. Folder names come from
 * ProductProperties with fixed defaults. A folder that cannot be created is logged but still
 * returned.
 */
package com.belbelio.ds.internal;

import com.belbelio.ds.DSPlugin;
import com.belbelio.ds.ProductProperties;

import java.io.File;
import java.io.IOException;

public class UserConfigDirHelper {
	public File getUserConfigDir() {
		final File dir;

		if (System.getProperty("os.name").toLowerCase().startsWith("windows")) {
			dir = new File(new File(getRootWritableDirectory(), "ARM"), ProductProperties.getUserConfigDirectory("DS-5"));
		} else {
			dir = new File(getRootWritableDirectory(), ProductProperties.getUserConfigDirectory(".ds-5"));
		}
		// The second exists check covers another process creating the folder between the first
		// check and mkdirs, in which case mkdirs returns false.
		if (!dir.exists() && !dir.mkdirs() && !dir.exists()) {
			DSPlugin.log(new IOException("Unable to create user configuration directory: " + dir.getAbsolutePath()));
		}
		return dir;
	}

	public File getEnvConfigDir() {
		final File root;

		if (System.getProperty("os.name").toLowerCase().startsWith("windows")) {
			root = new File(getRootWritableDirectory(), "ARM");
		} else {
			root = new File(getRootWritableDirectory(), ".arm");
		}

		// Spaces in the product name become underscores; for example, a name "My Tool" gives the
		// folder My_Tool.
		final String productDir = ProductProperties.getName("ARM DS-5").replace(' ', '_');
		final File dir = new File(root, productDir);
		if (!dir.exists() && !dir.mkdirs() && !dir.exists()) {
			DSPlugin.log(new IOException("Unable to create env configuration directory: " + dir.getAbsolutePath()));
		}

		return dir;
	}

	private File getRootWritableDirectory() {
		final File rootDir;

		// If the OS is windows, get the path to APPDATA.  APPDATA is the default user's space.
		if (System.getProperty("os.name").toLowerCase().startsWith("windows")) {
			final String appDataPath = System.getenv("APPDATA");
			if (appDataPath == null) {
				rootDir = new File(System.getProperty("user.home"));
			} else {
				rootDir = new File(appDataPath);
			}
		} else {
			// Otherwise, use the users default home directory.
			rootDir = new File(System.getProperty("user.home"));
		}

		return rootDir;
	}
}
