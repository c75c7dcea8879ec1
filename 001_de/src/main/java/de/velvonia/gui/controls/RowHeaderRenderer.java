/*
 * Renders row header cells right-aligned and never drawn as selected, so the header stays plain
 * while table rows are selected.
 */
package de.velvonia.gui.controls;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class RowHeaderRenderer extends DefaultListCellRenderer
{
	private static final long serialVersionUID = 1L;
	final RowHeaderList owner;
	
	public RowHeaderRenderer( RowHeaderList owner ){
		super();
		this.owner = owner;
		this.setHorizontalAlignment(RIGHT);	
	}
	
	public Component getListCellRendererComponent(JList list, Object value, 
			int index, boolean isSelected, boolean cellHasFocus){
		// do not show selected row header
		super.getListCellRendererComponent(list, value, index, false, cellHasFocus);
		// The superclass call sets its own border each time, so the padding border is reapplied
		// afterwards.
		setBorder( RowHeaderList.emptyBorder );
		return this;
	}
}
