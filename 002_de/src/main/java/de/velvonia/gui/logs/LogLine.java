/*
 * Holds one journal line split at every comma into a list of string fields.
 */
package de.velvonia.gui.logs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class LogLine {
    public final List fields = new ArrayList();

    public LogLine(String iLine) {
        // String.split drops trailing empty fields, so "a,b,," gives two fields;
        // JournalTableFormat shows the missing ones as blank.
        String[] lSplitted = iLine.split("\\,");
        Collections.addAll(fields, lSplitted);
    }
}
