// Stand-in for SQL Workbench/J's data converter factory (obfuscated as workbench.f.G).
package workbench.f;

import workbench.db.WbConnection;

public final class G {

    private static final g CONVERTER = new g();

    private G() {
    }

    /** The converter for values read through the connection. */
    public static g a(WbConnection con) {
        return CONVERTER;
    }
}
