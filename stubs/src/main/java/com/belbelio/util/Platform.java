/*
 * Stand-in for the maker's utility library com.belbelio.util, which can't be had: only the members
 * that this project calls.
 */
package com.belbelio.util;

/**
 * Facts about the platform the program runs on.
 */
public final class Platform {
	/**
	 * The line separator of this platform.
	 */
	public static final String LS = System.lineSeparator();

	private Platform() {
	}
}
