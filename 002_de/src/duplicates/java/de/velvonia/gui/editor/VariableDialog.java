/*
 * Collects $$name$$ and $$name||default$$ placeholders from SQL text into a caller-supplied map of
 * VariableEntry objects, then shows a modal dialog whose table lets the user edit their values. A
 * per-document cache, kept in the document's "variableCache" property, carries entries from one
 * run to the next so earlier values come back. parseVariables must run before showDialog;
 * showDialog lists the map's entries in the table, blocks until OK or Cancel hides the dialog, and
 * on OK copies the entries back into the cache.
 */
package de.velvonia.gui.editor;

import de.velvonia.gui.DialogUtils;
import de.velvonia.gui.MainController;

import java.awt.Frame;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.Document;

import lombok.SneakyThrows;

class VariableDialog {
	private ResultsPanel panel = new ResultsPanel();
	JDialog dialog;
	/**
	 * Stays true unless ConfirmListener clears it, so Cancel or closing the window both count as
	 * cancelling.
	 */
	boolean cancelled = true;
	/**
	 * Rows read by VariablesTableModel, refilled from result on every showDialog call.
	 */
	Vector variables = new Vector();
	private Map result;
	private Map variableCache = new HashMap();

	public VariableDialog(Map collectedVariables, Document document) {
		this.result = collectedVariables;
		// The cache is shared by every dialog built for the same document and is created and
		// stored on first use.
		variableCache = (Map) document.getProperty("variableCache");

		if (null == variableCache) {
			variableCache = new HashMap();
			document.putProperty("variableCache", variableCache);

		}
	}

	void parseVariables(StringBuffer stringBuffer) {

		// matches $$name$$ or $$name||default$$
		Pattern p = Pattern.compile("\\$\\$[a-zA-Z]\\w+\\$\\$|\\$\\$[a-zA-Z]\\w+\\|\\|'*.+?'*\\$\\$");
		Matcher m = p.matcher(stringBuffer);
		while (m.find()) {
			// A placeholder written inside a string literal is left alone, e.g. in "select
			// '$$x$$'" the match follows one single quote.
			if (isInsideQuotes(stringBuffer, m.start())) {
				continue;
			}

			String s = m.group();
			int varBoundaries = s.length();
			// Strips the two-character markers at both ends: "$$id||5$$" gives "id||5".
			String simpleVarName = s.substring(2, varBoundaries - 2);
			String varName = simpleVarName;
			String[] defaultValue = null;
			if (simpleVarName.contains("||")) {
				// "id||5" splits into ["id", "5"], giving key "id" and default "5".
				defaultValue = simpleVarName.split("\\|\\|");
				varName = defaultValue[0];
			}

			// Only the first occurrence creates or reuses an entry; later ones just raise
			// usageCount.
			if (!result.containsKey(varName)) {
				VariableEntry entry;
				if (variableCache.containsKey(varName)) {
					entry = (VariableEntry) variableCache.get(varName);
					if (defaultValue != null) {
						// A default written in the text overrides the value remembered in the
						// cache.
						entry.value = defaultValue[1];
					}
					entry.originalName = simpleVarName;
					result.put(varName, entry);

				} else {
					entry = new VariableEntry();
					entry.originalName = simpleVarName;
					if (defaultValue != null) {
						entry.name = defaultValue[0];
						entry.value = defaultValue[1];
					} else {
						// With neither a cached value nor a default, the literal text "(null)" is
						// the starting value.
						entry.value = "(null)";
						entry.name = varName;
					}
				}
				result.put(entry.name, entry);
			} else {
				VariableEntry entry = (VariableEntry) result.get(varName);
				entry.usageCount++;
			}
		}

	}

	/**
	 * Lets the checked InterruptedException thrown on cancel leave the method without a throws
	 * clause.
	 */
	@SneakyThrows
	public boolean showDialog() {
		// The dialog, its listeners and its table model are built only on the first call and
		// reused afterwards.
		if (dialog == null) {
			Frame frame = (Frame) MainController.getInstance().getFrame();
			dialog = new JDialog(frame, "Enter Data for Variables", true);
			dialog.add(panel);
			dialog.getRootPane().setDefaultButton(panel.okButton);

			panel.cancelButton.addActionListener(new CancelListener(this));
			dialog.pack();

			panel.okButton.addActionListener(new ConfirmListener(this));
			VariablesTableModel model = new VariablesTableModel(this);
			panel.variableTable.setModel(model);
		}
		// This cast holds because VariablesTableModel extends DefaultTableModel.
		DefaultTableModel model = (DefaultTableModel) panel.variableTable.getModel();
		this.variables.clear();
		for (Iterator iter = result.keySet().iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			VariableEntry varVal = (VariableEntry) result.get(key);
			this.variables.add(varVal);
		}
		model.fireTableDataChanged();
		DialogUtils.centerWindow(dialog);
		// The dialog is modal, so this call blocks until a listener hides it.
		dialog.setVisible(true);
		if (this.cancelled) {
			throw new InterruptedException("dialog canceld");
		}
		// Reaching this point means OK was pressed; entries are cached under the same keys
		// parseVariables looks up.
		for (Iterator iter = result.keySet().iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			VariableEntry value = (VariableEntry) result.get(key);
			variableCache.put(key, value);
		}
		return cancelled;
	}

	/**
	 * Counts double and single quotes before the match; an odd count of either means the match
	 * lies inside a literal.
	 */
	private boolean isInsideQuotes(StringBuffer sb, int start) {
		String leftPart = sb.substring(0, start);
		int count = countOccurrences(leftPart, "\"");
		if (count % 2 != 0) {
			return true;
		}

		count = countOccurrences(leftPart, "'");
		if (count % 2 != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Each search restarts one character past the previous hit, so counting "'" in "a''b" gives 2.
	 */
	private int countOccurrences(String str, String seq) {
		int count = 0;
		int pos = -1;
		while ((pos = str.indexOf(seq, pos + 1)) > -1) {
			count++;
		}
		return count;
	}
}
