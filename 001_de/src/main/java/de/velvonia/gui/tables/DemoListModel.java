/*
 * Read-only list model that serves five fixed strings, Item 1 through Item 5, straight from its
 * items array.
 */
package de.velvonia.gui.tables;

import javax.swing.AbstractListModel;

class DemoListModel extends AbstractListModel
{

	final TriggerEditorPanel owner;
    
	DemoListModel(TriggerEditorPanel theOwner)
	{
		super();
		owner = theOwner;
	}

	String items[] =
	{
			"Item 1", "Item 2", "Item 3", "Item 4", "Item 5"
	};

	@Override
	public int getSize()
	{
		return items.length;
	}

	@Override
	public Object getElementAt(int i)
	{
		// Valid indices are 0 to 4; nothing clamps i, so any other value throws
		// ArrayIndexOutOfBoundsException.
		return items[i];
	}
}
