/*
 * Adds a push menu item that, when selected, resolves the bundled arm folder to a local path and
 * tries to show it in the system file browser. The attempt goes first through the AWT desktop; if
 * that throws on a non-Windows host, the first xdg-open found in a fixed list of locations is run
 * on the folder. If every route fails, an information dialog shows the path and the error is
 * logged through the plugin. A failure to resolve the folder is only logged, with no dialog.
 */
package com.belbelio.ds.collateral.ui;

import com.belbelio.shell.ProcessHandler;
import com.belbelio.util.HostInfo;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/** A menu item that opens the ARM extras directory. */
@SuppressWarnings("nls")
public class OpenARMToolsFolderMenuItem extends ContributionItem implements SelectionListener
{
    /**
     * Searched in this order and the first that exists is used, so /usr/bin/xdg-open wins over
     * /bin/xdg-open when both are present.
     */
    private static File[] XDG_OPEN_LOCATIONS = { new File(File.separator + "usr" + File.separator + "bin" + File.separator + "xdg-open"),
                                                 new File(File.separator + "bin" + File.separator + "xdg-open"),
                                                 new File(File.separator + "usr" + File.separator + "local" + File.separator + "bin" + File.separator + "xdg-open") };
    // Menu item
    @Override
    public void fill(Menu menu, int index)
    {
        // Placed at the index the menu manager passes, with this object as its own selection
        // listener.
        MenuItem item = new MenuItem(menu, SWT.PUSH, index);

        item.setText(Messages.OpenARMToolsFolderMenuItem_OPEN_FOLDER);
        item.addSelectionListener(this);
    }

    private static File getExtrasDirectory() throws IOException
    {
        // toFileURL turns the bundle-relative platform URL into a file: URL, so getFile yields a
        // local path.
        URL url = FileLocator.toFileURL(new URL("platform:/plugin/com.belbelio.ds.collateral/arm")); //$NON-NLS-1$
        return new File(url.getFile());
    }

    private static void openDirectoryOnLinux(File dir) throws Exception
    {
        // If no location exists, this throws, so the caller shows the dialog and logs it.
        for(File location: XDG_OPEN_LOCATIONS)
        {
            if (location.exists())
            {
                List<String> newArgs = new ArrayList<String>();
                newArgs.add(location.getAbsolutePath());
                newArgs.add(dir.getAbsolutePath());
                ProcessHandler shell = new ProcessHandler(null, newArgs);
                shell.executeAndWait();
                return;
            }
        }
        // Reached only when none of the listed locations exists.
        throw new IOException("xdg-open not found");
    }

    // Button action listener
    @Override
    public void widgetSelected(SelectionEvent e)
    {
        // Get the ARM extras directory
        File dir;
        try
        {
            dir = getExtrasDirectory();
        }
        catch (IOException ioe)
        {
            // Without a directory there is no path to show, so the failure is only logged.
            CollateralPlugin.log(ioe);
            return;
        }

        try
        {
            // Any Throwable from the desktop route, including an unsupported platform, moves on to
            // the fallback below.
            Desktop.getDesktop().open(dir);
            return;
        }
        catch (Throwable t1)
        {
            try
            {
                // On Windows there is no fallback, so control falls through to the dialog with the
                // desktop error still in t1.
                if (!HostInfo.isWindows()) // *nix
                {
                    openDirectoryOnLinux(dir);
                    return;
                }
            }
            catch (Throwable t2)
            {
                // Keeps the later xdg-open failure as the one that gets logged.
                t1 = t2;
            }

            UnableOpenExtrasDialog dialog = new UnableOpenExtrasDialog(Display.getCurrent().getActiveShell(), dir);
            dialog.open();

            CollateralPlugin.log("Failed to open ARM extras directory: " + dir.toString(), t1);
        }
    }

    @Override
    public void widgetDefaultSelected(SelectionEvent e)
    {
    }
}
