/*
 * Stand-in for the maker's utility library com.belbelio.util, which can't be had: only the members
 * that this project calls.
 */
package com.belbelio.util;

/**
 * Facts about the host machine.
 */
public final class HostInfo {
	private HostInfo() {
	}

	/**
	 * @return true when the host runs Windows
	 */
	public static boolean isWindows() {
		return System.getProperty("os.name").toLowerCase().startsWith("windows"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
