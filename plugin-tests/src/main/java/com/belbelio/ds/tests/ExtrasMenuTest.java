/*
 * Drives the Help menu of the first workbench window on the UI thread: it shows the menu, selects
 * "Open ARM tools folder", and hides the menu again. Nothing on the test machine opens folders, so
 * it expects a dialog titled "ARM extras" that shows the folder path, and an ERROR in the log. The
 * dialog can block the selection call, so a timer started beforehand looks for its shell every 200
 * ms, up to 100 times, records its title and text, and closes it so the call returns.
 */
package com.belbelio.ds.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

/**
 * Help > Open ARM tools folder.
 */
public class ExtrasMenuTest {

	private static MenuItem item(Menu menu, String text) {
		for (MenuItem item : menu.getItems()) {
			// Mnemonic markers are removed, and a prefix match lets a label with trailing text
			// still match.
			if (item.getText().replace("&", "").startsWith(text)) { //$NON-NLS-1$ //$NON-NLS-2$
				return item;
			}
		}
		throw new AssertionError(text + " is not in the menu"); //$NON-NLS-1$
	}

	@Test
	public void folderThatCannotBeOpenedIsShownInADialogAndLogged() throws Exception {
		// nothing on the test machine opens folders, so the desktop and xdg-open both fail
		final String arm = new File(FileLocator.toFileURL(new URL("platform:/plugin/com.belbelio.ds.collateral/arm")).getFile()) //$NON-NLS-1$
				.getAbsolutePath();
		final List<IStatus> logged = new ArrayList<IStatus>();
		final ILogListener listener = (status, plugin) -> logged.add(status);
		Platform.addLogListener(listener);
		// The lambdas cannot assign to locals, so the title goes into slot 0 and the shown path
		// into slot 1.
		final String[] dialog = new String[2];
		final Display display = Display.getDefault();
		display.syncExec(() -> {
			final Menu help = item(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell().getMenuBar(), "Help").getMenu(); //$NON-NLS-1$
			help.notifyListeners(SWT.Show, new Event());
			// The timer is set before the selection because the dialog's event loop, which runs
			// the timer, may not return until the shell is closed.
			display.timerExec(200, new Runnable() {
				private int tries = 100;

				@Override
				public void run() {
					for (Shell shell : display.getShells()) {
						if ("ARM extras".equals(shell.getText())) { //$NON-NLS-1$
							dialog[0] = shell.getText();
							dialog[1] = InstallLocationTest.find(shell, Text.class).getText();
							shell.close();
							return;
						}
					}
					// After about 20 seconds the search stops; the dialog slots stay null and the
					// assertions below fail.
					if (--tries > 0) {
						display.timerExec(200, this);
					}
				}
			});
			item(help, "Open ARM tools folder").notifyListeners(SWT.Selection, new Event()); //$NON-NLS-1$
			help.notifyListeners(SWT.Hide, new Event());
		});
		// The listener is removed before asserting so it stops collecting statuses.
		Platform.removeLogListener(listener);
		// Checks that the expected path is a real folder with its README.
		assertTrue(new File(arm, "README.txt").isFile()); //$NON-NLS-1$
		assertEquals("ARM extras", dialog[0]); //$NON-NLS-1$
		assertEquals(arm, dialog[1]);
		assertTrue(DistributionTest.wasLogged(logged, IStatus.ERROR, "Failed to open ARM extras directory: " + arm)); //$NON-NLS-1$
	}
}
