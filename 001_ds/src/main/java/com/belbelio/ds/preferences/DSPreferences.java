/*
 * Gives read access to the stored DS-5 install location, with validation. getInstallLocation
 * returns null for an unset, empty or invalid path, so a non-null result has passed checkPath.
 */
package com.belbelio.ds.preferences;

import com.belbelio.ds.DSPlugin;
import com.belbelio.ds.internal.preferences.DSPreferenceInit;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/** Class used for accessing DS-5 Preferences */
public class DSPreferences {
    /** Key for preference store */
    public static final String DS5_INSTALL_LOCATION = "com.belbelio.ds5.DS5_INSTALL_LOCATION";

    /** @return configured DS-5 installation location. */
    public static IPath getInstallLocation() {
        IPath path = null;
        String strPath = DSPlugin.getPreferences().getString(DS5_INSTALL_LOCATION);
        // A null or empty value means no location is set, and no check is made.
        if (strPath != null && !strPath.equals("")) { //$NON-NLS-1$
            path = Path.fromOSString(strPath);
            try {
                DSPreferenceInit.checkPath(path);
            } catch (UnableFindInstallLocationException e) {
                // A stored path that no longer passes checkPath is treated as unset.
                path = null;
            }
        }
        return path;
    }
}
