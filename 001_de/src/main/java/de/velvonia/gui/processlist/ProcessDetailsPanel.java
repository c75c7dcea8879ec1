/*
 * Lays out one process's details as two tabs at the bottom, the variables table first and the code
 * editor second, and passes the tab pane to setMainComponent.
 */
package de.velvonia.gui.processlist;

import de.velvonia.gui.BasePanel;
import de.velvonia.gui.controls.CodeEditor;
import de.velvonia.gui.controls.ResultTablePanel;

import javax.swing.JTabbedPane;

/**
 * This shows the Processlist itself,
 * variables, source or last sql for one database-process.
 */
class ProcessDetailsPanel extends BasePanel {

  /**
   * Package-visible so ProcessListPanel can write into the code view and the variables table.
   */
  CodeEditor routineCodeView = new CodeEditor();
  ResultTablePanel variablesView = new ResultTablePanel();
  JTabbedPane tabs = new JTabbedPane();

  ProcessDetailsPanel() {
    initComponents();

    tabs.setTabPlacement(JTabbedPane.BOTTOM);
    tabs.add("Process variables", variablesView);
    tabs.add("Routine code or SQL", routineCodeView);

    setMainComponent(tabs);
  }
}
