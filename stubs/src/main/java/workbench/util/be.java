// Stand-in for SQL Workbench/J's StringUtil as the 002 part names it (workbench.util.be).
package workbench.util;

public final class be {

    private be() {
    }

    /** The longest of the first maxLines lines of the text. */
    public static String a(String text, int maxLines) {
        return ao.a(text, maxLines);
    }

    /** The first line of the text. */
    public static String d(String text) {
        return ao.e(text);
    }
}
