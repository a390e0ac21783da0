/*
 * NLS fills each public static String from the same-named key in the messages bundle when this
 * class first loads.
 */
package com.belbelio.ds;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.belbelio.ds.messages"; //$NON-NLS-1$

	public static String InstallationType_STANDALONE;
	public static String InstallationType_UPDATE_SITE;

	static {
		// initialise resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
