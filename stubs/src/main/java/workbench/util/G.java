// Stand-in for SQL Workbench/J's FileUtil (obfuscated as workbench.util.G).
package workbench.util;

import java.io.BufferedInputStream;
import java.io.IOException;

public final class G {

    private G() {
    }

    /** All bytes of the stream, which is closed afterwards. */
    public static byte[] a(BufferedInputStream in) throws IOException {
        try (in) {
            return in.readAllBytes();
        }
    }
}
