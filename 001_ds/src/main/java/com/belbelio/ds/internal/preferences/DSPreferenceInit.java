/*
 * Works out and checks the default DS-5 install location, and sets it as the default for the
 * DS5_INSTALL_LOCATION key. getDefaultInstallLocation derives a candidate from the Eclipse home
 * location and passes it to checkPath. Only a path that passes is cached in a static field.
 * checkPath is also used by the preference page and DSPreferences to accept or reject paths.
 */
package com.belbelio.ds.internal.preferences;

import com.belbelio.ds.DSPlugin;
import com.belbelio.ds.preferences.DSPreferences;
import com.belbelio.ds.preferences.UnableFindInstallLocationException;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/** Class for preference default initialization. */
public class DSPreferenceInit extends AbstractPreferenceInitializer {

    /** DSPreferenceInit constructor. */
    public DSPreferenceInit() {
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences()
     */
    @Override
    public void initializeDefaultPreferences() {
        /* Initialise default settings */

        IPreferenceStore store = DSPlugin.getInstance().getPreferenceStore();
        // If no valid location can be found, the key still gets a default, the empty string, so
        // readers see "" rather than no value.
        try {
            store.setDefault(DSPreferences.DS5_INSTALL_LOCATION, DSPreferenceInit.getDefaultInstallLocation().toOSString());
        } catch (UnableFindInstallLocationException e) {
            store.setDefault(DSPreferences.DS5_INSTALL_LOCATION, "");
        }
    }

    /** @return default DS-5 installation location
     * @throws UnableFindInstallLocationException */
    public static IPath getDefaultInstallLocation() throws UnableFindInstallLocationException {
        // Only a successful lookup is stored, so after a failure each later call repeats the
        // lookup.
        if (defaultInstallLocation == null) {
            URL installPath;
            try {
                // The property holds a URL, such as a file URL for the Eclipse home directory. A
                // missing or unparsable value is logged and reported as no install location.
                installPath = new URL(System.getProperty("eclipse.home.location"));
            } catch (MalformedURLException e) {
                DSPlugin.log(e);
                throw new UnableFindInstallLocationException();
            }
            IPath path = Path.fromOSString(installPath.getFile());
            // Appending ".." twice points at the directory two levels above the Eclipse home,
            // which is taken as the DS-5 root.
            path = path.append("..");
            path = path.append("..");
            // This throws before the cache is set, so an invalid candidate is never stored.
            DSPreferenceInit.checkPath(path);
            defaultInstallLocation = path;
        }
        return DSPreferenceInit.defaultInstallLocation;
    }

    /** @param path check if path is correct DS-5 install path
     * @throws UnableFindInstallLocationException */
    public static void checkPath(IPath path) throws UnableFindInstallLocationException {
        IFileStore store = EFS.getLocalFileSystem().getStore(path);

        // The root must exist before its children are checked.
        if (!store.fetchInfo().exists()) {
            throw new UnableFindInstallLocationException();
        }
        // Every listed name must exist under the root as a directory. For example, a root with a
        // plain file named "bin" is rejected.
        for (String dir : VALID_DIRS) {
            IFileStore child = store.getChild(dir);
            if (!child.fetchInfo().exists() || !child.fetchInfo().isDirectory()) {
                throw new UnableFindInstallLocationException();
            }
        }
    }

    /** Valid directories */
    private static final String[] VALID_DIRS = {"sw", "bin", "documents", "examples",};
    /**
     * Stays null until a candidate passes checkPath.
     */
    private static IPath defaultInstallLocation = null;
}
