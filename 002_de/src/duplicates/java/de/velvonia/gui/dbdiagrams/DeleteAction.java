/*
 * Popup-menu action that calls deleteDefinition on the DiagramNode held as its menu node's user
 * object, removing the diagram row and its tree node.
 */
package de.velvonia.gui.dbdiagrams;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class DeleteAction extends AbstractAction
{
    final DiagramMenuNode node;
	
    DeleteAction(DiagramMenuNode node,String title, Icon image)
	{
	    super(title, image);
        this.node = node;
	}

    public void actionPerformed(ActionEvent evt)
    {
        ((DiagramNode) node.getUserObject()).deleteDefinition();
    }
}
