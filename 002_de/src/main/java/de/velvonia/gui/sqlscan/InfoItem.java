/*
 * Tree node named after the given text, shown with an icon loaded once from information.png beside
 * IconManager's class.
 */
package de.velvonia.gui.sqlscan;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;
import javax.swing.ImageIcon;

final class InfoItem extends CacheTreeNode {
    private static final Icon infoIcon=new ImageIcon(IconManager.class.getResource("information.png"));
        
    InfoItem(String info) {
        setName(info);
    }
    
    public Icon getIcon() {
        return infoIcon;
    }
}
