/*
 * Lists the stored procedures of the namespace given by suffix, both as nodes under a Procedures
 * root in the navigator tree and as rows in a MainPanel table. createComponent or addNode builds
 * the panel on first use, wires the refresh button, the selection listener and the popup action,
 * then calls loadProcedures. loadProcedures groups the procedures into SchemaItem nodes that hold
 * ProcedureNodes, sets the table model and schedules a tree refresh, and selecting a row shows its
 * definition through showDefinition. removeSession drops the panel, so the next createComponent
 * rebuilds it.
 */
package de.velvonia.gui.procedures;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.CacheView;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.MainPanel;
import de.velvonia.gui.SchemaItem;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import workbench.db.DbMetadata;
import workbench.db.ProcedureDefinition;
import workbench.gui.components.D;

public final class ProcedureBrowserTab extends CacheView {

    public ProcedureBrowserTab() {
        super();
        // The root node exists from construction, before any procedure is loaded.
        this.treeNode = new ProceduresRootNode();
    }

    @Override
    public JComponent createComponent(final CacheTreeNode node) {
        // A null node only returns the current panel, which is null before the first build, and
        // creates nothing.
        if (null == node) {
            return browserPanel;
        }
        // The panel, its listeners and its data are set up once; later calls reuse them until
        // removeSession clears browserPanel.
        if (null == browserPanel) {
            opened = true;
            browserPanel = new MainPanel();
            wireListeners();
            loadProcedures();
        }
        // For a schema node, the first row whose b() equals the node's parent name, ignoring case,
        // is selected.
        if (node instanceof SchemaItem) {
            final D table =
                (D)browserPanel.resultPanel.getTableModel();
            for (int row = 0; row < table.getRowCount(); row++) {
                final ProcedureDefinition def =
                    (ProcedureDefinition)table.a().m(row).d();
                if (def.b().equalsIgnoreCase(node.getParentName())) {
                    // Selection is deferred with invokeLater, so it runs on the event thread after
                    // this call has returned the panel.
                    SwingUtilities.invokeLater(new ProcedureRowSelector(this, row));
                    break;
                }
            }
        } else if (node instanceof ProcedureNode) {
            final D table =
                (D)browserPanel.resultPanel.getTableModel();
            for (int row = 0; row < table.getRowCount(); row++) {
                final ProcedureDefinition def =
                    (ProcedureDefinition)table.a().m(row).d();
                // A procedure node must match both b() against its parent name and j() against its
                // own name; only the first match is selected.
                if (def.b().equalsIgnoreCase(node.getParentName()) &&
                    def.j().equalsIgnoreCase(node.getName())) {
                    SwingUtilities.invokeLater(new ProcedureNodeRowSelector(this, row));
                    break;
                }
            }

        }
        return browserPanel;
    }

    /**
     * Runs once per built panel; the popup action goes into the shared resultPopupMenu, which
     * ProcedureNode also returns.
     */
    private void wireListeners() {
        browserPanel.refreshButton.addActionListener(new RefreshListener(this));
        browserPanel.resultPanel.getSelectionModel()
            .addListSelectionListener(new ProcedureSelectionListener(this));
        final ScriptCallAction scriptAction = new ScriptCallAction(this);
        resultPopupMenu.add(scriptAction);
        browserPanel.resultPanel.setPopupMenu(resultPopupMenu);
    }

    final void loadProcedures() {
        // Does nothing while suffix is null, so refresh clicks then have no effect.
        if (null != suffix) {
            try {
                final Server server = connection.getServer();
                final DbMetadata meta =
                    MainController.getInstance()
                        .getMetadataCache()
                        .getMetadata(server, suffix);

                final workbench.f.i def =
                    meta.getProcedureReader().a(null, "!%", null);

                final Map schemaItems = new HashMap();
                for (int row = 0; row < def.j(); row++) {
                    final ProcedureDefinition spdef =
                        (ProcedureDefinition)def.m(row).d();
                    if (null != spdef) {
                        // Rows whose b() starts with % are left out of the tree unless the server
                        // shows system objects.
                        if (server.isShowSystemsObjects() || !spdef.b().startsWith("%")) {
                            SchemaItem owner =
                                (SchemaItem)schemaItems.get(spdef.b());
                            if (null == owner) {
                                owner = new SchemaItem(spdef.b());
                                owner.setParentName(spdef.b());
                                owner.setUserObject(this);
                                schemaItems.put(spdef.b(), owner);
                                treeNode.add(owner);
                            }
                            final ProcedureNode pnode = new ProcedureNode(spdef.j());
                            pnode.setParentName(spdef.b());
                            pnode.setUserObject(this);
                            owner.add(pnode);
                        }
                    }
                }
                final D model = new D(def);
                browserPanel.resultPanel.setTableModel(model);
                // The count uses every row of the model, including rows kept out of the tree; in
                // the example above it is 3.
                treeNode.setCount(model.getRowCount());
                // The navigator is told of the new structure later, on the event thread, after all
                // nodes are added.
                SwingUtilities.invokeLater(new TreeRefresher(this));
            } catch (final Exception ex) {
                ErrorReporter.report(ex);
            }
        }
    }

    final void showDefinition() {
        // The row is in model terms; -1 means no selection and leaves the definition pane
        // unchanged.
        final int row = browserPanel.resultPanel.getSelectedModelRow();
        if (row != -1) {
            final ProcedureDefinition def = (ProcedureDefinition)browserPanel.resultPanel.getResultData().m(row).d();
            final Server server = connection.getServer();
            final DbMetadata meta = MainController.getInstance().getMetadataCache().getMetadata(server, suffix);
            // The procedure reader's result for the selected definition replaces the control
            // panel's table model.
            final D model = new D(meta.getProcedureReader().b(def));
            browserPanel.controlPanel.setTableModel(model);
        }
    }

    @Override
    public void removeSession(final Session session) {
        if (null == browserPanel) {
            return;
        } else {
            // Mouse listeners are removed before the panel is dropped, and the count is set to -1
            // until the next load.
            browserPanel.resultPanel.removeAllMouseListeners();
            browserPanel = null;
            treeNode.setCount(-1);
        }
    }

    @Override
    public String toString() {
        return "Procedures";
    }


    /**
     * Null until first built and again after removeSession; the row selectors and actions in this
     * package read it directly.
     */
    MainPanel browserPanel = null;

    @Override
    public void addNode(final DefaultMutableTreeNode node) {
        // Only the procedures root triggers a build, and only while it has no children, so a
        // loaded tree is not built again.
        if (node instanceof ProceduresRootNode) {
            if (0 == node.getChildCount()) {
                createComponent((CacheTreeNode)node);
            }
        }
    }

    public JPopupMenu getPopupMenu() {
        return resultPopupMenu;
    }

    /**
     * One menu shared by the result table and every ProcedureNode.
     */
    private JPopupMenu resultPopupMenu = new JPopupMenu();
}
