/*
 * Lets the user pick a target file and writes the current user preferences to it as a
 * connection-definition export. A save dialog starting in the working directory proposes a default
 * file name, and an existing file is overwritten only after a yes/no confirmation. On Windows the
 * saved file is then shown selected in Explorer. Any IOException from writing or from launching
 * Explorer goes to ErrorReporter.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.UserPreferences;
import com.client.desktop.support.platform.integration.WindowsArchitecture;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

final class ExportDefinitionAction extends AbstractAction {

    private final static Icon exportIcon = IconManager.getIcon("text_exports.png");

    ExportDefinitionAction() {
        super();
        putValue(Action.NAME, "Export connection definition...");
        putValue(Action.SMALL_ICON, exportIcon);
        putValue(Action.LONG_DESCRIPTION, "Export Server Navigators connection definition file");
    }


    @Override
	public void actionPerformed(ActionEvent ev) {
        File currentDirectory = new File(".");

        JFileChooser chooser = new JFileChooser();
        chooser.setCurrentDirectory(currentDirectory);
        chooser.setMultiSelectionEnabled(false);
        chooser.setSelectedFile(new File("cm_server_definitions.xml"));
        int result = chooser.showSaveDialog(MainController.getInstance().getWindow());
        // doSave stays false when the dialog is cancelled or the overwrite is declined, so
        // selectedFile is used only when it was actually chosen.
        boolean doSave = false;
        File selectedFile = null;
        if(result == JFileChooser.APPROVE_OPTION) {
            selectedFile = chooser.getSelectedFile();
            if(selectedFile.exists()) {
                // existiet !
                int doOverride = JOptionPane.showConfirmDialog(null, "Are you sure to override existing file?\n" + selectedFile.getAbsolutePath(), "Confirm", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                if(doOverride == JOptionPane.YES_OPTION) {
                    doSave = true;
                }
            }
            else {
                doSave = true;
            }
        }
        if(doSave) {
            try {
                final UserPreferences userPreferences = MainController.getInstance().userPreferences;
                // Writes the preferences held by MainController; the Explorer launch below is
                // reached only if this save did not throw.
                userPreferences.save(selectedFile);
                if(WindowsArchitecture.isWindows()){
                  // The "/select," switch makes Explorer open the containing folder with the new
                  // file highlighted.
                  ProcessBuilder explorer = new ProcessBuilder("explorer.exe", "/select," + selectedFile.getAbsolutePath());
                  explorer.start();
                }
            }
            catch(IOException ioe) {
                ErrorReporter.report(ioe);
            }
        }
    }

}
