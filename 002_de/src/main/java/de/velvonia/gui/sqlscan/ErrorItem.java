/*
 * Tree node named after the given description, shown with an error icon loaded once from error.gif
 * next to IconManager's class.
 */
package de.velvonia.gui.sqlscan;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ErrorItem extends CacheTreeNode {
    private static final Icon errorIcon=new ImageIcon(IconManager.class.getResource("error.gif"));
        
    public ErrorItem(String description) {
        setName(description);
    }
    
    @Override
    public Icon getIcon() {
        return errorIcon;
    }
}
