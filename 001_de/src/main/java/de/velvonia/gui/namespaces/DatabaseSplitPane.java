/*
 * Vertical split pane with a single-selection result table on top and, below it, a scrollable
 * editor pane that starts with the text "Database details"; the divider starts 200 pixels from the
 * top.
 */
package de.velvonia.gui.namespaces;

import de.velvonia.gui.controls.ResultTablePanel;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

final class DatabaseSplitPane extends JSplitPane {
	
	ResultTablePanel table = new ResultTablePanel();
	
	JScrollPane scrollPane = new JScrollPane();
	JEditorPane detailsPane = new JEditorPane();
	
	public DatabaseSplitPane() {
		
		try {
			// configure runs from the constructor, and an exception there is only printed, leaving
			// the pane partly set up.
			configure();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	void clear() {
		
		// Teardown for the owning view: children and references are dropped, so the pane cannot be
		// used again afterwards.
		this.remove(table);
		this.remove(scrollPane);
		
		scrollPane = null;
		detailsPane = null;
		table = null;
		
	}
	
	void configure() {
		
		table.getDataTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getDataTable().setAutoResizeMode(3);
		
		scrollPane.getViewport().add(detailsPane, null);
		detailsPane.setText("Database details");
		
		this.setOrientation(JSplitPane.VERTICAL_SPLIT);
		this.setTopComponent(table);
		this.setBottomComponent(scrollPane);
		this.setDividerLocation(200);
		
	}
	
}
