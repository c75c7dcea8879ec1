// Stand-in for SQL Workbench/J's cell editor / binary renderer (obfuscated as workbench.gui.o.b): edits values as
// text and shows binary values as hex.
package workbench.gui.o;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import workbench.f.i;
import workbench.util.ao;

public class b extends DefaultCellEditor implements TableCellRenderer {

    private final DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();

    public b() {
        super(new JTextField());
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int col) {
        Object shown = value instanceof byte[] ? ao.c(i.text(value), 256) : value;
        return renderer.getTableCellRendererComponent(table, shown, selected, focus, row, col);
    }
}
