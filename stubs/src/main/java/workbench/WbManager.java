// Stand-in for SQL Workbench/J's workbench.WbManager (not on Maven Central): the application singleton.
package workbench;

public final class WbManager {

    private static WbManager instance;

    private WbManager() {
    }

    /** Returns the (lazily created) workbench instance. */
    public static synchronized WbManager t() {
        if (instance == null) {
            instance = new WbManager();
        }
        return instance;
    }

    /** Same as {@link #t()}, under the name the 002 part uses. */
    public static WbManager y() {
        return t();
    }
}
