/*
 * Popup-menu action that, when chosen, asks the diagram model's host to add a table; it keeps the
 * menu provider only to reach that model and does not use the event.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class AddTableAction extends AbstractAction {
    
    final DiagramPopupMenuProvider owner;
    
    AddTableAction(final DiagramPopupMenuProvider owner, final String name, final Icon icon){
        super(name, icon);
        this.owner = owner; 
    }  
    
    @Override
    public void actionPerformed(ActionEvent e) {
        owner.model.host.addTable();
    }
}
