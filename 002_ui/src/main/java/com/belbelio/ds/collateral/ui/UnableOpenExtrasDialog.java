/*
 * Shows an information box with one OK button, whose title and message come from the localized
 * strings, and adds a read-only wrapping text field holding the folder's absolute path under the
 * message. The shell and folder are only stored by the constructor; open builds and runs the
 * MessageDialog and passes back its result.
 */
package com.belbelio.ds.collateral.ui;

import java.io.File;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class UnableOpenExtrasDialog
{
    private static final String TITLE = Messages.UnableOpenExtrasDialog_EXTRAS_TITLE;
    private static final String MESSAGE = Messages.UnableOpenExtrasDialog_EXTRAS_MESSAGES;

    private Shell shell;
    private File dir;

    public UnableOpenExtrasDialog(Shell shell, File dir)
    {
        this.shell = shell;
        this.dir = dir;
    }

    public int open()
    {
        // Index 0 makes OK the default button; no image is given, so the INFORMATION kind picks
        // the icon.
        MessageDialog dialog = new MessageDialog(shell, TITLE, null, MESSAGE,
                                                 MessageDialog.INFORMATION, new String[] { IDialogConstants.OK_LABEL }, 0)
        {
            @Override
            protected Control createMessageArea(Composite parent)
            {
                // The base message area is built first, so the spacer and path text follow it in
                // the parent's grid.
                Control control = super.createMessageArea(parent);

                // Spacer
                Composite spacer = new Composite(parent, SWT.NONE);
                // A 1x1 cell that takes one grid slot, so the path text lands in the next cell.
                GridData gd = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
                gd.heightHint = 1;
                gd.widthHint = 1;
                spacer.setLayoutData(gd);

                // Directory name
                int style = SWT.MULTI | SWT.WRAP;
                Text txtDir = new Text(parent, style);
                // Read-only but still selectable, so the path can be copied; the parent's colours
                // make it look like a label.
                txtDir.setEditable(false);
                txtDir.setText(dir.getAbsolutePath());
                txtDir.setBackground(parent.getBackground());
                txtDir.setForeground(parent.getForeground());
                // The 300 dialog-unit width hint sets where the path wraps; height follows the
                // wrapped text.
                GridDataFactory.fillDefaults().align(SWT.FILL, SWT.BEGINNING).grab(true, false)
                               .hint(convertHorizontalDLUsToPixels(300), SWT.DEFAULT)
                               .applyTo(txtDir);

                return control;
            }
        };

        // Blocks until the dialog closes and returns the index of the pressed button.
        return dialog.open();
    }
}
