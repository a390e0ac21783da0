package com.belbelio.ds.internal.preferences;

import org.eclipse.osgi.util.NLS;

/** Translatable strings for the user preferences dialog. */
public class Messages extends NLS {

    /**
     * Each public field must match a key in this bundle, or it keeps no text.
     */
    private static final String BUNDLE_NAME = "com.belbelio.ds.internal.preferences.messages"; //$NON-NLS-1$

    private Messages() {
        // Do not instantiate
    }

    /** Translatable text for paths configuration dialog */
    public static String DSPreferencePage_DS5Settings;
    /** @see #DSPreferencePage_DS5Settings */
    public static String DSPreferencePage_InstallLocation;
    /** @see #DSPreferencePage_DS5Settings */
    public static String DSPreferencePage_PATH_NOT_VALID;

    static {
        // Fills the static fields from the bundle when the class loads.
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }
}
