/*
 * Right-aligned renderer for the row header.
 */
package de.velvonia.gui.controls;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class RowHeaderCellRenderer extends DefaultListCellRenderer {

    
    private static final long serialVersionUID = 1L;
    final RowHeaderList list;

    public RowHeaderCellRenderer( RowHeaderList list ) {
        super();
        this.list = list;
        setHorizontalAlignment( RIGHT );
    }

    @Override
    public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
    {
        // always show row header cell as unselected
        super.getListCellRendererComponent( list, value, index, false, cellHasFocus );
        // The superclass call sets a border of its own, so the shared 5-pixel side padding is
        // applied after it.
        setBorder( RowHeaderList.cellBorder );
        return this;
    }
}
