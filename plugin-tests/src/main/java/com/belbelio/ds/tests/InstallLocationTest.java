/*
 * Tests the DS install location: its page in the Preferences dialog, its default, what
 * DSPreferences.getInstallLocation accepts, and the ${ds5_install_path} variable. install() builds
 * fake installs in a temporary folder; an accepted install holds sw, bin, documents and examples
 * folders. The dialog steps run on the UI thread through syncExec and store what they see in an
 * array, which is checked after syncExec returns. @After resets the preference to its default.
 */
package com.belbelio.ds.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belbelio.ds.DSPlugin;
import com.belbelio.ds.HelpContexIDs;
import com.belbelio.ds.preferences.DSPreferences;

import java.io.File;
import java.net.URL;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The install location: its preference page, default, checks and variable.
 */
public class InstallLocationTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void restoreDefault() {
		DSPlugin.getPreferences().setToDefault(DSPreferences.DS5_INSTALL_LOCATION);
	}

	/** Makes dir/name holding the given folders. */
	static File install(File dir, String name, String... folders) {
		final File root = new File(dir, name);
		for (String sub : folders) {
			new File(root, sub).mkdirs();
		}
		// This still makes the root when no folders are given.
		root.mkdirs();
		return root;
	}

	/** The first control of that type under control, depth first. */
	static <T extends Control> T find(Control control, Class<T> type) {
		// The control itself is checked before its children, so the first match in child order is
		// returned.
		if (type.isInstance(control)) {
			return type.cast(control);
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				final T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void type(Text text, String value) {
		text.setText(value);
		// Sends KeyUp after setText as typing would, so the page checks the new value.
		text.notifyListeners(SWT.KeyUp, new Event());
	}

	private static String ds5InstallPath() throws Exception {
		return VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution("${ds5_install_path}"); //$NON-NLS-1$
	}

	/** Stores value as the install location and returns what getInstallLocation gives then. */
	private static String installLocation(String value) {
		DSPlugin.getPreferences().setValue(DSPreferences.DS5_INSTALL_LOCATION, value);
		final IPath path = DSPreferences.getInstallLocation();
		// Null means getInstallLocation rejected the stored value.
		return path == null ? null : path.toOSString();
	}

	@Test
	public void pageWarnsOfAnInvalidFolderAndOkStoresTheLocation() throws Exception {
		final File valid = install(folder.getRoot(), "ds", "sw", "bin", "documents", "examples"); //$NON-NLS-1$
		final File invalid = install(folder.getRoot(), "partial", "sw", "bin", "documents"); //$NON-NLS-1$
		// Slots 0 to 3 hold page labels and help ids, 4 to 7 the messages after each typed value,
		// and 8 the shell after OK.
		final Object[] seen = new Object[9];
		Display.getDefault().syncExec(() -> {
			final PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(null,
					"com.belbelio.ds.preferences.DSPreferencePage", null, null); //$NON-NLS-1$
			// Without this, open would run the dialog's modal loop and not return until it was
			// closed.
			dialog.setBlockOnOpen(false);
			dialog.open();
			final PreferencePage page = (PreferencePage) dialog.getSelectedPage();
			final Text text = find(page.getControl(), Text.class);
			final Button browse = find(page.getControl(), Button.class);
			seen[0] = page.getDescription();
			seen[1] = browse.getText();
			// The workbench help system keeps a control's help context id under the
			// "org.eclipse.ui.help" data key.
			seen[2] = text.getData("org.eclipse.ui.help"); //$NON-NLS-1$
			seen[3] = browse.getData("org.eclipse.ui.help"); //$NON-NLS-1$
			type(text, invalid.getPath());
			seen[4] = page.getMessage();
			seen[5] = page.getMessageType();
			// An empty field clears the warning, so the message is null.
			type(text, ""); //$NON-NLS-1$
			seen[6] = page.getMessage();
			type(text, valid.getPath());
			seen[7] = page.getMessage();
			// The default button is OK; selecting it stores the value and closes the dialog, so
			// getShell then returns null.
			dialog.getShell().getDefaultButton().notifyListeners(SWT.Selection, new Event());
			seen[8] = dialog.getShell();
		});
		assertEquals("DS settings", seen[0]); //$NON-NLS-1$
		assertTrue(String.valueOf(seen[1]).contains("Browse")); //$NON-NLS-1$
		assertEquals(HelpContexIDs.PREFERENCE_PATH_DIRECTORY_TEXT_FIELD, seen[2]);
		assertEquals(HelpContexIDs.PREFERENCE_PATH_CHANGE_BUTTON, seen[3]);
		assertEquals(invalid.getPath() + " is not a valid DS installation location", seen[4]); //$NON-NLS-1$
		assertEquals(IMessageProvider.WARNING, seen[5]);
		assertNull(seen[6]);
		assertNull(seen[7]);
		assertNull("the dialog is closed", seen[8]); //$NON-NLS-1$

		// The literal key checks the preference name that is actually written.
		assertEquals(valid.getPath(), DSPlugin.getPreferences().getString("com.belbelio.ds5.DS5_INSTALL_LOCATION")); //$NON-NLS-1$
		assertEquals(new Path(valid.getPath()), DSPreferences.getInstallLocation());
		// The variable gives the Path form of the location, with forward slashes.
		assertEquals(new Path(valid.getPath()).toString(), ds5InstallPath());
		installLocation(""); //$NON-NLS-1$
		// When the stored location is empty, the variable expands to an empty string.
		assertEquals("", ds5InstallPath()); //$NON-NLS-1$
	}

	@Test
	public void defaultIsTheInstallFolderTwoLevelsAboveEclipseHome() throws Exception {
		// ./eclipse --test starts Eclipse with its home at <install>/sw/eclipse/
		final File home = new File(new URL(System.getProperty("eclipse.home.location")).getFile()); //$NON-NLS-1$
		assertEquals(new Path(home.getParentFile().getParent()),
				new Path(DSPlugin.getPreferences().getDefaultString(DSPreferences.DS5_INSTALL_LOCATION)));
		assertEquals(new Path(home.getParentFile().getParent()), DSPreferences.getInstallLocation());
	}

	@Test
	public void installLocationMustHoldSwBinDocumentsAndExamplesFolders() throws Exception {
		final File root = folder.getRoot();
		// A complete install returns its own path; each install missing one folder returns null.
		assertEquals(install(root, "ok", "sw", "bin", "documents", "examples").getPath(), //$NON-NLS-1$
				installLocation(new File(root, "ok").getPath())); //$NON-NLS-1$
		assertNull(installLocation(install(root, "noSw", "bin", "documents", "examples").getPath())); //$NON-NLS-1$
		assertNull(installLocation(install(root, "noBin", "sw", "documents", "examples").getPath())); //$NON-NLS-1$
		assertNull(installLocation(install(root, "noDocuments", "sw", "bin", "examples").getPath())); //$NON-NLS-1$
		assertNull(installLocation(install(root, "noExamples", "sw", "bin", "documents").getPath())); //$NON-NLS-1$
		final File binIsAFile = install(root, "binIsAFile", "sw", "documents", "examples"); //$NON-NLS-1$
		// createNewFile returning true shows bin is now a plain file, which is not accepted.
		assertTrue(new File(binIsAFile, "bin").createNewFile()); //$NON-NLS-1$
		assertNull(installLocation(binIsAFile.getPath()));
		assertNull(installLocation(new File(root, "missing").getPath())); //$NON-NLS-1$
		assertNull(installLocation("")); //$NON-NLS-1$
	}
}
