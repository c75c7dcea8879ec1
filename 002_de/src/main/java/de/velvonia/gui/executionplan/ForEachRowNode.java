/*
 * Tree node marking one "For each row:" block of a plan; its name is the given text and its icon
 * is loaded once from forEachRow.gif beside IconManager.
 */
package de.velvonia.gui.executionplan;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;
import javax.swing.ImageIcon;

final class ForEachRowNode extends CacheTreeNode {
    private static final Icon icon = new ImageIcon(IconManager.class.getResource("forEachRow.gif"));

    public ForEachRowNode(String aText) {
        super();
        setName(aText);
    }

    @Override
    public Icon getIcon() {
        return icon;
    }
}
