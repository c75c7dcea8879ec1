/*
 * Renders header-style cells for a result table: right-aligned text in the table-header colours
 * and font, switching to a bold font when the row is selected. Both fonts are cached in static
 * fields of ResultTablePanel, so once the first render fills them, every renderer instance shares
 * them.
 */
package de.velvonia.gui.controls;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import org.jdesktop.swingx.JXTable;

class ColumnHeaderRenderer
   extends DefaultTableCellRenderer {
    
	final ResultTablePanel owner;

	ColumnHeaderRenderer(ResultTablePanel p, JXTable table) {
		super();
		this.owner = p;
        setFont(table.getTableHeader().getFont());
        setHorizontalAlignment(SwingConstants.RIGHT);
        LookAndFeel.installColorsAndFont(this, "TableHeader.background", "TableHeader.foreground", 
                                         "TableHeader.font");
	}


	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
		// Passing false for selection and focus keeps the default renderer from applying its
		// selection colours, so selection shows only through the font chosen below.
		Component cmp = super.getTableCellRendererComponent(table, value, false, false, row, column);
		
		if (isSelected){
			if (null == ResultTablePanel.tableFont){
				ResultTablePanel.tableFont = this.getFont().deriveFont(Font.BOLD);
			}
			this.setFont(ResultTablePanel.tableFont);
		}// if
		else {
			if (null == ResultTablePanel.headerFont){
				ResultTablePanel.headerFont = this.getFont();
			}
			this.setFont(ResultTablePanel.headerFont);
		}
		
		this.setText( (value == null) ? "" : value.toString());
		
		return cmp;
	}// getTableCellRendererComponent()
}// class ColumnHeaderRenderer
