/*
 * Split view for the process list: the tab fills the inherited tree with processes, and the bottom
 * tab pane shows the selected process's variables or its routine code or last SQL.
 */
package de.velvonia.gui.processlist;

import de.velvonia.gui.AbstractSplitPanel;
import de.velvonia.gui.controls.ResultPanel;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

class ProcessDetailPanel extends AbstractSplitPanel {
  /**
   * Public so that ProcessListTab can write routine source or formatted SQL into it directly.
   */
  public JEditorPane sourceEditor = new JEditorPane();
  public ResultPanel resultPanel = new ResultPanel();
  public JTabbedPane tabs = new JTabbedPane();
  final ProcessListTab tab;

  public ProcessDetailPanel(ProcessListTab tab) {
    super();
    this.tab = tab;
    reloadView();
    sourceEditor.setContentType("text/cache-sql");
    tabs.setTabPlacement(SwingConstants.BOTTOM);
    tabs.add("Process variables", resultPanel);
    tabs.add("Routine code or SQL", new JScrollPane(sourceEditor));
    setBottomComponent(tabs);
  }
}
