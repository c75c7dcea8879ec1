/*
 * Selects a directory in the tree of the given action; CreateDirectoryAction posts it after
 * creating that directory and reloading its parent folder.
 */
package de.velvonia.gui;

import java.io.File;

class RevealDirectoryTask implements Runnable
{
    final File directory;
    final CreateDirectoryAction action;

    RevealDirectoryTask(CreateDirectoryAction createDirectoryAction, File directory)
    {
        this.action = createDirectoryAction;
        this.directory = directory;
    }

    @Override
    public void run()
    {
        action.tree.selectFile(directory);
    }
}
