/*
 * Renders row counts right-aligned and turns the marker values -1, -2 and -3 into the texts "Not
 * counted", "Being counted..." and "Error", shown in an italic font with a brighter foreground.
 * All other numbers keep their normal text and plain style. Fonts and colors are taken once from
 * the first non-null value rendered and are kept in static fields shared by every instance.
 */
package de.velvonia.gui.tables;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class RowCountCellRenderer extends DefaultTableCellRenderer {

    private static Font _boldFont = null, _plainFont = null;
    private static Color _highlightColor = null, _defailtForegroundColor = null;

    /**
     * default constructor.
     */
    RowCountCellRenderer() {
        super();
        setHorizontalAlignment(RIGHT);
    }

    /**
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        Component c = super.getTableCellRendererComponent(table, value,
                isSelected, hasFocus, row, column);

        // A null value gets no style change, so it keeps whatever font and color the reused
        // component last had.
        if (value != null) {
            // The four style fields are filled together, so a null _boldFont means none has been
            // captured yet; the font derived into it is italic.
            if (null == _boldFont) {
                _plainFont = c.getFont();
                _boldFont = c.getFont().deriveFont(Font.ITALIC);
                _defailtForegroundColor = c.getForeground();
                _highlightColor = _defailtForegroundColor.brighter();
            }
            // A non-numeric value keeps the superclass text and the component's last style.
            if (value instanceof Number) {
                Number number = (Number) value;
                // intValue truncates, so a Long or Double that converts to -1 also shows "Not
                // counted".
                if (number.intValue() == -1) {
                    setText("Not counted");
                    c.setFont(_boldFont);
                    c.setForeground(_highlightColor);
                } else if (number.intValue() == -2) {
                    setText("Being counted...");
                    c.setFont(_boldFont);
                    c.setForeground(_highlightColor);
                } else if (number.intValue() == -3) {
                    setText("Error");
                    c.setFont(_boldFont);
                    c.setForeground(_highlightColor);
                } else {
                    // The plain style must be restored explicitly because one component paints
                    // every cell, so a marker cell's italic style would otherwise carry into the
                    // next ordinary count.
                    c.setFont(_plainFont);
                    c.setForeground(_defailtForegroundColor);
                }
            }
        }

        return c;
    }
}
