// Stand-in for SQL Workbench/J's WbFile (obfuscated as workbench.util.ax).
package workbench.util;

import java.io.File;

public class ax extends File {

    public ax(String path) {
        super(path);
    }

    public ax(String dir, String name) {
        super(dir, name);
    }
}
