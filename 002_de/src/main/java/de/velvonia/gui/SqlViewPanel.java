/*
 * Split panel whose bottom component is a scrolled, read-only editor pane for text of the
 * text/cache-sql content type.
 */
package de.velvonia.gui;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public final class SqlViewPanel extends AbstractSplitPanel {

    public JEditorPane sqlPane = null;

    public SqlViewPanel() {
        super();
        reloadView();
        sqlPane = new JEditorPane();
        sqlPane.setContentType("text/cache-sql");
        sqlPane.setEditable(false);
        this.setBottomComponent(new JScrollPane(this.sqlPane));
    }
}
