// Stand-in for SQL Workbench/J's FileUtil as the 002 part names it (workbench.util.aa).
package workbench.util;

import java.io.IOException;
import java.io.InputStream;

public final class aa {

    private aa() {
    }

    /** All bytes of the stream, which is closed afterwards. */
    public static byte[] a(InputStream in) throws IOException {
        try (in) {
            return in.readAllBytes();
        }
    }
}
