package de.velvonia.gui.queries;

import de.velvonia.gui.BasePanel;
import de.velvonia.gui.controls.CodeEditor;

final class QueryPanel extends BasePanel {
	
	CodeEditor gridPanel = new CodeEditor();

	QueryPanel() {
		super();
        initComponents();
        
        // The editor is read-only. Query text is only ever set from code.
        gridPanel.setEditable(false);
        setMainComponent(gridPanel);
	}

	/**
	 * Leaves the namespace unchosen, so that the user picks the namespace whose
	 * cached queries are listed.
	 */
	void resetSelection() {
		namespaceBox.setSelectedIndex(-1);
	}

}
