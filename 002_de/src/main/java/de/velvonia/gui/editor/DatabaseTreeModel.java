/*
 * Swing tree model that browses JDBC metadata lazily. loadSchemas stores the DatabaseMetaData and
 * places one node per schema under the root, each with procedure, view and table category nodes.
 * Nodes built as expandable hold a DummyNode copy until they are loaded, and hasPlaceholderChild
 * detects that copy. loadChildren, loadTableDetails and loadColumns each clear one node, query one
 * level of metadata, give new expandable children their own placeholder, then call reload.
 * loadSchemas must run first, because the other loads read the metadata it stores.
 */
package de.velvonia.gui.editor;

import de.velvonia.core.ResultSetUtil;
import de.velvonia.gui.ColumnsIconItem;
import de.velvonia.gui.DefaultIcon;
import de.velvonia.gui.CategoryNode;
import de.velvonia.gui.NamedIconItem;
import de.velvonia.gui.dbtools.CatalogNode;
import de.velvonia.gui.dbtools.NamedTreeNode;
import de.velvonia.gui.dbtools.TableNode;
import de.velvonia.gui.dbtools.ViewsNode;
import de.velvonia.gui.indexanalyzer.IndexesNode;
import de.velvonia.gui.namespaces.NamespaceItem;
import de.velvonia.gui.procedures.ProcedureNode;
import de.velvonia.gui.procedures.ProceduresNode;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

final class DatabaseTreeModel extends DefaultTreeModel {

    /**
     * This node is never inserted itself; each use clones it, because a tree node has only one
     * parent. Object.clone keeps the DummyNode class, so the copies still pass the instanceof
     * check.
     */
    private static final DefaultMutableTreeNode placeholder;
    /**
     * Null until loadSchemas runs; every later use sits inside a try block, so an early load
     * leaves the node empty instead of throwing.
     */
    private DatabaseMetaData metaData = null;
    /**
     * Never assigned in this class, so each metadata call passes a null catalog, which JDBC treats
     * as not narrowing the search.
     */
    private String catalog = null;

    public DatabaseTreeModel(String s) {
        super(new NamespaceItem(s));
    }

    public void loadSchemas(DatabaseMetaData meta) throws SQLException {
        this.metaData = meta;
        ResultSet resultset = metaData.getSchemas();

        while (resultset.next()) {
            CatalogNode catalog = new CatalogNode();
            ViewsNode views = new ViewsNode();
            ProceduresNode procs = new ProceduresNode();

            insertNodeInto((MutableTreeNode)(placeholder.clone()), catalog, 0);
            insertNodeInto((MutableTreeNode)(placeholder.clone()), views, 0);
            insertNodeInto((MutableTreeNode)(placeholder.clone()), procs, 0);
        
            DefaultIcon namespace = new DefaultIcon(resultset.getString("TABLE_SCHEM"));
        
            // Every insert goes to index 0, so a schema lists procedures, views, then tables.
            // Schemas also appear in reverse order: with rows A then B, B is shown above A.
            insertNodeInto(catalog, namespace, 0);
            insertNodeInto(views, namespace, 0);
            insertNodeInto(procs, namespace, 0);
            insertNodeInto(namespace, (MutableTreeNode)this.getRoot(), 0);
        }
    
        resultset.close();
        reload((TreeNode)this.getRoot());
    }

    /**
     * Returns true only when the first child is a DummyNode, that is, the node is still unloaded.
     * With no children, getFirstChild throws NoSuchElementException, and like a null node this
     * yields false.
     */
    public boolean hasPlaceholderChild(DefaultMutableTreeNode node) {
    
        try {
            DefaultMutableTreeNode firstleaf = (DefaultMutableTreeNode)node.getFirstChild();
    	    return (firstleaf instanceof DummyNode);
    	}
        catch(Exception e) {
            return false;
        }
    }

    /*
     *  Diese Methode lädt die Tabellen, Sichten oder Prozeduren eines Namespaces.
     *  Zwischen Tabellen und Sichten wird über state gewechselt.
     */
    public void loadChildren(DefaultMutableTreeNode node) {
    
        // removeAllChildren and node.add fire no model events; the reload at the end is what tells
        // the views about the change.
        node.removeAllChildren();
    
        ResultSet names = null;
        String query = "VIEW";
        int state = 0;
        
        // Example: a CatalogNode sets query TABLE and state 1 and gets TableNode children, while a
        // ViewsNode keeps VIEW and state 0 and gets NamedTreeNode children.
        if (node instanceof CatalogNode) {
            query = "TABLE";
            state = 1;
        }
        
        if(state == 1 || node instanceof ViewsNode) {
	        try {
                String namespace = node.getParent().toString();
            	names = this.metaData.getTables(catalog, namespace, null, new String[] {query.trim()});
        	    Object[] namespaces = ResultSetUtil.getColumnValues(names, "TABLE_NAME", null);

                for( int i = 0; i < namespaces.length; i++ ) {
                    DefaultMutableTreeNode child = null;
                
                    if (state != 0)
                        child = new TableNode((String)namespaces[i]);
                    else
                        child = new NamedTreeNode((String)namespaces[i]);
                
                    node.add(child);
                    child.add((MutableTreeNode)(placeholder.clone()));
        	    }
            }
            catch(Throwable t) {}
            finally {
                // If getTables threw, names is still null and this close throws
                // NullPointerException, which the inner catch absorbs; rows added before a failure
                // stay in the node.
                try { names.close(); } catch(Throwable t) {};
            }
        }
        else if (node instanceof ProceduresNode)
        {
            try
            {
                String namespace = node.getParent().toString();
                names = this.metaData.getProcedures(catalog, namespace, null);
                Object[] values = ResultSetUtil.getColumnValues(names, "PROCEDURE_NAME", null);
                
                for (int i = 0; i < values.length; i++) {
                  ProcedureNode node1 = new ProcedureNode((String)values[i] );
                  // Procedures are inserted at index 0, so they show in reverse of the
                  // getProcedures order, while tables and views are appended.
                  insertNodeInto( node1, node, 0 );
                  insertNodeInto( (DefaultMutableTreeNode)placeholder.clone(), node1, 0 );
                }
            }
            catch(Throwable t) {}
            finally
            {
                try { names.close(); } catch(Throwable t) {};
            }
        }

        reload((TreeNode)node);
    }

    public void loadTableDetails(DefaultMutableTreeNode node) {
    
        node.removeAllChildren();
    
        // Index 1 of the path is the node one level below the root; if that is a ProceduresNode,
        // only a Columns item is added and no metadata is queried.
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode)(node.getPath()[1]);
        if( parent instanceof ProceduresNode ) {
          insertNodeInto( new ColumnsIconItem(), node, 0 );
          reload((TreeNode)(node));
          return;
        }
        
        String Table = node.toString();
    
        ColumnsIconItem columns = new ColumnsIconItem();
        insertNodeInto(columns, node, 0);
        insertNodeInto((MutableTreeNode)(placeholder.clone()), columns, 0);
        
        ResultSet names = null;
        // The table sits under its category node, which sits under the schema node, so the
        // grandparent's text gives the schema name.
        String namespace = node.getParent().getParent().toString();
        
        // Each category has its own try block, so a call the driver rejects does not stop the
        // rest. The categories are appended after Columns in this fixed order, each only when its
        // query returns at least one row.
        try { // Indexes
            names = this.metaData.getIndexInfo(catalog, namespace, Table, false, false);
            if (names.next()) { node.add(new IndexesNode()); }
    	}
    	catch(Throwable t) {}
    	finally {
        	try { names.close(); } catch(Throwable t) {};
    	}
    
    	try { // Primary-Keys
    	    names = this.metaData.getPrimaryKeys(catalog, namespace, Table);
    	    if (names.next()) node.add(new CategoryNode("Primary-Keys"));
    	}
    	catch(Throwable t) {}
    	finally {
    	    // If a call throws, names still holds the previous result set, which is already
    	    // closed; closing it again is a no-op under JDBC.
    	    try { names.close(); } catch(Throwable t) {};
    	}
    
    	try { // Exported-Keys
    	    names = this.metaData.getExportedKeys(catalog, namespace, Table);
    	    if (names.next()) { node.add(new CategoryNode("Exported-Keys")); }
    	}
    	catch(Throwable t) {}
    	finally {
    	    try { names.close(); } catch(Throwable t) {};
    	}
    
    	try { // Imported-Keys
    	    names = this.metaData.getImportedKeys(catalog, namespace, Table);
    	    if (names.next()) { node.add(new CategoryNode("Imported-Keys")); }
    	}
    	catch(Throwable t) {}
    	finally {
    	    try { names.close(); } catch(Throwable t) {};
    	}
    
    	try { // Version-Columns
    	    names = this.metaData.getVersionColumns(catalog, namespace, Table);
    	    if (names.next()) { node.add(new CategoryNode("Version-Columns")); }
    	}
    	catch(Throwable t) {}
    	finally {
    	    try { names.close(); } catch(Throwable t) {};
    	}
    
    	try { // Table-Privileges
    	    names = this.metaData.getTablePrivileges(catalog, namespace, Table);
    	    if (names.next()) { node.add(new CategoryNode("Table-Privileges")); }
    	}
    	catch(Throwable t) {}
    	finally {
    	    try { names.close(); } catch(Throwable t) {};
    	}
    
    	try { // Column-Privileges
    	    names = this.metaData.getColumnPrivileges(catalog, namespace, Table, "%");
    	    if (names.next()) { node.add(new CategoryNode("Column-Privileges")); }
          }
        catch(Throwable t) {}
        finally {
            try { names.close(); } catch(Throwable t) {};
    	}
    
        // Clears any warnings the metadata calls left on the connection; a failure here is ignored
        // and the reload still runs.
        try { metaData.getConnection().clearWarnings(); }
        catch(Throwable t) {};

        reload((TreeNode)(node));
    }

    public void loadColumns(DefaultMutableTreeNode node) {
    
        node.removeAllChildren();
        ResultSet names = null;
        
        // The Columns node sits under the table, the table under its category, and the category
        // under the schema, so three getParent steps reach the schema name.
        String namespace = node.getParent().getParent().getParent().toString();
        String table = node.getParent().toString();
        try {
            names = this.metaData.getColumns(catalog, namespace, table, null);
            Object[] columns = ResultSetUtil.getColumnValues(names, "COLUMN_NAME", null);
            
            for (int i = 0; i < columns.length; i++)
                node.add(new NamedIconItem( (String)columns[i] ));
        }
        catch(Throwable t) {}
        finally {
            try { names.close(); } catch(Throwable t) {};
        }
    
        try { metaData.getConnection().clearWarnings(); }
        catch(Throwable t) {};

        
        reload((TreeNode)node);
    }
    
    static {
        placeholder = new DummyNode();
    }
}
