/*
 * Runs at workbench early startup. It registers the install-location variable, logging if
 * registration fails, and then builds the configuration database cache so later lookups skip the
 * extension scan.
 */
package com.belbelio.ds.internal;

import com.belbelio.ds.DSPlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.IValueVariable;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.ui.IStartup;

public class StartupListener implements IStartup {

	public void earlyStartup() {
		// Register variables
		try {
			VariablesPlugin.getDefault().getStringVariableManager().addVariables( new IValueVariable[] { new DS5LocationVariable() } );
		} catch (CoreException e) {
			DSPlugin.log ( "Unable to register ds5 location variable", e );
		}

		// Cache config database paths
		ConfigDbDetailsHelper.getDefaultConfigDbDetails();
	}
}
