package com.belbelio.ds;

import com.belbelio.ds.internal.DefaultDistribution;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class DSPlugin extends AbstractUIPlugin {
	/**
	 * The plug-in ID, must match manifest
	 */
	public static final String PLUGIN_ID = "com.belbelio.ds";  //$NON-NLS-1$

	/**
	 * The singleton instance of this plug-in.
	 */
	private static DSPlugin INSTANCE;

	/**
	 * Status code given to every Throwable logged through the helpers below.
	 */
	private static int INTERNAL_ERROR = 150;



	/**
	 * Returns the singleton instance of this plug-in.
	 *
	 * @return the singleton instance of this plug-in
	 */
	public static DSPlugin getInstance() {
		return INSTANCE;
	}

	/**
	 * Set the singleton instance of this plug-in.
	 *
	 * @param newInstance
	 *            the new singleton instance, may be null
	 */
	private static void setInstance(DSPlugin newInstance) {
		INSTANCE = newInstance;
	}

	/**
	 * Returns the preference store associated with this plug-in.
	 *
	 * @return the preference store
	 */
	public static IPreferenceStore getPreferences() {
		// Only valid while the plug-in is started, because getInstance is null before start and
		// after stop.
		return getInstance().getPreferenceStore();
	}

	/**
	 * Not for client use
	 *
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		// The instance is set before super.start, so code run during start can already use
		// getInstance and log to the plug-in log.
		setInstance(this);
		super.start(context);
	}

	/**
	 * Not for client use
	 *
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so from here on log falls back to the console.
		setInstance(null);
		super.stop(context);
	}

	/**
	 * Writes the Throwable to the plugin's log as an error, using its message.
	 *
	 * @param throwable
	 *            the Throwable to log
	 */
	public static void log(Throwable throwable) {
		// getMessage may be null, but the throwable itself is still attached to the status.
		log(new Status(IStatus.ERROR, PLUGIN_ID, INTERNAL_ERROR,
				throwable.getMessage(), throwable));
	}

	/**
	 * Writes the Throwable to the plugin's log as an error with the given message.
	 *
	 * @param msg
	 *            the message to log
	 * @param throwable
	 *            the Throwable to log
	 */
	public static void log(String msg, Throwable throwable) {
		log(new Status(IStatus.ERROR, PLUGIN_ID, INTERNAL_ERROR, msg,
				throwable));
	}

	/**
	 * Logs the given status.
	 *
	 * @param status
	 *            the status to log
	 */
	public static void log(IStatus status) {
		// If we don't have an instance (called early in bootstrapping for example) then just print.
		if (getInstance()!= null) {
			getInstance().getLog().log(status);
		}
		else if (status.getSeverity() == IStatus.ERROR || status.getCode() == INTERNAL_ERROR) {
			System.err.println(status.getMessage());
		}
		else {
			System.out.println(status.getMessage());
		}
	}

	/**
	 * Returns information about the distribution of this product eg standalone, update-site etc
	 * @return the information, never null
	 */
	public IDistribution getDistributionInformation() {
		// A new instance on each call; its installation type is read when it is built.
		return new DefaultDistribution();
	}
}
