/*
 * Schema browser panel that lists a namespace's tables. initialize builds two popup menus with the
 * same entries, including an open-in-tab action and a Tasks submenu holding a CountAllRowsAction
 * bound to this panel. It attaches the first menu to the result table when the table panel exists.
 * loadObjects installs a TableListModel2 with a fixed five-column layout, sets the tree node's
 * count to the number of rows and fires a change. removeSession clears the open-in-tab action and
 * the script menu after the superclass has run.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.ServerNode;
import de.velvonia.metaengine.schema.DBTable;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.table.TableColumnExt;

public final class TableListPanel extends AbstractSchemaBrowser {

    @Override
    public boolean isFlatMode() {
        // OpenTableInTabAction copies this value into the panel it opens.
        return this.flatMode;
    }

    private Action openInTabAction = new OpenTableInTabAction();

    private Action tasksAction = new CountAllRowsAction(this);

    public TableListPanel(boolean flatMode) {
        super(flatMode);
    }

    TableListPanel(boolean flatMode, CacheTreeNode context) {
        super(flatMode, context);
    }

    @Override
    void initialize() {

        // build the popup menus and add all actions to them

        if (popupMenu3 == null) {
            // Built only on the first call, so later calls reuse the same menu and only reattach
            // it below.
            popupMenu3 = new JPopupMenu();
            popupMenu3.add(openInTabAction);
            popupMenu3.add(openAction);
            addScriptMenu(popupMenu3);
            popupMenu3.add(dependencyAction);
            popupMenu3.addSeparator();
            popupMenu3.add(refreshAction);
            addTasksMenu(popupMenu3);
            popupMenu3.addSeparator();
            popupMenu3.add(exportAction);
            popupMenu3.add(linkAction);
        }
        // Without a table panel the menu is built but attached to nothing.
        if (tablePanel != null) {
            tablePanel.resultPanel.setPopupMenu(popupMenu3);
        }

        if (scriptMenu == null) {
            // A second menu with the same actions: an Action added to two menus yields separate
            // items that share its name, icon and enabled state.
            scriptMenu = new JPopupMenu();
            scriptMenu.add(openInTabAction);
            scriptMenu.add(openAction);
            addScriptMenu(scriptMenu);
            scriptMenu.add(dependencyAction);
            scriptMenu.addSeparator();
            scriptMenu.add(refreshAction);
            addTasksMenu(scriptMenu);
            scriptMenu.addSeparator();
            scriptMenu.add(exportAction);
            scriptMenu.add(linkAction);
        }
    }

    private void addTasksMenu(JPopupMenu menu) {
        // Each call makes a new Tasks submenu, so each popup gets its own, both holding the same
        // tasksAction.
        JMenu mi = new JMenu("Tasks");
        mi.add(tasksAction);
        menu.add(mi);
    }

    @Override
    public void removeSession(Session session) {
        super.removeSession(session);
        // Runs after the superclass's removeSession.
        openInTabAction = null;
        scriptMenu = null;
    }

    @Override
    void loadObjects(Server server, Namespace namespace, boolean flatMode,
            List data) {
        tablePanel.resultPanel.getDataTable().setAutoResizeMode(
                JTable.AUTO_RESIZE_LAST_COLUMN);
        // Automatic column creation is turned off before the model is set, so installing the model
        // does not rebuild default columns; the column model built below supplies them.
        tablePanel.resultPanel.getDataTable().setAutoCreateColumnsFromModel(false);
        tablePanel.resultPanel
                .setTableModel(new TableListModel2(data));
        TableColumnModel ctm = new DefaultTableColumnModel();
        // TableColumnExt takes a model index and a width; the icon column starts at 20 pixels and
        // is capped there, while schema 50, name 150, row count 50 and remarks 150 are only
        // starting widths.
        TableColumnExt tc = new TableColumnExt(0,
                20);
        tc.setMaxWidth(20);
        ctm.addColumn(tc);
        ctm.addColumn(new TableColumnExt(1, 50));
        ctm.addColumn(new TableColumnExt(2, 150));
        ctm.addColumn(new TableColumnExt(3, 50));
        ctm.addColumn(new TableColumnExt(4, 150));
        // The model indexes 0 to 4 line up with the columns of TableListModel2.
        tablePanel.resultPanel.getDataTable().setColumnModel(ctm);
        tablePanel.resultPanel.updateColumnHeaders();
        // set count and fire setChanged
        treeNode.setCount(data.size());
        fireChanged();
        setTable((DBTable) null);
    }

    @Override
    public ServerNode getServerItem() {
        // OpenTableInTabAction hands this value to the new panel's setEditorText.
        return connection;
    }
}
