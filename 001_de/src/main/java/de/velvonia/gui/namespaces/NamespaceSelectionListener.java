/*
 * Selection listener for the namespace table that calls NamespacesTab.onSelectionChanged only
 * after a selection change has settled.
 */
package de.velvonia.gui.namespaces;

import de.velvonia.gui.ErrorReporter;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Reacts on changes of the Table selection
 */
class NamespaceSelectionListener implements ListSelectionListener {
	
	final NamespacesTab owner;
	
	NamespaceSelectionListener(NamespacesTab owner) {
		this.owner = owner;
	}
	
	@Override
	public void valueChanged(final ListSelectionEvent ex) {
		try {
			if (!ex.getValueIsAdjusting()) {
				owner.onSelectionChanged();
			}
		} catch (Exception ex2) {
			// Any exception from the handler goes to ErrorReporter instead of reaching Swing's
			// event dispatch.
			ErrorReporter.report(ex2);
		}
	}
}
