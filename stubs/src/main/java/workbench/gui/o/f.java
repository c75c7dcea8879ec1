// Stand-in for SQL Workbench/J's NumberColumnRenderer (obfuscated as workbench.gui.o.f): numbers right aligned with
// at most the given decimal digits.
package workbench.gui.o;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class f extends DefaultTableCellRenderer {

    private final DecimalFormat format;

    /** Whole numbers. */
    public f() {
        this(0, '.');
    }

    public f(int maxDigits, char decimalSeparator) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(decimalSeparator);
        format = new DecimalFormat("0", symbols);
        format.setMaximumFractionDigits(maxDigits);
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        setText(value instanceof Number ? format.format(value) : value == null ? "" : value.toString());
    }
}
