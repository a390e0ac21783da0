package com.belbelio.ds.collateral.ui;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/** Collateral Plugin class with methods for initialisation, stopping
 *  and logging information.*/
public class CollateralPlugin extends AbstractUIPlugin
{

    /** Plugin ID */
    public static final String PLUGIN_ID = "com.belbelio.collateral"; //$NON-NLS-1$

    /** Current instance of the plugin */
    private static CollateralPlugin INSTANCE;

    /** Returns the Plugin instance with which to write messages.
     *
     * @return The plugin object */
    public static CollateralPlugin getInstance()
    {
        return INSTANCE;
    }

    /** Sets the plugin instance */
    private static void setInstance(CollateralPlugin plugin)
    {
        INSTANCE = plugin;
    }

    @Override
    public void start(BundleContext context) throws Exception
    {
        /* Set this as the current plugin */
        setInstance(this);

        // The instance is set before super.start so that anything logged while the plugin starts
        // goes to the plugin log, not the console.
        super.start(context);
    }

    @Override
    public void stop(BundleContext context) throws Exception
    {
        /* Clear the current plugin */
        setInstance(null);

        // The instance is cleared before super.stop, so log calls made during or after shutdown
        // fall back to the console.
        super.stop(context);
    }

    /**
     * Status code used for every status built by the log overloads below.
     */
    private static int INTERNAL_ERROR = 150;

    /** Logs a messages in the Plug-in Event log. */
    public static void log(Throwable throwable)
    {
        // throwable must not be null. Its message may be null and is logged as it is.
        log(new Status(IStatus.ERROR, PLUGIN_ID, INTERNAL_ERROR, throwable.getMessage(), throwable));
    }

    /** Logs a messages in the Plug-in Event log. */
    public static void log(String msg, Throwable throwable)
    {
        log(new Status(IStatus.ERROR, PLUGIN_ID, INTERNAL_ERROR, msg, throwable));
    }

    /** Logs a message into the Plug-in Event log. */
    public static void log(IStatus status)
    {
        if (getInstance() != null)
        {
            getInstance().getLog().log(status);
        }
        else
        // No plugin instance: print to the console instead
        {
            // Statuses from the log overloads carry code INTERNAL_ERROR, so they always go to
            // stderr.
            if (status.getSeverity() == IStatus.ERROR || status.getCode() == INTERNAL_ERROR)
            {
                System.err.println(status.getMessage());
            }
            else
            {
                System.out.println(status.getMessage());
            }
        }
    }
}
