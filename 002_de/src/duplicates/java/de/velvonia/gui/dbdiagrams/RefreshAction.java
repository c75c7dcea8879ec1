/*
 * Popup-menu action, titled by its caller, that calls onClose on the DiagramNode held as its menu
 * node's user object.
 */
package de.velvonia.gui.dbdiagrams;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class RefreshAction extends AbstractAction
{
    final DiagramMenuNode node;
	
    RefreshAction(DiagramMenuNode node,String title, Icon image)
	{
	    super(title, image);
        this.node = node;
	}

    public void actionPerformed(ActionEvent evt)
    {
        ((DiagramNode) node.getUserObject()).onClose();
    }
}
