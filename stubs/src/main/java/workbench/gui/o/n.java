// Stand-in for SQL Workbench/J's StringColumnRenderer (obfuscated as workbench.gui.o.n): the first line of the text,
// the whole text as tooltip.
package workbench.gui.o;

import javax.swing.table.DefaultTableCellRenderer;

import workbench.util.ao;

public class n extends DefaultTableCellRenderer {

    @Override
    protected void setValue(Object value) {
        String text = value == null ? "" : value.toString();
        setText(ao.e(text));
        setToolTipText(text.isEmpty() ? null : ao.c(text, 2000));
    }
}
