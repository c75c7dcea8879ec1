/*
 * Controller for the cached-queries view of a session. createComponent builds a QueryPanel on its
 * first call with a node, wires up the actions, listeners and popup menu, and loads the list at
 * once if the tab sits under a namespace node. loadResultSet fills the result table from the
 * metadata cache for the chosen namespace. Selecting a row shows that query's detail text,
 * formatted as SQL where possible. removeSession drops the panel, so the next createComponent call
 * builds a new one.
 */
package de.velvonia.gui.queries;

import de.velvonia.core.format.FormatterRegistry;
import de.velvonia.core.format.SqlFormatter;
import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.CacheView;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.h.NamespaceTreeNode;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.sql.ResultSet;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeNode;

public final class CachedQueriesController
       extends CacheView {
    //~ Instance fields ---------------------------------------------------------------------------------------------
    
    private QueryPanel  panel    = null;
    private Action deleteAction; 
    private Action findAction;


    //~ Constructors ------------------------------------------------------------------------------------------------

    /** 
     * Creates a new CachedQueriesController object.
     */
    public CachedQueriesController() {
        super();
        
        treeNode = new CachedQueriesTab();        
    }
    
    
    @Override
	public JComponent createComponent(CacheTreeNode tn) {
        // A null node only returns the current panel, which may itself still be null.
        if (null == tn) {
            return this.panel;
        }
        
        if (null == this.panel) {
            opened = true;
            
            this.panel = new QueryPanel();
            this.deleteAction = new DeleteQueryAction(this);
            this.findAction = new FindExpensiveQueryAction(this);
            this.fillNamespaces(this.panel.namespaceBox);
                        
            addListeners();
            createPopupMenu();
            
            // Under a namespace node, that node's name preselects the namespace and the list loads
            // immediately; otherwise the namespace box is left unchosen.
            TreeNode tn2 = treeNode.getParent();
            if (tn2 instanceof NamespaceTreeNode) {
                String ns = tn2.toString();
                this.panel.namespaceBox.setSelectedItem(ns);
                loadResultSet();
            }
            else{
                panel.resetSelection(); 
            }
        }// if
        
        return this.panel;
    }// createComponent()
    
    
    private void createPopupMenu() {
        popupMenu = new JPopupMenu();
        popupMenu.add(findAction);
        popupMenu.addSeparator();
        popupMenu.add(deleteAction);
        panel.resultPanel.setPopupMenu(popupMenu);
    }


    
    @Override
	public CacheTreeNode getContext() {
        return this.treeNode;
    }// getContext()
    
            
    void deleteSelectedQuery() {
    	try {
            String ns = (String)this.panel.namespaceBox.getSelectedItem();
            Server dbserver = connection.getServer();
            int row = panel.resultPanel.getSelectedModelRow();
            // Column 0 of the selected model row holds the key passed to the cache purge.
            String key = (String)panel.resultPanel.getTableModel().getValueAt(row, 0);
            System.out.println("routine = " + key);

            String retVal = MainController.getInstance().getMetadataCache().purgeForRoutine(dbserver, ns, key);
            System.out.println("retVal = " + retVal);
        }catch (Exception ex) {
            ErrorReporter.report(ex);
        }
    }

    
    //---------------------------------------------------------------------------------------------------------------
    //  Listeners
    //---------------------------------------------------------------------------------------------------------------
    
    
    private void addListeners() {
        this.panel.refreshButton.addActionListener((e)->{
            loadResultSet();
        });
        
        this.panel.resultPanel.getSelectionModel().addListSelectionListener((e)->{
            try {
                // Only the settled end of a selection change loads the detail, so dragging over
                // rows does not run a lookup per row.
                if (!e.getValueIsAdjusting()) {
                    showRoutineOutput();
                }
            }catch (Exception ex) {
                ErrorReporter.report(ex);
            }
        });
    }// addListeners()

    
    private void loadResultSet() {
        String ns = (String)this.panel.namespaceBox.getSelectedItem();
        if (null != ns) {
            try {
                Server dbserver = this.connection.getServer();
                
                ResultSet routineList = MainController.getInstance().getMetadataCache().getCachedQueries(dbserver, ns);
                this.panel.resultPanel.setResultSet(routineList);
                // setResultSet has to take every row it needs before this close.
                routineList.close();
                // The tab node then shows the number of loaded rows.
                treeNode.setCount(this.panel.resultPanel.getRowCount());            
            }catch (Exception ex) {
                ErrorReporter.report(ex);
            }
        }// if
    }// loadResultSet()

    
    private void showRoutineOutput() {
        int row = panel.resultPanel.getSelectedModelRow();
        // With no selected row, reported as -1, the detail text is left as it is.
        if (-1 == row) {
            return;
        }

        String key = (String)panel.resultPanel.getTableModel().getValueAt(row, 0);
        System.out.println("routine = " + key);

        Server dbserver = this.connection.getServer();
        String ns = (String)this.panel.namespaceBox.getSelectedItem();
        
        String routine = MainController.getInstance().getMetadataCache().getCachedQueryInfoDetail(dbserver, ns, key);
        
        SqlFormatter sf = FormatterRegistry.getInstance().getFormatter();
        // Non-empty text is formatted, and if the formatter throws IllegalStateException the raw
        // text is shown instead; null or empty text is passed on unchanged.
        if (null != routine && routine.length() > 0) {
            try {
                this.panel.gridPanel.setText(sf.format(routine));
            }
            catch (IllegalStateException ex) {
                this.panel.gridPanel.setText(routine);
            }
        }
        else {
            this.panel.gridPanel.setText(routine);
        }
    }// showRoutineOutput()

    
    @Override
	public void removeSession(Session ses) {
        if (null == this.panel) {
            return;
        }
        
        // Mouse listeners and the popup menu are detached before the panel reference is dropped.
        this.panel.resultPanel.removeAllMouseListeners();            
        this.panel.resultPanel.remove(popupMenu);
        this.panel = null;
    }// removeSession()    


    @Override
	public String toString() {
        return "Cached Queries";
    }
 // toString()


	public void selectMostExpensive() {
		TableModel model = this.panel.resultPanel.getTableModel();
		int rowCount = model.getRowCount();
		int longestTime = -1;
		int selectedRow = -1;
		System.out.println("STart searching...");
		for (int row = 0; row < rowCount; row++) {
			// Column 6 holds the execution time as a Number; null cells are skipped, and values
			// are compared as ints, so fractions are cut off.
			Number exectime = (Number)model.getValueAt(row, 6);
			if (null != exectime) {
				int k = exectime.intValue();
				// The strict comparison keeps the first of equal maxima: for times 5, 9, 9 the row
				// at index 1 is chosen.
				if (k > longestTime) {
					longestTime = k;
					selectedRow = row;
				}// if
			}// if
		}// for
		System.out.println("ready! row=" + selectedRow);        
        
        // selectedRow stays -1 when the table is empty or column 6 holds no numbers, and that
        // value is passed to the selection model as it is.
        this.panel.resultPanel.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
        // Scrolls so that the chosen row's cell in column 1 becomes visible.
        this.panel.resultPanel.scrollRectToVisible (this.panel.resultPanel.getDataTable().getCellRect(this.panel.resultPanel.getSelectedModelRow(), 1, true));
	}// selectMostExpensive()
}
