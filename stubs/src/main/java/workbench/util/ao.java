// Stand-in for SQL Workbench/J's StringUtil (obfuscated as workbench.util.ao).
package workbench.util;

public final class ao {

    private ao() {
    }

    /** The longest of the first maxLines lines of the text. */
    public static String a(String text, int maxLines) {
        String longest = "";
        String[] lines = text.split("\r?\n", maxLines + 1);
        for (int l = 0; l < Math.min(lines.length, maxLines); l++) {
            if (lines[l].length() > longest.length()) {
                longest = lines[l];
            }
        }
        return longest;
    }

    /** The text with every occurrence of search replaced. */
    public static String a(String text, String search, Object replacement) {
        return text.replace(search, String.valueOf(replacement));
    }

    /** The text cut to maxLength characters, "..." marking a cut. */
    public static String c(String text, int maxLength) {
        return text == null || text.length() <= maxLength ? text : text.substring(0, maxLength) + "...";
    }

    /** The first line of the text. */
    public static String e(String text) {
        int end = text.indexOf('\n');
        return end < 0 ? text : text.substring(0, end > 0 && text.charAt(end - 1) == '\r' ? end - 1 : end);
    }

    /** The name made usable as a file name. */
    public static String j(Object name) {
        return String.valueOf(name).replaceAll("[^\\w.\\-$]", "_");
    }
}
