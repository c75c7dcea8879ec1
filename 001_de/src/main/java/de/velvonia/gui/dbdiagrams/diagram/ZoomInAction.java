/*
 * When triggered, passes the fixed factor 1.25 to the schema's setZoom; the same value goes out on
 * every trigger.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ZoomInAction extends AbstractAction {
    final DiagramPopupMenuProvider owner;

    ZoomInAction(DiagramPopupMenuProvider diagramPopupMenuProvider, String name) {
        super(name);
        this.owner = diagramPopupMenuProvider;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
    	this.owner.schema.setZoom(1.25);
    }
}
