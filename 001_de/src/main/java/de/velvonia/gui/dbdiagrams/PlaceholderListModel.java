/*
 * Fixed list model of five sample strings, shown until a caller such as DbDiagramNode.addTable
 * sets a model of real table names.
 */
package de.velvonia.gui.dbdiagrams;

import javax.swing.AbstractListModel;

class PlaceholderListModel extends AbstractListModel {

	final TableChooserPanel panel;
	
	PlaceholderListModel(TableChooserPanel panel) {
		this.panel   = panel;
	}
	
	String[] items = new String[] { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
	
	@Override
	public int getSize() { return items.length; }

	@Override
	public Object getElementAt(int index) { return items[index]; }

}
