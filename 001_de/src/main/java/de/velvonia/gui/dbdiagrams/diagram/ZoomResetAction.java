/*
 * When triggered, calls arrangeTables on the popup provider's schema; this action makes no zoom
 * call of its own.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ZoomResetAction extends AbstractAction {
    final DiagramPopupMenuProvider owner;

    ZoomResetAction(DiagramPopupMenuProvider diagramPopupMenuProvider, String name) {
        super(name);
        this.owner = diagramPopupMenuProvider;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
    	this.owner.schema.arrangeTables();
    }
}
