/*
 * On every item state change, selected or deselected, passes the check-box item's current
 * selection to the schema's setGridVisible.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;

class ToggleItemListener implements ItemListener {
    final JCheckBoxMenuItem item;
    final DiagramPopupMenuProvider owner;

    ToggleItemListener(DiagramPopupMenuProvider diagramPopupMenuProvider, JCheckBoxMenuItem aPageBreakItem) {
        this.owner = diagramPopupMenuProvider;
        this.item = aPageBreakItem;
    }

    @Override
	public void itemStateChanged(ItemEvent e) {
    	this.owner.schema.setGridVisible(this.item.isSelected());
    }
}
