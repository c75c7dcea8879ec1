package de.velvonia.gui;

import java.io.File;

/**
 * Expandiert das Verzeichnis, welches erzeugt wurde
 * 
 */
class ExpandCreatedDirTask implements Runnable {

    final File dir;
    final CreateDirectoryAction action;

    ExpandCreatedDirTask(CreateDirectoryAction action, File file) {
        this.action = action;
        this.dir = file;
        
    }

    /**
     * Queued with invokeLater behind the model reload, so the new node exists when it is selected.
     */
    @Override
    public void run() {
        
        // und expandiere den pfad des erzeugten verzeichnisses
        action.tree.selectFile(dir);

    }
}
