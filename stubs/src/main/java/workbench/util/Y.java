// Stand-in for SQL Workbench/J's number formatting helper (obfuscated as workbench.util.Y).
package workbench.util;

import java.text.NumberFormat;

public final class Y {

    private Y() {
    }

    /** The number with grouping, as the user's locale writes it. */
    public static String a(long number) {
        return NumberFormat.getIntegerInstance().format(number);
    }
}
