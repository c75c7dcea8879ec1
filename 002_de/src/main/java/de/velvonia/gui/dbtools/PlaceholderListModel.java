/*
 * List model that serves five fixed strings to the trigger editor's column list; any index outside
 * 0 to 4 throws ArrayIndexOutOfBoundsException.
 */
package de.velvonia.gui.dbtools;

import javax.swing.AbstractListModel;

class PlaceholderListModel extends AbstractListModel {
	final TriggerEditorPanel panel;
    String[] items = {"Item 1", "Item 2", "Item 3", "Item 4", "Item 5"};

	PlaceholderListModel(TriggerEditorPanel owner) { panel = owner; }
    public int getSize() { return items.length; }
    public Object getElementAt(int i) { return items[i]; }
}
