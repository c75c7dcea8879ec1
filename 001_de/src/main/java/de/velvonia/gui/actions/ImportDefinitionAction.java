/*
 * Replaces the active connection configuration with a file the user picks. After an open dialog
 * and a confirmation, it backs up the file the current preferences were loaded from, parses the
 * chosen file once, copies it over the current config file and reloads that file into
 * MainController. A chosen file that does not exist is silently ignored.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.UserPreferences;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

final class ImportDefinitionAction extends AbstractAction {

    private final static Icon importIcon = IconManager.getIcon("text_imports.png");

    ImportDefinitionAction() {
        super();
        putValue(Action.NAME, "Import connection definition...");
        putValue(Action.SMALL_ICON, importIcon);
        putValue(Action.LONG_DESCRIPTION, "Import Server Navigators connection definition file");
    }


    @Override
	public void actionPerformed(ActionEvent ev) {
        File currentDirectory = new File(".");

        JFileChooser chooser = new JFileChooser();
        chooser.setCurrentDirectory(currentDirectory);
        chooser.setMultiSelectionEnabled(false);
        chooser.setSelectedFile(new File("cm_server_definitions.xml"));
        int result = chooser.showOpenDialog(MainController.getInstance().getWindow());
        File selectedFile = null;
        if(result == JFileChooser.APPROVE_OPTION) {
            selectedFile = chooser.getSelectedFile();
            if(selectedFile.exists()) {
                // existiet !
                int doOverride = JOptionPane.showConfirmDialog(null, "Are you sure to override all existing connections in Server Navigator by connections located in this file?\n" + selectedFile.getAbsolutePath(), "Confirm", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                if(doOverride == JOptionPane.YES_OPTION) {
                    // The file the current preferences came from is both the backup source and the
                    // overwrite target, so every import lands in that same location.
                    final File loadedFromFile = MainController.getInstance().userPreferences.loadedFromFile;
                    // Order matters: if parsing the chosen file throws, the catch is reached
                    // before the config file is overwritten and the old configuration stays in
                    // place. Only a successful parse leads to the copy and reload.
                    try {
                    	// The backup is skipped when no config file exists yet; otherwise
                    	// config_import_backup.xml in the same folder is replaced on each import.
                    	if(loadedFromFile.exists()) {
                    		// Backup der default config datei
                    		 Files.copy(loadedFromFile.toPath(),new File(loadedFromFile.getParent(),"config_import_backup.xml").toPath(), StandardCopyOption.REPLACE_EXISTING);
                    	}
                    	// laden um gegebenfalls fehler im vorfeld zu erkennen.
                    	UserPreferences.load(selectedFile);
                    	// überschreiben default config
                    	 Files.copy(selectedFile.toPath(),loadedFromFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    	 // aktuelle config neu laden.
                    	 MainController.getInstance().setUserPreferences(UserPreferences.load(loadedFromFile));
                    }
                    catch(Exception ioe) {
                    	// Catches any Exception, including parse and copy failures, and reports it
                    	// with the path of the file that failed to import.
                    	ErrorReporter.report(ioe,"Unable to import file: "+selectedFile.getAbsolutePath());;
                    }
                }
            }
        }
    }

}
