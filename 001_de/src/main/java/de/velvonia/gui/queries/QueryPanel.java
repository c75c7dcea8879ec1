package de.velvonia.gui.queries;

import de.velvonia.gui.BasePanel;
import de.velvonia.gui.controls.CodeEditor;

final class QueryPanel extends BasePanel {
	
	CodeEditor gridPanel = new CodeEditor();

	QueryPanel() {
		super();
        initLayout();
        
        gridPanel.setEditable(false);
        setDetailView(gridPanel);
	}

}
