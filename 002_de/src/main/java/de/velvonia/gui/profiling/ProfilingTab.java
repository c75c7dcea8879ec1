/*
 * Tree node named Profiling for the profiling monitor item; its icon is loaded once, statically,
 * from the profiles.png resource beside IconManager.
 */
package de.velvonia.gui.profiling;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;
import javax.swing.ImageIcon;

final class ProfilingTab extends CacheTreeNode {
    private static final Icon icon = new ImageIcon(IconManager.class.getResource("profiles.png"));

    ProfilingTab() {
        setName("Profiling");
    }

    @Override
    public Icon getIcon() {
        return icon;
    }
}
