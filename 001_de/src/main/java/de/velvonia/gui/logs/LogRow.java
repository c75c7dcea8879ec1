package de.velvonia.gui.logs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This uses to represent a single line of journal.log. As in journal.log all field in a line are separated by a comma. 
 * this gets fieldvalue as a list
 */
final class LogRow {
	
	public final List fields = new ArrayList();
	
	public LogRow(String commaseparatedLogLine) {
		// Splits on every comma and drops trailing empty fields. For example, "a,,b," gives a,
		// empty, b.
		final String[] split = commaseparatedLogLine.split("\\,");
		Collections.addAll(fields, split);
	}
	
}
