/*
 * Reads optional product settings from a properties resource on the class path the first time any
 * getter runs, and caches them in static fields. Each getter triggers that load, then returns the
 * stored value, or the caller's default when the key was absent, the resource was missing or
 * reading failed.
 */
package com.belbelio.ds;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Provides product specific information loaded from product.properties
 * in a read-only manner
 */
public class ProductProperties {
	private static final String PROPERTIES_FILE = "/com/belbelio/ds/product/product.properties";
	private static final String NAME = "product.name";
	private static final String VERSION = "product.release";
	private static final String BUILD_NUMBER = "product.build";
	private static final String INSTALLER = "product.installer";
	private static final String USER_CONFIG_DIR = "product.userconfig.dir";
	/**
	 * Set even when the resource is missing or fails to load, so a failed read is never retried
	 * and every getter falls back to its default.
	 */
	private static boolean loaded = false;
	private static String name, version, build, installer, userConfigDir;

	private static void loadProperties() {
		if (!loaded) {
			final InputStream is = ProductProperties.class.getResourceAsStream(PROPERTIES_FILE);
			if (is != null) {
				try {
					try {
						final Properties p = new Properties();
						p.load(is);

						name = p.getProperty(NAME);
						version = p.getProperty(VERSION);
						build = p.getProperty(BUILD_NUMBER);
						installer = p.getProperty(INSTALLER);
						userConfigDir = p.getProperty(USER_CONFIG_DIR);
					} finally {
						// Closing in finally releases the stream whether load succeeds or throws;
						// an IOException from either load or close reaches the outer catch.
						is.close();
					}
				} catch (final IOException ex) {
					DSPlugin.log(ex);
				}
			}
			loaded = true;
		}
	}

	public static String getName(String defaultName) {
		loadProperties();
		return name != null ? name : defaultName;
	}

	public static String getVersion(String defaultVersion) {
		loadProperties();
		return version != null ? version : defaultVersion;
	}

	public static String getBuildNumber(String defaultBuildNumber) {
		loadProperties();
		return build != null ? build : defaultBuildNumber;
	}

	public static String getInstaller(String defaultInstaller) {
		loadProperties();
		return installer != null ? installer : defaultInstaller;
	}

	public static String getUserConfigDirectory(String defaultDirectory) {
		loadProperties();
		return userConfigDir != null ? userConfigDir : defaultDirectory;
	}
}
