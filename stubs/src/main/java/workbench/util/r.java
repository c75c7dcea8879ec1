// Stand-in for SQL Workbench/J's CollectionUtil (obfuscated as workbench.util.r).
package workbench.util;

import java.util.List;

public final class r {

    private r() {
    }

    /** true if the list is null or empty */
    public static boolean b(List<?> list) {
        return list == null || list.isEmpty();
    }
}
