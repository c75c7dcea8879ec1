/*
 * Swing action showing a name and icon whose only effect, when triggered, is to call save on the
 * owner reached through the popup provider's schema.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class IconAction extends AbstractAction {
    final DiagramPopupMenuProvider owner;

    IconAction(DiagramPopupMenuProvider diagramPopupMenuProvider, String name, Icon icon) {
        super(name, icon);
        this.owner = diagramPopupMenuProvider;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
    	this.owner.schema.owner.save();
    }
}
