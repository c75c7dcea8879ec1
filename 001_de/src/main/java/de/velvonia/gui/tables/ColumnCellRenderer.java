/*
 * Renders the FK cell of the column table as an icon only: a key picture when the column is a
 * foreign key column, a blank one otherwise. It also sets an HTML tooltip that lists the names
 * returned by getFkTables.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBTableColumn;

import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class ColumnCellRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // The superclass applies selection colours and the focus border. The cast to JLabel holds
        // because DefaultTableCellRenderer is itself a JLabel.
        JLabel c = (JLabel) super.getTableCellRendererComponent(table, value,
                isSelected, hasFocus, row, column);

        // only the icon is shown, not the column's text
        c.setText(null);

        // get the column
        DBTableColumn col = (DBTableColumn) value;

        // choose the picture
        if (col.isForeignKeyColumn()) {
            c.setIcon(IconManager.getIcon("f_key.png"));
        } else {
            c.setIcon(IconManager.getIcon("empty.gif"));
        }

        // create a table tooltip
        if (col.hasFkTables()) {
            StringBuilder buffer = new StringBuilder();
            buffer.append("<html>");

            for (String tablename : (List<String>) (List) col.getFkTables()) {
                // Each name goes on its own line. With names A and B the tooltip is
                // <html><br>A<br>B</html>, which starts with an empty line.
                buffer.append("<br>").append(tablename);
            }
            buffer.append("</html>");
            c.setToolTipText(buffer.toString());
        } else {
            // The tooltip is cleared explicitly because the same component draws every cell, so an
            // earlier row's tooltip would otherwise stay.
            c.setToolTipText(null);
        }

        return c;
    }
}
