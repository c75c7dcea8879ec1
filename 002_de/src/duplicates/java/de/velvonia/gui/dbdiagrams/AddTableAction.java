/*
 * Popup-menu action that calls addTable on the DiagramNode stored as user object of the menu node
 * it was built with.
 */
package de.velvonia.gui.dbdiagrams;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class AddTableAction extends AbstractAction
{
    final DiagramMenuNode node;
	
    AddTableAction(DiagramMenuNode node,String title, Icon image)
	{
	    super(title, image);
        this.node = node;
	}

    public void actionPerformed(ActionEvent evt)
    {
        ((DiagramNode) node.getUserObject()).addTable();
    }
}
