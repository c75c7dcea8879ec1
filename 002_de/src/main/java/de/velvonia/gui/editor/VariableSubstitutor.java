/*
 * Replaces $$name$$ and $$name||default$$ placeholders in SQL text with values the user confirms
 * in a VariableDialog, returning the text unchanged when none are found.
 */
package de.velvonia.gui.editor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.Document;

final class VariableSubstitutor {
	public String substitute(String text, Document document) {
		Map collectedVariables = new HashMap();

		VariableDialog dialog = new VariableDialog(collectedVariables, document);

		StringBuffer input = new StringBuffer(text);
		dialog.parseVariables(input);

		if (collectedVariables.size() == 0) {
			return text;
		}

		// Cancelling throws out of showDialog, so then no substitution happens.
		dialog.showDialog();

		for (Iterator iter = collectedVariables.keySet().iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			VariableEntry ve = (VariableEntry) collectedVariables.get(key);
			// Each entry rebuilds the buffer, so the replacements apply one after another to the
			// growing result.
			Pattern p = Pattern.compile("\\$\\$" + ve.name + "\\$\\$");
			Matcher m = p.matcher(input);
			// quoteReplacement keeps "$" and "\" in a value literal instead of treating them as
			// group references.
			input = new StringBuffer(m.replaceAll(Matcher.quoteReplacement(ve.value)));
			// Only entries written with a default have originalName differing from name, so only
			// those need the second pattern with the quoted value.
			if (!ve.originalName.equalsIgnoreCase(ve.name)) {
				String quotedValued = Pattern.quote(ve.value);
				p = Pattern.compile("\\$\\$" + ve.name + "\\|\\|" + quotedValued + "\\$\\$");
				m = p.matcher(input);
				input = new StringBuffer(m.replaceAll(Matcher.quoteReplacement(ve.value)));
			}
		}
		return input.toString();
	}
}
