/*
 * Shows a server's namespaces in a split pane. The top table is filled once from getNamespaces,
 * and selecting a row loads that namespace's details into the lower text pane. getView builds the
 * pane on its first call with a non-null node, loads the list and attaches the SelectionHandler.
 * close undoes this and drops the pane and the tree node. serverNode, treeNode and active come
 * from AbstractMonitorItem.
 */
package de.velvonia.gui.namespaces;

import de.velvonia.gui.AbstractMonitorItem;
import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;

import java.sql.ResultSet;
import java.util.List;

import javax.swing.JComponent;

public final class NamespacesView extends AbstractMonitorItem {
    
    private NamespaceSplitPane splitPane=null;
    private boolean loaded=false;
    private SelectionHandler selectionListener=new SelectionHandler(this);  
        
    public NamespacesView() {      
        treeNode=new RootItem();                
    }
            
        
    @Override
    public JComponent getView(CacheTreeNode activeNode) {
        // A null node returns the current pane unchanged, which is null before the first build and
        // after close.
        if (activeNode==null) return splitPane;
        
        if (splitPane==null) {
            active=true;
            splitPane=new NamespaceSplitPane();
            loadNamespaces();                              
            addSelectionListener();
        }
        
        return splitPane;

    }
    
    private void addSelectionListener() {        
        splitPane.namespaceList.getSelectionModel().addListSelectionListener(selectionListener);
    }
    
    final void showNamespaceObjects() {              
        int selectedRow=splitPane.namespaceList.getSelectedRow();
        // Column 0 of the selected row must hold the namespace name as a String, or the cast
        // fails.
        String namespace=(String)splitPane.namespaceList.getModel().getValueAt(selectedRow,0);
        System.out.println("Namespace = "+namespace);
       
        Server currentServer=serverNode.getServer();
        List l=MainController.getInstance().getServiceConnector().getNamespaceDetails(currentServer,namespace);
        StringBuilder sb=new StringBuilder();
        // Each detail element is written through its toString on a line of its own.
        for (Object o: l) {
            sb.append(o).append(    "\n");
        }                
        splitPane.detailPane.setText(sb.toString());                         
    }
    
    private void loadNamespaces() {
        // loaded becomes true only after the panel has taken the rows and rs is closed; an
        // exception leaves it false and is reported, not thrown.
        if (loaded) return;
        
        try {
            Server currentServer=serverNode.getServer();
            ResultSet rs=MainController.getInstance().getServiceConnector().getNamespaces(currentServer);
                                                
            splitPane.namespaceList.setResultSet(rs);
            rs.close();            
            loaded=true;
            
        } catch (Exception e) {            
            ErrorReporter.reportException(e);
        }
    }

    @Override
    public void close() {
       if (splitPane==null) return;
        // Listeners are removed before releaseComponents nulls the pane's fields, because these
        // calls still need namespaceList.
        splitPane.namespaceList.removeMouseListeners();
        splitPane.namespaceList.getSelectionModel().removeListSelectionListener(selectionListener);
        splitPane.namespaceList.onDisplayed();
        splitPane.releaseComponents();       
        splitPane=null;
        treeNode=null;       
    }    
   
    public String toString() {
        return "Namespaces";
    }
}
