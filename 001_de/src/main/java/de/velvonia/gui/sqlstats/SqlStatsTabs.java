/*
 * The statistics page as tabs: the read-only SQL editor, the execution-plan panel and the
 * configuration panel, in that order. The tab pane is set as the base panel's main component. The
 * fields are package-private so the controller and listeners use them directly.
 */
package de.velvonia.gui.sqlstats;

import de.velvonia.gui.BasePanel;
import de.velvonia.gui.controls.CodeEditor;
import de.velvonia.gui.plan.PlanPanel;

import javax.swing.JTabbedPane;

class SqlStatsTabs extends BasePanel {
	JTabbedPane tabs = new JTabbedPane();
	PlanPanel planPanel = new PlanPanel();
	CodeEditor sqlEditor = new CodeEditor();
	SqlStatsPanel configPanel = new SqlStatsPanel();

	SqlStatsTabs() {
		initComponents();
		
		sqlEditor.setContentType("text/sql");
		sqlEditor.setEditable(false); 

		tabs.addTab("SQL statement", sqlEditor);
		tabs.addTab("Execution plan", planPanel);
		tabs.addTab("PTools configuration", configPanel);

		setMainComponent(tabs);
	}
}
