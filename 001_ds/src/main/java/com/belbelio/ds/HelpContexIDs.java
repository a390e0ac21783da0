package com.belbelio.ds;

import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

/**
 * Context IDs for the help files, public constants used to setHelp on controls.
 */
public class HelpContexIDs {
	/**
	 * Each id below is this prefix plus the constant's own name, so renaming a constant also needs
	 * its string changed to keep the same id.
	 */
	public static final String PREFIX = "com.belbelio.ds."; //$NON-NLS-1$

	/* ==============================================================================================
	 * PREFERENCES AND PROPERTIES context IDs
	 * ============================================================================================== */

	/**
	 * The help context of "change" button for path preference page
	 */
	public static final String PREFERENCE_PATH_CHANGE_BUTTON = PREFIX + "PREFERENCE_PATH_CHANGE_BUTTON"; //$NON-NLS-1$

	/**
	 * The help context of the directory text field on path preference page
	 */
	public static final String PREFERENCE_PATH_DIRECTORY_TEXT_FIELD = PREFIX + "PREFERENCE_PATH_DIRECTORY_TEXT_FIELD"; //$NON-NLS-1$

	public static final String PROMPT_INSTALL_PATH_DIALOG_BROWSE_CMD = PREFIX + "PROMPT_INSTALL_PATH_DIALOG_BROWSE_CMD"; //$NON-NLS-1$
	public static final String PROMPT_INSTALL_PATH_DIALOG_PATH_TXT = PREFIX + "PROMPT_INSTALL_PATH_DIALOG_PATH_TXT"; //$NON-NLS-1$
	public static final String PREFERENCE_PATH_CHECK_PATHS_OPT = PREFIX + "PREFERENCE_PATH_CHECK_PATHS_OPT"; //$NON-NLS-1$
	public static final String PROMPT_DIST_LOCATION_CMD = PREFIX + "PROMPT_DIST_LOCATION_CMD"; //$NON-NLS-1$

    /**
     * Needs a running workbench; PlatformUI.getWorkbench throws IllegalStateException otherwise.
     */
    public static void register(final Control control, final String id) {
        PlatformUI.getWorkbench().getHelpSystem().setHelp(control, id);
    }
}
