/*
 * Tree node named "Log files" with the db_log.png icon, created by ServerLogNode as its entry in
 * the server tree.
 */
package de.velvonia.gui.logs;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;
import javax.swing.ImageIcon;

final class LogFilesNode extends CacheTreeNode {

    private static final Icon icon = new ImageIcon(IconManager.class.getResource("db_log.png"));


    public LogFilesNode() {
        setName("Log files");
    }

    @Override
    public Icon getIcon() {
        return icon;
    }
}
