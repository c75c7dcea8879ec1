/*
 * Shows the server's lock table in a MainPanel: the result table lists locks, and the control
 * table shows details for the PID selected there. createComponent builds the panel once, loads the
 * locks and then wires the popup menus and the selection listener that calls loadLockDetails.
 * Servers newer than 5.0 supply ResultSets from the metadata cache, while older ones return
 * LockInfo objects that loadLocks turns into a six-column DefaultTableModel. The refresh,
 * terminate and goto-processlist actions call back into this class, and removeSession drops the
 * panel and menu.
 */
package de.velvonia.gui.locks;

import de.velvonia.core.LockInfo;
import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.CacheView;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.MainPanel;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.awt.Rectangle;
import java.sql.ResultSet;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Displays all Locks.
 */
public final class LocktableTab extends CacheView {
	
	private MainPanel panel = null;
	
	/**
	 * Set only on the pre-5.0 path, so on newer servers each loadLocks call queries again; refresh
	 * clears it to force a reload.
	 */
	private boolean loaded = false;
	
	public LocktableTab() {
		treeNode = new LocktableItem(this);
	}
	
	@Override
	public JComponent createComponent(CacheTreeNode newPageNode) {
		// A null node just returns the current panel, which is still null if the view was never
		// built.
		if (newPageNode == null)
			return panel;
		// Built only on the first real call; panel must exist before loadLocks and initPopupMenu,
		// which both dereference it.
		if (panel == null) {
			opened = true;
			panel = new MainPanel();
			panel.initComponents();
			loadLocks();
			initPopupMenu();
			
		}
		return panel;
	}
	
	/**
	 * Programmatically select entry by PID
	 * 
	 * @param data
	 *            PID as a string
	 */
	@Override
	public void select(final Object data) {
		
		if (null == data)
			return;
		
		// A non-String argument makes this cast throw ClassCastException.
		String pid = (String) data;
		
		final int rowcount = panel.resultPanel.getRowCount();
		// Linear scan of column 0 in view row order; the first equal PID wins, e.g. PID "1234"
		// found in row 3 selects the interval 3 to 3 and scrolls it into view.
		for (int i = 0; i < rowcount; i++) {
			Object table_pid = panel.resultPanel.getDataTable().getValueAt(i, 0);
			if (table_pid != null && table_pid.equals(pid)) {
				panel.resultPanel.getSelectionModel().setSelectionInterval(i, i);
				Rectangle r1 = panel.resultPanel.getDataTable().getCellRect(i, 0, true);
				panel.resultPanel.scrollRectToVisible(r1);
				return;
			}
		}
		
		// No row matched, so any earlier selection is cleared and the miss is reported on the
		// status bar.
		panel.resultPanel.getDataTable().clearSelection();
		MainController.getInstance().statusBar.setMessage("No locks for PID:" + pid);
	}
	
	/**
	 * create the popup menus and the selection listener
	 */
	private void initPopupMenu() {
		
		popupMenu = new JPopupMenu();
		popupMenu.add(new RefreshAction(this));
		popupMenu.add(new GotoProcesslistAction(this));
		
		// Each completed selection change in the lock table re-queries the details for the newly
		// selected PID.
		panel.resultPanel.getSelectionModel().addListSelectionListener((ListSelectionEvent ev) -> {
            if (!ev.getValueIsAdjusting()) {
                loadLockDetails();// refresh only when selection finished changing
            }
        });
		
		// The control table gets its own menu with only the terminate action, because
		// terminateSelectedLock reads its PID from that table.
		JPopupMenu popupMenu2 = new JPopupMenu();
		popupMenu2.add(new TerminateLockAction(this));
		
		panel.resultPanel.setPopupMenu(popupMenu);
		panel.controlPanel.setPopupMenu(popupMenu2);
	}
	
	/**
	 * show the lock details for the selected PID
	 */
	private void loadLockDetails() {
		
		try {
			Server server = connection.getServer();
			// Details are queried only for servers newer than 5.0; for older ones the control
			// table is left untouched.
			if (server.isServerVersionGreater50()) {
				// With nothing selected, getSelectedPid yields null, and that null is handed to
				// getLockDetail.
				ResultSet rs = MainController.getInstance().getMetadataCache().getLockDetail(server, getSelectedPid());
				panel.controlPanel.setResultSet(rs);
				rs.close();
			}
			
		} catch (Exception ex) {
			// Failures go to ErrorReporter instead of propagating into the selection listener.
			ErrorReporter.report(ex);
		}
	}
	
	/**
	 * Load the locktable, do not reload, if already loaded
	 */
	private void loadLocks() {
		
		// Skips the query when the legacy table is already built; refresh resets the flag first.
		if (loaded)
			return;
		try {
			Server server = connection.getServer();
			if (server.isServerVersionGreater50()) {
				ResultSet rs = MainController.getInstance().getMetadataCache().getLocks(server);
				panel.resultPanel.setResultSet(rs);
				// Column widths are derived from the data here, whereas the legacy path below sets
				// fixed widths.
				panel.resultPanel.fitColumnsToData();
				rs.close();
			} else {
				// servers up to 5.0: build the table from the lock list
				final List list = MainController.getInstance().getMetadataCache().getLockItems(server);
				
				// Each LockInfo becomes one row whose values follow the same order as the column
				// names below, so the two lists must change together.
				final Vector<Vector<Object>> rows = new Vector<>();
				for (int i = 0; i < list.size(); i++) {
					final Vector<Object> row = new Vector<>();
					rows.add(row);
					final LockInfo lockInfo = (LockInfo) list.get(i);
					
					row.add(lockInfo.pid);
					row.add(lockInfo.lockReference);
					row.add(lockInfo.waiting);
					row.add(lockInfo.waitingType);
					row.add(lockInfo.flags);
					row.add(lockInfo.lockCount);
				}
				
				final Vector<String> columns = new Vector<>();
				columns.add("PID");
				columns.add("Lock Reference");
				columns.add("Waiting");
				columns.add("Waiting Type");
				columns.add("Flags");
				columns.add("Lock Count");
				
				final DefaultTableModel tm = new DefaultTableModel();
				tm.setDataVector(rows, columns);
				panel.resultPanel.setTableModel(tm);
				panel.resultPanel.getDataTable().createDefaultColumnsFromModel();
				
				final TableColumnModel cm = panel.resultPanel.getColumnModel();
				
				// Widths are index-based: column 1 (Lock Reference) gets 350 and the other five
				// get 100, in the order of the columns vector.
				if (cm.getColumnCount() > 0) {
					cm.getColumn(0).setPreferredWidth(100);
					cm.getColumn(1).setPreferredWidth(350);
					cm.getColumn(2).setPreferredWidth(100);
					cm.getColumn(3).setPreferredWidth(100);
					cm.getColumn(4).setPreferredWidth(100);
					cm.getColumn(5).setPreferredWidth(100);
				}
				loaded = true;
			}
		} catch (Exception ex) {
			// An exception on either path leaves loaded unchanged, so the next call tries again.
			ErrorReporter.report(ex);
		}
	}
	
	@Override
	public void removeSession(Session session) {
		
		// Nothing to release if the view was never opened.
		if (panel == null)
			return;
		
		// Detaching listeners and the popup and nulling panel lets a later createComponent build a
		// fresh panel.
		panel.resultPanel.removeAllMouseListeners();
		panel.resultPanel.getDataTable().remove(popupMenu);
		popupMenu = null;
		panel = null;
		treeNode = null;
	}
	
	@Override
	public String toString() {
		return "Locktable";
	}
	
	@Override
	public void refresh() {
		// Clearing loaded first makes loadLocks pass its guard; the existing panel is reused.
		loaded = false;
		loadLocks();
	}
	
	/**
	 * PID of the selected row, used to go to the matching position in the processlist
	 * 
	 * @return PID of the selected row
	 */
	public String getSelectedPid() {
		// A result of -1 means no selection; otherwise the index is used directly against the
		// table model, whose column 0 holds the PID.
		int rowIdx = panel.resultPanel.getSelectedModelRow();
		if (rowIdx == -1)
			return null;
		TableModel model = panel.resultPanel.getTableModel();
		return (String) model.getValueAt(rowIdx, 0);
	}
	
	public void terminateSelectedLock() {
		// determine PID of selected row
		TableModel m1 = panel.controlPanel.getTableModel();
		int rowIdx = panel.controlPanel.getSelectedModelRow();
		if (rowIdx == -1)
			return;
		String pid = (String) m1.getValueAt(rowIdx, 0);
		
		// ask Cache to terminate
		Server server = connection.getServer();
		// Delete errors are reported, and refresh runs either way so the table shows the server's
		// current state.
		try {
			MainController.getInstance().getMetadataCache().deleteOneLock(server, pid);
		} catch (Exception ex) {
			ErrorReporter.report(ex);
		}
		refresh();
	}
	
}
