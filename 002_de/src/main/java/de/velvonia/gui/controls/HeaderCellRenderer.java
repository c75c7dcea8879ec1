/*
 * List cell renderer that draws each entry like a JTable header cell, taking border, font and
 * foreground from the given table's header, right-aligned, with null shown as empty text.
 */
package de.velvonia.gui.controls;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

class HeaderCellRenderer extends JLabel implements ListCellRenderer 
{
	final ResultPanel owner;HeaderCellRenderer(ResultPanel owner, JTable table) {
		super();
		this.owner = owner;
		JTableHeader header = table.getTableHeader();
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		setForeground(header.getForeground());
		setOpaque(true);
		setFont(header.getFont());
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus)
	{
		// The same label is reused for every cell, so its text is reset on each call; selection
		// and focus are ignored.
		setText(value == null ? "" : value.toString());
		return this;

	}
}
