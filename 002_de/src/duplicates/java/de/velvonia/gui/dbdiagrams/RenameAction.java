/*
 * Popup-menu action that forwards to rename on the DiagramNode held as its menu node's user
 * object; DiagramMenuNode adds it disabled.
 */
package de.velvonia.gui.dbdiagrams;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class RenameAction extends AbstractAction
{
    final DiagramMenuNode node;
	
    RenameAction(DiagramMenuNode node,String title, Icon image)
	{
	    super(title, image);
        this.node = node;
	}

    public void actionPerformed(ActionEvent evt)
    {
        ((DiagramNode) node.getUserObject()).rename();
    }
}
