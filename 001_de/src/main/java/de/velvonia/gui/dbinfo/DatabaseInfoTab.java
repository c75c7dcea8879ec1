/*
 * Shows JDBC database metadata for a server node in a tabbed panel that is built once per node and
 * cached in panelsByNode. loadConnection creates the panel, gets a connection from the main
 * controller's metadata cache, stores its DatabaseMetaData in metaData and hands off to
 * loadMetadata, which calls fillTabs. fillTabs reads simple values by reflection into a sorted
 * table, splits the keyword and function lists into five list models, and fills the type and
 * client property tables from result sets. createComponent returns only panels built this way, and
 * removeSession discards all of them.
 */
package de.velvonia.gui.dbinfo;

import de.velvonia.gui.CacheView;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.ServerNode;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

public final class DatabaseInfoTab extends CacheView {

    public DatabaseInfoTab() {
        super();
        // The tab stays hidden until loadConnection sets visible.
        visible = false;
    }

    @Override
    public JComponent createComponent(final CacheTreeNode node) {
        // Never builds a panel: a null node, or a node never passed to loadConnection, yields
        // null, so loadConnection must run first.
        if (null == node) {
            return null;
        } else if (panelsByNode.containsKey(node)) {
            return (JComponent)panelsByNode.get(node);
        } else {
            return null;
        }
    }

    private void resetState() {
    }

    @Override
    public void removeSession(final Session session) {
        // Every cached panel is cleared whatever session is passed, so the next loadConnection for
        // any node builds and loads a fresh one.
        if (0 == panelsByNode.size()) {
            return;
        } else {
            panelsByNode.clear();
        }
    }

    /**
     * Calls the public methods of the metadata's runtime class, including those inherited from
     * Object, and keeps results whose return type is primitive or has a name ending in String.
     */
    private static void fillTabs(
        final DatabaseMetaData meta, final DbInfoPanel panel)
        throws
            SQLException {
        final MetadataSortedMap result = new MetadataSortedMap();
        final Method[] m = meta.getClass().getMethods();
        final StringListModel sql = new StringListModel();
        final StringListModel str = new StringListModel();
        final StringListModel sys = new StringListModel();
        final StringListModel num = new StringListModel();
        final StringListModel dat = new StringListModel();
        @SuppressWarnings("unchecked") final Object[] noArgs = new Object[] {};
        // getUDTs and getTypeInfo are left out of this pass because they are read as result sets
        // after the loop.
        for (int i = 0; i < m.length; i++) {
            String name = m[i].getName();
            try {
                final Class returnType = m[i].getReturnType();
                /**
                 * It is a little bit dirty, but we only handle simple types
                 * here. To not make a big fuss about certain
                 * methods, we do not show them.
                 */
                if ((returnType.isPrimitive()
                    || returnType.getName().endsWith("String"))
                    && !(name.startsWith("toString")
                        || name.startsWith("getUDTs")
                        || name.startsWith("getTypeInfo")
                        || name.startsWith("getURL")
                        || name.startsWith("getUserName")
                        || name.startsWith("hashCode"))) {
                    // For example, getDatabaseProductName becomes the key DatabaseProductName,
                    // while isReadOnly keeps its full name, since only a get prefix is cut.
                    if (name.startsWith("get")) { //cut 'get'
                        name = name.substring(3);
                    }
                    final Object value;
                    // Invoked with no arguments, so a method that takes parameters throws here and
                    // falls to the Throwable handler; only zero-argument methods produce entries.
                    value = m[i].invoke(meta, noArgs);
                    if (null == value) {
                        // A null result is still listed, as a key with a null value.
                        result.put(name, value != null ? value.toString() : null);
                    } else if (name.equalsIgnoreCase("SQLKeywords")) {
                        // Each comma-separated list goes to its own tab instead of the table; for
                        // example, "ABS,ACOS" gives two rows, and any spaces around the commas are
                        // kept.
                        sql.setValues(value.toString().split("\\,"));
                    } else if (name.equalsIgnoreCase("StringFunctions")) {
                        str.setValues(value.toString().split("\\,"));
                    } else if (name.equalsIgnoreCase("SystemFunctions")) {
                        sys.setValues(value.toString().split("\\,"));
                    } else if (name.equalsIgnoreCase("NumericFunctions")) {
                        num.setValues(value.toString().split("\\,"));
                    } else if (name.equalsIgnoreCase("TimeDateFunctions")) {
                        dat.setValues(value.toString().split("\\,"));
                    } else {
                        result.put(name, value != null ? value.toString() : null);
                    }

                }
            } catch (final AbstractMethodError ame) {
                // Raised when the driver's class has no implementation of the interface method;
                // the key is kept with a marker text in place of a value.
                result.put(name, "Unsupported_Method");
            } catch (final Throwable t) {
                //ignore it
            }
        }
        // The TreeMap gives the rows in ascending key order.
        panel.dbInfoView.setMapAsTable(result);
        panel.dbInfoView.fitColumnsToData();
        // With all four arguments null, getUDTs applies no filter on catalog, schema, type name or
        // types.
        panel.userDatatypesView.setResultSet(meta.getUDTs(null, null, null, null));
        panel.datatypesView.setResultSet(meta.getTypeInfo());
        panel.clientPropertiesView.setResultSet(meta.getClientInfoProperties());

        // The models were filled in the loop before being attached here, since StringListModel
        // sends no change events when its values are set.
        panel.numericFunctionList.setModel(num);
        panel.sqlKeywordList.setModel(sql);
        panel.stringFunctionList.setModel(str);
        panel.systemFunctionList.setModel(sys);
        panel.timeDateFunctionList.setModel(dat);
    }

    /**
     * Reads the metaData field, so loadConnection must set it first; any failure from fillTabs is
     * reported instead of thrown.
     */
    private void loadMetadata(final DbInfoPanel panel) {
        try {
            fillTabs(metaData, panel);
        } catch (final Throwable ex) {
            ErrorReporter.report(ex);
        }
    }

    /**
     * A panel is built and loaded only on the first call for a node; later calls just mark the tab
     * visible and fire the change.
     */
    public void loadConnection(final ServerNode node) {
        visible = true;
        if (!panelsByNode.containsKey(node)) {
            opened = true;
            final DbInfoPanel browser = new DbInfoPanel();
            browser.initTabs();
            // The panel is cached before loading, so if the connection or metadata fails, the
            // empty panel stays cached and is not rebuilt until removeSession clears the map.
            panelsByNode.put(node, browser);
            resetState();
            this.treeNode = connection;
            try {
                final Connection relatedConnection;
                MainController.getInstance().navigator.select((CacheTreeNode) connection);
                final Server server = connection.getServer();
                // JDBC servers get a connection with a null namespace; other servers use their
                // default namespace.
                if(connection.getServer().isJDBCConnection()){
                    relatedConnection = MainController.getInstance().getMetadataCache().getConnection(server, (String)null);
                }else{
                    relatedConnection = MainController.getInstance().getMetadataCache().getConnection(server, connection.getServer().getDefaultNamespace());
                }
                metaData = relatedConnection.getMetaData();
                loadMetadata(browser);
            } catch (final Exception ex) {
                ErrorReporter.report(ex);
            }
        }
        fireChanged();
    }

    /**
     * Maps each tree node to its DbInfoPanel; the map is raw, so entries are cast when read.
     */
    private Map panelsByNode = new HashMap();

    /**
     * Metadata of the last connection opened by loadConnection, read by loadMetadata.
     */
    private DatabaseMetaData metaData;
}
