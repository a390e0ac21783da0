/*
 * Stand-in for the maker's preferences library com.belbelio.prefs, which can't be had: only the
 * members that this project calls.
 */
package com.belbelio.prefs;

/**
 * A failure of the store behind the preferences.
 */
public class PrefsException extends Exception {
	public PrefsException(Throwable cause) {
		super(cause);
	}
}
