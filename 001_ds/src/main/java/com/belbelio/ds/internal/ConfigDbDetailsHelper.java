/*
 * Builds, once per run, the list of configuration databases contributed through the path provider
 * extension point, and hands out copies of it as arrays. Each contributor's provider class is
 * instantiated and asked for its paths. Only paths that exist on disk become ConfigDbDetails
 * tagged with the contributor's name; the rest are logged as warnings.
 */
package com.belbelio.ds.internal;

import com.belbelio.ds.ConfigDbDetails;
import com.belbelio.ds.DSPlugin;
import com.belbelio.ds.extension.configdb.DatabasePath;
import com.belbelio.ds.extension.configdb.IDatabasePathProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Collects a list of config database details
 */
public class ConfigDbDetailsHelper {
	private final static String PATH_PROVIDER_ID = "com.belbelio.ds.extension.configdb.pathprovider"; //$NON-NLS-1$
	private static final String PROVIDER_CLASS_ATTRIBUTE = "class"; //$NON-NLS-1$

    /**
     * Null until the first call; afterwards it holds the cached result, which this code never
     * rebuilds, so providers or folders that appear later in the run are not seen.
     */
    private static List<ConfigDbDetails> defaultConfigDbs = null;

    /**
     * Iterate over all contributed path providers and return a list of their associated paths
     *
     * @return an array of configdb details
     */
    public static synchronized ConfigDbDetails[] getDefaultConfigDbDetails() {
    	if (defaultConfigDbs == null) {
    		final List<ConfigDbDetails> details = new ArrayList<ConfigDbDetails>();

    		// Process all configdb providers
    		final IConfigurationElement[] extensions = Platform.getExtensionRegistry().getConfigurationElementsFor(PATH_PROVIDER_ID);
    		for (IConfigurationElement extension : extensions) {
    			try {
    				// If the class cannot be created, the CoreException is caught below and
    				// logged, and the loop carries on with the next contributor.
    				final IDatabasePathProvider provider = (IDatabasePathProvider) extension.createExecutableExtension(PROVIDER_CLASS_ATTRIBUTE);
    				final List<DatabasePath> paths = provider.getConfigurationDatabasePaths();
    				final String plugin = extension.getContributor().getName();

    				for (DatabasePath path : paths) {
    					if (path.getPath().toFile().exists()) {
    						details.add(new ConfigDbDetails(path.getId(), plugin, path.getName(), path.getPath()));
    					}
    					else {
    						final String message = String.format("Failed to add configuration database extension from %s as path does not exist: '%s'", extension.getContributor().getName(), path.getPath().toOSString());
    						DSPlugin.log(new Status ( Status.WARNING, DSPlugin.PLUGIN_ID, message ) );
    					}
    				}
    			} catch (CoreException e) {
    				DSPlugin.log(String.format("Unable to process %s extension from %s", PATH_PROVIDER_ID, extension.getContributor().getName()), e);
    			}
    		}

        	defaultConfigDbs = details;
    	}

        // A fresh array is made on each call, so callers can change it without touching the cache;
        // an empty list gives a zero-length array.
        return defaultConfigDbs.toArray(new ConfigDbDetails[defaultConfigDbs.size()]);
    }

}
