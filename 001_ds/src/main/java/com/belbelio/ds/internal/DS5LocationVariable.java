/*
 * Exposes the install location from preferences as a read-only string substitution variable named
 * ds5_install_path. Setters do nothing, and getValue reads the preference again on every call.
 */
package com.belbelio.ds.internal;

import com.belbelio.ds.preferences.DSPreferences;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.variables.IValueVariable;

public class DS5LocationVariable implements IValueVariable {

	public DS5LocationVariable() {
	}

	public String getName() {
		return "ds5_install_path"; //$NON-NLS-1$
	}

	public String getDescription() {
		return Messages.DS5LocationVariable_DS5_INSTALL_LOC_VAR_DESC;
	}

	public void setValue(String value) {
		// not supported
	}

	public void setDescription(String description) {
		// not supported
	}

	public boolean isReadOnly() {
		return true;
	}

	public boolean isContributed() {
		return true;
	}

	public String getValue() {
		final IPath loc = DSPreferences.getInstallLocation();
		if (loc != null)
			return loc.toString();
		// An unset location yields an empty string rather than null.
		return ""; //$NON-NLS-1$
	}
}
