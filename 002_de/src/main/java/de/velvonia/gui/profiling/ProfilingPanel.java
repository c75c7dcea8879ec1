/*
 * Drives the profiling monitor item: it lazily builds a ProfilingView, loads the selected server's
 * SQL statistics into its tree and binds the listeners that call back into it. Selecting a row
 * fetches and formats that row's statement; the plan tab then explains the editor text over a
 * connection opened per namespace and kept until the namespace changes or the panel is disposed.
 * Enable, disable, clear and load go through the service connector and report failures via
 * ErrorReporter instead of throwing.
 */
package de.velvonia.gui.profiling;

import de.velvonia.core.format.FormatterRegistry;
import de.velvonia.core.format.SqlFormatter;
import de.velvonia.gui.AbstractMonitorItem;
import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.executionplan.ExecutionPlanController;
import de.ixdb.cachemonitor.config.Server;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JComponent;
import javax.swing.table.TableModel;

public final class ProfilingPanel extends AbstractMonitorItem {

    /**
     * Package-private so the listeners can check the selected tab; null until createContent builds
     * it, and reset to null by dispose.
     */
    ProfilingView view = null;
    /**
     * Bound to a single namespace and to planConnection; replaced in showExecutionPlan whenever
     * the selected row's namespace differs from lastSql.
     */
    private de.velvonia.gui.executionplan.ExecutionPlanController planViewer;
    /** We share the connection between all executions of 
     * the plan viewer for the same namespace. */
    private Connection planConnection;
    /** The namespace of the last loaded plan. */
    private String lastSql;
    /** The selected server */
    private Server server;

    public ProfilingPanel() {
        this.treeNode = new ProfilingTab();
    }

    @Override
    public JComponent createContent(CacheTreeNode selectedNode) {
        // With no selected node nothing is built, so this returns the existing view, which may
        // still be null.
        if (selectedNode == null) {
            return view;
        }
        // Built only once, in this order because bindListeners needs the view's components and
        // loadStats needs the view's tree and serverNode.
        if (view == null) {
            try {
                active = true;
                view = new ProfilingView();
                populateNamespaces(view.comboBox);
                view.restoreTopComponent();
                bindListeners();
                // Kept for the plan viewer, which opens its namespace connections against this
                // server rather than re-reading serverNode.
                server = serverNode.getServer();
                loadStats();
            } catch (Exception ex) {
                ErrorReporter.reportException(ex);
            }
        }
        return view;
    }

    @Override
    public void dispose() {
        // close out plan overview
        if (null != planConnection) {
            try {
                planConnection.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        if (view == null) {
            return;
        }
        view = null;
        treeNode = null;
    }

    private void bindListeners() {
        view.refreshButton.addActionListener(new LoadStatsListener(this));
        // bind listenrs
        view.tree.getRowSelectionModel().addListSelectionListener(new RowSelectionListener(this));
        view.tabs.addChangeListener(new TabChangeListener(this));
        // hook up panel
        view.configPanel.enableButton.addActionListener(new EnableStatsListener(this));
        view.configPanel.clearStatsButton.addActionListener(new ClearStatsListener(this));
        view.configPanel.disableButton.addActionListener(new DisableStatsListener(this));
    }

    /**
     * Like disableStats, clearStats and loadStats, any failure goes to ErrorReporter, so the
     * calling button listener never sees an exception.
     */
    final void enableStats() {
        try {
            Server s = serverNode.getServer();
            MainController.getInstance().getServiceConnector().enableSqlStats(s);
        } catch (Exception ex) {
            ErrorReporter.reportException(ex);
        }
    }

    final void disableStats() {
        try {
            Server s = serverNode.getServer();
            MainController.getInstance().getServiceConnector().disableSqlStats(s);
        } catch (Exception ex) {
            ErrorReporter.reportException(ex);
        }
    }

    final void clearStats() {
        try {
            Server s = serverNode.getServer();
            MainController.getInstance().getServiceConnector().clearSqlStats(s);
        } catch (Exception ex) {
            ErrorReporter.reportException(ex);
        }
    }

    /** Loads the sql statistics of the selected server  */
    final void loadStats() {
        try {
            Server s = serverNode.getServer();
            ResultSet rs = MainController.getInstance().getServiceConnector().getSqlStats(s);
            view.tree.loadResultSet(rs);
            // Closed right after loading, so the tree must have taken everything it needs from the
            // result set during loadResultSet.
            rs.close();
        } catch (Exception ex) {
            ErrorReporter.reportException(ex);
        }
    }

    /** Displays the plan for the selected query  */
    final void showExecutionPlan() {
        String sql = view.sqlEditor.getText();
        // This is the placeholder showSelectedSql writes on failure, so there is no real statement
        // to explain.
        if ("unable to locate sql statement".equals(sql)) {
            return; // no statement to explain
        }
        // when tab selected, update view
        try {
            int selectedRow = view.tree.getSelectedRowIndex();
            if (selectedRow == -1) {
                return;
            }
            TableModel model = view.tree.getResultModel();
            // Column 1 of the statistics model holds the namespace and column 2 the routine, as
            // showSelectedSql reads them too.
            String namespace = (String) model.getValueAt(selectedRow, 1);
            // lastSql holds the namespace. The first call compares against null, which counts as
            // different, so a connection opens; switching from USER to user reuses the existing
            // one.
            if (namespace.equalsIgnoreCase(lastSql) == false) {
                if (planViewer != null) {
                    planViewer = null;
                    planConnection.close();
                }
                lastSql = namespace;
                planConnection = MainController.getInstance().getServiceConnector().openConnection(server, (Connection) null, namespace);
                planViewer = new ExecutionPlanController(server, namespace, view.planView, planConnection);
            }
            planViewer.showPlan(sql);
        } catch (Exception ex) {
            ErrorReporter.reportException(ex);
        }
    }

    /** Displays the formatted sql in the sql panel  */
    final void showSelectedSql() {
        try {
            int selectedRow = view.tree.getSelectedRowIndex();
            if (selectedRow == -1) {
                return;
            }
            TableModel model = view.tree.getResultModel();
            String namespace = (String) model.getValueAt(selectedRow, 1);
            String routine = (String) model.getValueAt(selectedRow, 2);
            System.out.println("routine=" + routine + "/namespace=" + namespace);
            Server s = serverNode.getServer();

            String sql = MainController.getInstance().getServiceConnector().getSqlStatement(s, namespace, routine);
            // format here
            SqlFormatter formatter = FormatterRegistry.getInstance().getSqlFormatter();
            // only format a non-empty statement
            if (sql != null && sql.length() > 0) {
                try {
                    view.sqlEditor.setText(formatter.format(sql));
                } catch (IllegalStateException ise) {
                    // fall back to the unformatted statement
                    view.sqlEditor.setText(sql);
                }
            } else {
                view.sqlEditor.setText(sql);
            }
        } catch (Exception ex) {
            // Any failure writes the placeholder text that showExecutionPlan checks for, clears a
            // stale plan and resets the busy state.
            view.sqlEditor.setText("unable to locate sql statement");
            if (planViewer != null) {
                planViewer.clear();
            }
            MainController.getInstance().getServiceConnector().setBusy(false);
        }
    }

}
