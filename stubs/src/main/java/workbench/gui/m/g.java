// Stand-in for SQL Workbench/J's renderer factory as the 002 part names it (workbench.gui.m.g).
package workbench.gui.m;

import javax.swing.table.TableCellRenderer;

public final class g {

    private g() {
    }

    /** A number renderer with at most maxDigits decimal digits. */
    public static TableCellRenderer a(int maxDigits, char decimalSeparator) {
        return new workbench.gui.o.f(maxDigits, decimalSeparator);
    }

    /** A text renderer. */
    public static TableCellRenderer c() {
        return new workbench.gui.o.n();
    }
}
