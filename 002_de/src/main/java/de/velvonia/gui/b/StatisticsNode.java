/*
 * Monitor item behind the "Cached Queries" tree node. On its first real createView it builds an
 * SqlViewPanel, fills the namespace combo, and wires the load button and table selection to
 * loadQueries and showSelectedQuery. Find and delete actions are placed in the table's popup menu.
 * Each query call goes to the MainController's service connector with the server from serverNode
 * and the namespace chosen in the combo. deleteQuery, loadQueries, showSelectedQuery and
 * findMostExpensiveQuery all dereference view, so they depend on createView having built it.
 */
package de.velvonia.gui.b;

import de.velvonia.core.decoder.Decoder;
import de.velvonia.core.decoder.DecoderFactory;
import de.velvonia.gui.AbstractMonitorItem;
import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.SqlViewPanel;
import de.velvonia.gui.namespaces.NamespaceItem;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Rectangle;
import java.sql.ResultSet;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public final class StatisticsNode extends AbstractMonitorItem {
    
    private SqlViewPanel view = null;
    private Action deleteAction = new DeleteQueryAction(this);
    private Action findAction = new FindExpensiveQueryAction(this);

    public StatisticsNode()
    {
        super();
        treeNode = new CachedQueriesNode();
    }

    @Override
    public JComponent createView(CacheTreeNode prevNode)
    {
        // With no previous node, the current view is returned unchanged; this is null before the
        // first real call.
        if (prevNode == null)
            return view;
        if (view == null) {
            active = true;
            view = new SqlViewPanel();
            populateNamespaces(view.namespaceCombo);
            registerListeners();
            installToolbar();

            /*
             * Create the view, automatically select active namespace if any
             */
            TreeNode node = treeNode.getParent();
            // When this node sits under a NamespaceItem, that item's text is taken as the
            // namespace, selected in the combo and loaded at once. Otherwise the view starts
            // reset.
            if (node instanceof NamespaceItem) {
                String ns = node.toString();
                view.namespaceCombo.setSelectedItem(ns);
                loadQueries();
            } else {
                view.resetView();
            }

        }
        return view;
    }

    @Override
    public void handleValue(Object value)
    {
    }

    @Override
    public void onNodeChanged(DefaultMutableTreeNode dmtn)
    {
    }

    private void installToolbar() {
        // Find and delete go into the inherited popup menu with a separator between them. That
        // menu then becomes the query table's menu.
        popupMenu.add(findAction);
        popupMenu.addSeparator();
        popupMenu.add(deleteAction);
        view.queryTable.setPopupMenu(popupMenu);
    }
    

    @Override
    public void deactivate(boolean explicitly)
    {
    }

    @Override
    public void addChangeListener(ChangeListener changeListener)
    {
    }

    @Override
    public void removeChangeListener(ChangeListener changeListener)
    {
    }
    
    @Override
    public void dispose()
    {
        // dispose sets view to null, so a second call returns here and does nothing.
        if(view==null){
            return;
        }
        this.view.queryTable.removeMouseListeners();
        this.view.queryTable.remove(popupMenu);
        this.popupMenu = null;
        this.view = null;

        this.treeNode = null;
        this.deleteAction = null;
        this.findAction = null;
    }

    @Override
    public String toString()
    {
        return "Cached Queries";
    }

    @Override
    public CacheTreeNode getTreeNode() {
        return treeNode;
    }

    void deleteQuery() {
        try {

            String ns = (String) view.namespaceCombo.getSelectedItem();
            Server server = serverNode.getServer();

            // The routine name is read from column 0 of the selected row. Failures in this block
            // are reported through ErrorReporter.
            int row = view.queryTable.getSelectedRow();
            TableModel model = view.queryTable.getModel();

            String routine = (String) model.getValueAt(row, 0);
            System.out.println("routine = " + routine);

            // The returned string is only printed, and the table is not reloaded here.
            String retVal = MainController.getInstance().getServiceConnector().deleteCachedQuery(server, ns, routine);

            System.out.println("retVal = " + retVal);

        } catch (Exception e) {
            ErrorReporter.reportException(e);
        }
    }

    private void registerListeners() {
        this.view.loadButton.addActionListener(new QueryLoadListener(this));
        view.queryTable.getSelectionModel().
                        addListSelectionListener(new RoutineSelectionListener(this));
    }

    final void loadQueries() {
        String ns = (String) view.namespaceCombo.getSelectedItem();
        try {

            // With no namespace chosen in the combo, nothing is fetched and the table keeps its
            // rows.
            if (null == ns) {
                return;
            }
            Server server = serverNode.getServer();
            ResultSet rs = MainController.getInstance().getServiceConnector().getCachedQueries(server, ns);

            view.queryTable.setResultSet(rs);
            rs.close();
            // The tree node's count shows the number of rows just loaded; for example, 12 rows
            // give a count of 12.
            treeNode.setCount(view.queryTable.getRowCount());

        } catch (Exception e) {
            ErrorReporter.reportException(e);
        }
    }

    final void showSelectedQuery() {

        int row = view.queryTable.getSelectedRow();
        // getSelectedRow gives -1 when no row is selected, and then the SQL pane is left as it is.
        if (row == -1)
            return;
        TableModel model = view.queryTable.getModel();

        String routine = (String) model.getValueAt(row, 0);
        System.out.println("routine = " + routine);

        Server server = serverNode.getServer();
        String namespace = (String) view.namespaceCombo.getSelectedItem();

        String sql = MainController.getInstance().getServiceConnector().getQueryText(server, namespace, routine);
        
        DecoderFactory decoderFactory = DecoderFactory.getInstance();
        Decoder decoder = decoderFactory.getDecoder();
        
        // Non-empty text is decoded. If the decoder throws IllegalStateException, the raw text is
        // shown instead. Null or empty text is passed to the pane unchanged.
        if(sql != null && sql.length() > 0){
            try {
                view.sqlPane.setText(decoder.decode(sql));
            } catch (IllegalStateException e){
                view.sqlPane.setText(sql);
            }
        } else
            view.sqlPane.setText(sql);
    }

    public void findMostExpensiveQuery() {
        TableModel model = view.queryTable.getModel();
        int rowCount = model.getRowCount();
        // Starting at -1 lets any non-negative value in column 6 win. Null cells are skipped, and
        // ties keep the earlier row. For example, values 5, 9, 9 select row 1. With no rows,
        // rowToSelect stays -1.
        int recordValue = -1;
        int rowToSelect = -1;

        System.out.println("STart searching...");
        for (int i = 0; i < rowCount; i++) {
            Number num = (Number) model.getValueAt(i, 6);
            if ((num != null) && (num.intValue() > recordValue)) {
                recordValue = num.intValue();
                rowToSelect = i;
            }
        }
        System.out.println("ready! row=" + rowToSelect);
        view.queryTable.getSelectionModel().setSelectionInterval(rowToSelect, rowToSelect);
        // The cell in column 1 of the now-selected row is scrolled into view.
        Rectangle r = view.queryTable.getTable().getCellRect(view.queryTable.getSelectedRow(), 1, true);
        view.queryTable.scrollRectToVisible(r);
    }
}
