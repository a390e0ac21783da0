package com.belbelio.ds.internal;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.belbelio.ds.internal.messages"; //$NON-NLS-1$
	/**
	 * Each field name must match a key in com.belbelio.ds.internal.messages; NLS fills it when the
	 * class loads.
	 */
	public static String DS5LocationVariable_DS5_INSTALL_LOC_VAR_DESC;
	public static String TargetDBCommunityName;
	public static String TargetDBMainName;
	static {
		// initialise resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
