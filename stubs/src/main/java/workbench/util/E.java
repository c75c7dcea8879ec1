// Stand-in for a SQL Workbench/J window utility (obfuscated as workbench.util.E).
package workbench.util;

import java.awt.Window;

public final class E {

    private E() {
    }

    /** Lays out and repaints the window after its data changed. */
    public static void c(Window window) {
        if (window != null) {
            window.validate();
            window.repaint();
        }
    }
}
