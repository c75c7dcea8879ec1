/*
 * Popup action that writes a CALL statement for the selected procedure into a new SQL editor tab.
 * It reads the selected row's definition, lists each entry returned by def.f as a comment line,
 * then builds the call with one placeholder per entry. The editor is opened with a connection from
 * getExclusiveConnection and the namespace for the tab's suffix.
 */
package de.velvonia.gui.procedures;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.editor.SqlEditorTab;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;

import workbench.db.ColumnIdentifier;
import workbench.db.ProcedureDefinition;
import workbench.db.WbConnection;

class ScriptCallAction extends AbstractAction{

    /**
     * Creates the action.
     *
     * @param browser
     */
    public ScriptCallAction(final ProcedureBrowserTab browser) {
        super("Script SP for call", IconManager.getIcon("sqlplain.png"));
        this.browser = browser;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        try {
            final int row = browser.browserPanel.resultPanel.getSelectedModelRow();
            // With no selected row (-1), nothing happens.
            if (row != -1) {
                final ProcedureDefinition def = (ProcedureDefinition)browser.browserPanel.resultPanel.getResultData().m(row).d();
                final Server server = browser.connection.getServer();
                final Connection connection = MainController.getInstance().getMetadataCache().getConnection(server, browser.suffix);
                // This wrapped connection is used only to call def.f for the parameter list.
                final WbConnection con = new WbConnection("", connection, null);
                final StringBuilder generatedStatement = new StringBuilder();
                generatedStatement.append("-- CALL for SP ").append(def.j()).append("\n");
                int count = 0;
                final List cols = def.f(con);
                for (final Iterator iter = cols.iterator(); iter.hasNext();) {
                    final ColumnIdentifier col = (ColumnIdentifier)iter.next();
                    // Each parameter becomes a comment line with its p() and w() values; this loop
                    // writes comments only.
                    generatedStatement.append("-- ").append("Param: ").append(col.p()).append("  Type: ").append(col.w()).append("\n");
                }
                generatedStatement.append("\n");
                generatedStatement.append("CALL ").append(def.b()).append(".").append(def.j());
                generatedStatement.append("(");
                for (final Iterator iter = cols.iterator(); iter.hasNext();) {
                    final ColumnIdentifier col = (ColumnIdentifier)iter.next();
                    // Placeholders are joined by commas: two parameters give (?,?), and none give
                    // ().
                    if (count > 0) {
                        generatedStatement.append(",?");
                    } else {
                        generatedStatement.append("?");
                    }
                    count++;
                }
                generatedStatement.append(")");
                // The editor gets its connection from getExclusiveConnection, not the one used for
                // the parameter list.
                final Connection con2 = MainController.getInstance().getMetadataCache().getExclusiveConnection(server, browser.suffix);
                final Namespace ns = MainController.getInstance().getMetadataCache().getNamespace(server, browser.suffix);
                final SqlEditorTab sqlTab = new SqlEditorTab(con2, server, ns);
                MainController.getInstance().openTab(sqlTab, null);
                // The text is added only after the tab has been opened.
                sqlTab.appendText(generatedStatement.toString());
            }
        } catch (final Exception ex) {
            // Any failure is reported, and a failure before openTab means no editor tab opens.
            ErrorReporter.report(ex);
        }
    }

    final ProcedureBrowserTab browser;

}
