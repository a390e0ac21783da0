/*
 * Holds localized UI strings; the static block fills each public static String field from the
 * messages bundle by matching field names to keys when the class first loads.
 */
package com.belbelio.ds.collateral.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
    private static final String BUNDLE_NAME = "com.belbelio.ds.collateral.ui.messages"; //$NON-NLS-1$

    public static String OpenARMToolsFolderMenuItem_OPEN_FOLDER;

    public static String UnableOpenExtrasDialog_EXTRAS_MESSAGES;
    public static String UnableOpenExtrasDialog_EXTRAS_TITLE;

    static
    {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages()
    {
    }
}
