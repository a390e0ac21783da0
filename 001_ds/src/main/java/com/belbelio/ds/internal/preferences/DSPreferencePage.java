/*
 * Adds a preference page with one directory field that edits DS5_INSTALL_LOCATION in the plugin's
 * preference store. The field checks the entered path with DSPreferenceInit.checkPath on each
 * keystroke. A path that fails only shows a warning on the page, so the value can still be saved.
 * The field also registers help contexts for its text box and its browse button.
 */
package com.belbelio.ds.internal.preferences;

import com.belbelio.ds.DSPlugin;
import com.belbelio.ds.HelpContexIDs;
import com.belbelio.ds.preferences.DSPreferences;
import com.belbelio.ds.preferences.UnableFindInstallLocationException;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * An empty field is accepted, which matches the empty-string default set when no install is found.
 */
public class DSPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
    /** Private location selector class. */
    private class InstallLocationEditor extends DirectoryFieldEditor {

        /**
         * The key and label are set before createControl builds the widgets, which the overridden
         * createControl and getChangeControl then use.
         */
        public InstallLocationEditor(Composite parent) {
            init(DSPreferences.DS5_INSTALL_LOCATION, Messages.DSPreferencePage_InstallLocation);
            setChangeButtonText(JFaceResources.getString("openBrowse")); //$NON-NLS-1$
            setValidateStrategy(VALIDATE_ON_KEY_STROKE);
            setEmptyStringAllowed(true);
            setWarningMessage(null);
            // The constructor calls createControl itself with the given parent.
            createControl(parent);
        }

        /**
         * Clears any error text and shows the message as a page-level warning. Passing null
         * removes the warning.
         */
        private void setWarningMessage(String msg) {
            setErrorMessage(null);
            DSPreferencePage.this.setMessage(msg, WARNING);
        }

        /**
         * The method always returns true, so a bad path never makes the field or page invalid. It
         * only changes the warning text.
         */
        @Override
        protected boolean doCheckState() {
            String fileName = getTextControl().getText();

            // An empty field clears the warning and skips the directory checks.
            if (fileName.isEmpty() && isEmptyStringAllowed()) {
                setWarningMessage(null);
            } else {
                IPath path = Path.fromOSString(fileName);
                try {
                    DSPreferenceInit.checkPath(path);
                    setWarningMessage(null);
                } catch (UnableFindInstallLocationException e) {
                    // The warning quotes the checked path in OS form.
                    setWarningMessage(NLS.bind(Messages.DSPreferencePage_PATH_NOT_VALID, new Object[]{path.toOSString()}));
                }
            }

            return true;
        }

        @Override
        protected void createControl(Composite parent) {
            // The text control only exists after the superclass builds it, so the help context is
            // registered afterwards.
            super.createControl(parent);
            HelpContexIDs.register(getTextControl(), HelpContexIDs.PREFERENCE_PATH_DIRECTORY_TEXT_FIELD);
        }

        @Override
        protected Button getChangeControl(Composite parent) {
            Button cmd = super.getChangeControl(parent);
            HelpContexIDs.register(cmd, HelpContexIDs.PREFERENCE_PATH_CHANGE_BUTTON);
            return cmd;
        }
    }

    /** Preferences page constructor */
    public DSPreferencePage() {
        // GRID layout lets the field editors lay out the label, text box and button in columns.
        super(GRID);
        setPreferenceStore(DSPlugin.getInstance().getPreferenceStore());
        setDescription(Messages.DSPreferencePage_DS5Settings);
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.preference.FieldEditorPreferencePage#createFieldEditors()
     */
    @Override
    public void createFieldEditors() {
        // The editor is built on the page's field-editor parent, and addField ties it to the
        // page's store for loading and saving.
        addField(new InstallLocationEditor(getFieldEditorParent()));
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
     */
    @Override
    public void init(IWorkbench workbench) {
    }
}
