/*
 * Split panel whose bottom half holds three tabs: the read-only SQL statement editor, the
 * execution plan view and the PTools configuration panel. ProfilingPanel reaches into these
 * package-private fields to bind listeners and fill in content.
 */
package de.velvonia.gui.profiling;

import de.velvonia.gui.AbstractSplitPanel;
import de.velvonia.gui.executionplan.ExecutionPlanView;

import javax.swing.JEditorPane;
import javax.swing.JTabbedPane;

class ProfilingView extends AbstractSplitPanel {
    JTabbedPane tabs = new JTabbedPane();
    ExecutionPlanView planView = new ExecutionPlanView();
    JEditorPane sqlEditor;
    PToolsConfigPanel configPanel = new PToolsConfigPanel();

    public ProfilingView() {
        super();
        reloadView();
        sqlEditor = new JEditorPane();
        sqlEditor.setContentType("text/cache-sql");
        sqlEditor.setEditable(false);
        // add tabs
        tabs.addTab("SQL statement", sqlEditor);
        tabs.addTab("Execution plan", planView);
        tabs.addTab("PTools configuration", configPanel);
        setBottomComponent(tabs);
    }
}
