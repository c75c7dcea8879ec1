/*
 * Mouse listener that adds a table to the diagram view when an entry in the chooser list is
 * double-clicked.
 */
package de.velvonia.gui.dbdiagrams;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

class TableDoubleClickListener extends MouseAdapter {

	final TableChooserPanel panel;
	final DbDiagramNode node;
	
	
	TableDoubleClickListener(DbDiagramNode node, TableChooserPanel panel) {
		this.node  = node;
		this.panel = panel;
	}
	
	@Override
	public void mouseClicked(MouseEvent event) {	
		JList theList = (JList) event.getSource();
		// Only a click count of exactly 2 acts; single clicks just select, and a third click
		// (count 3) is ignored.
		if (event.getClickCount() == 2) {
         // locationToIndex returns the nearest cell, so a double-click below the last entry
         // resolves to the last entry.
         int index = theList.locationToIndex(event.getPoint());
         // Reads from the panel's own list model, which belongs to the list that fired the event.
         String table = (String) panel.tableList.getModel().getElementAt(index);
         
         // now add this table to the diagram view
         node.view.addTable(table);			
		}			
	}		
	
}
