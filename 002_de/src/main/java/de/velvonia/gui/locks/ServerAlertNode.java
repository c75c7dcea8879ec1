/*
 * Monitor item that shows a server's lock table in a ListPanel and manages the actions on it.
 * getContent builds the panel lazily on the first call with a tree node, loads the locks, and
 * wires the popup menus and a selection listener. Selecting a row makes LockSelectionListener call
 * loadDetails, which fills the lower controls table with the lock details of that PID. Loading
 * uses the server's lock-table query when isServerVersionGreater50 is true, and otherwise builds a
 * six-column table from LockInfo objects. onClose is the reload path used by RefreshAction and
 * after terminateSelected.
 */
package de.velvonia.gui.locks;

import de.velvonia.core.LockInfo;
import de.velvonia.gui.AbstractMonitorItem;
import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.ListPanel;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Rectangle;
import java.sql.ResultSet;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public final class ServerAlertNode extends AbstractMonitorItem {
    /**
     * Created in getContent and set back to null by dispose; most methods here dereference it, so
     * they need getContent to have built it first.
     */
    private ListPanel panel = null;
    /**
     * Only set on the LockInfo path, so on the result-set path every call to loadLocks queries the
     * server again.
     */
    private boolean loaded = false;

    public ServerAlertNode() {
        super.treeNode = new LockTableNode(this);
    }

    @Override
    public JComponent getContent(CacheTreeNode iDon) {
        // A null tree node only returns the current panel, which may still be null, and builds
        // nothing.
        if (iDon == null) {
            return this.panel;
        }
        if (this.panel == null) {
            this.active = true;

            this.panel = new ListPanel();
            this.panel.initLayout();

            this.loadLocks();

            this.initPopup();
        }
        return panel;
    }

    /**
     * Scans column 0 of the table view for a value equal to the PID; on a match it selects that
     * row, scrolls to it and returns, otherwise it clears the selection and shows a message. A
     * null PID does nothing.
     */
    @Override
    public void selectPid(Object iPid) {
        if (null != iPid) {
            // The cast requires the PID to be a String; any other type throws ClassCastException.
            String lPid = (String) iPid;
            int lRows = this.panel.table.getRowCount();
            for (int i = 0; i < lRows; i++) {
                Object v = this.panel.table.getTable().getValueAt(i, 0);
                if (v != null && v.equals(lPid)) {
                    this.panel.table.getSelectionModel().setSelectionInterval(i, i);
                    Rectangle r = this.panel.table.getTable().getCellRect(i, 0, true);
                    this.panel.table.scrollRectToVisible(r);
                    return;
                }
            }

            this.panel.table.getTable().clearSelection();

            MainController.getInstance().navigator.showMessage("No locks for PID:" + lPid);

        }
    }

    /**
     * The inherited popupMenu gets Refresh and Goto Processlist and serves the lock table, while
     * the separate lPopup with Terminate Lock serves the details table, so termination always acts
     * on a details row.
     */
    private void initPopup() {
        this.popupMenu.add(new RefreshAction(this));
        this.popupMenu.add(new GotoProcesslistAction(this));
        this.panel.table.getSelectionModel().addListSelectionListener(new LockSelectionListener(this));

        JPopupMenu lPopup = new JPopupMenu();
        lPopup.add(new TerminateLockAction(this));
        this.panel.table.setPopupMenu(this.popupMenu);
        this.panel.controls.setPopupMenu(lPopup);
    }

    final void loadDetails() {
        try {
            Server lServer = this.serverNode.getServer();
            // Details are queried only when isServerVersionGreater50 is true; otherwise the
            // details table is left unchanged.
            if (lServer.isServerVersionGreater50()) {
                ResultSet lRs = MainController.getInstance().getServiceConnector().getLockDetails(lServer, this.getSelectedPid());
                this.panel.controls.setResultSet(lRs);
                lRs.close();
            }
        } catch (Exception e) {
            // Failures, including a failed PID lookup, go to ErrorReporter instead of propagating
            // to the selection listener.
            ErrorReporter.reportException(e);
        }
    }


    private void loadLocks() {
        // Returns early once the LockInfo path has completed; onClose clears the flag to force a
        // reload.
        if (loaded) {
            return;
        }
        try {
            Server lServer = this.serverNode.getServer();
            if (lServer.isServerVersionGreater50()) {
                ResultSet lRs = MainController.getInstance().getServiceConnector().getLockTable(lServer);
                this.panel.table.setResultSet(lRs);
                this.panel.table.refreshRows();
                lRs.close();
            } else {
                List lList = MainController.getInstance().getServiceConnector().getLockList(lServer);
                Vector lData = new Vector();
                // Each LockInfo becomes one row in the order pid, lockReference, waiting,
                // waitingType, flags, lockCount, which matches the six column names below; for
                // example three locks give a 3 by 6 data vector.
                for (int i = 0; i < lList.size(); i++) {
                    Vector lCurrent = new Vector();
                    lData.add(lCurrent);
                    LockInfo lInfo = (LockInfo) lList.get(i);
                    lCurrent.add(lInfo.pid);
                    lCurrent.add(lInfo.lockReference);
                    lCurrent.add(lInfo.waiting);
                    lCurrent.add(lInfo.waitingType);
                    lCurrent.add(lInfo.flags);
                    lCurrent.add(lInfo.lockCount);
                }

                Vector lCols = new Vector();
                lCols.add("PID");
                lCols.add("Lock Reference");
                lCols.add("Waiting");
                lCols.add("Waiting Type");
                lCols.add("Flags");
                lCols.add("Lock Count");
                DefaultTableModel lDtm = new DefaultTableModel();
                lDtm.setDataVector(lData, lCols);

                this.panel.table.setModel(lDtm);
                // Columns are recreated from the new model so that the six headers and the widths
                // set below take effect.
                this.panel.table.getTable().createDefaultColumnsFromModel();
                TableColumnModel lTcm = this.panel.table.getColumnModel();
                // With the columns present, Lock Reference is made the widest at 350 and the other
                // five get 100 each.
                if (lTcm.getColumnCount() > 0) {
                    lTcm.getColumn(0).setPreferredWidth(100);
                    lTcm.getColumn(1).setPreferredWidth(350);
                    lTcm.getColumn(2).setPreferredWidth(100);
                    lTcm.getColumn(3).setPreferredWidth(100);
                    lTcm.getColumn(4).setPreferredWidth(100);
                    lTcm.getColumn(5).setPreferredWidth(100);

                }

                loaded = true;
            }


        } catch (Exception e) {
            ErrorReporter.reportException(e);
        }
    }

    @Override
    public void dispose() {
        // Calling dispose a second time, or before getContent has built the panel, returns at
        // once.
        if (panel == null) {
            return;
        }
        panel.table.clear();
        panel.table.getTable().remove(this.popupMenu);
        // After this, panel, popupMenu and treeNode are null, so methods that use them must not be
        // called on this item again.
        this.popupMenu = null;
        panel = null;
        treeNode = null;
    }

    @Override
    public String toString() {
        return "Locktable";
    }

    @Override
    public void onClose() {
        loaded = false;
        loadLocks();
    }

    /**
     * Reads column 0 of the lock table's selected row from its model and casts it to String.
     */
    public String getSelectedPid() {
        int lRow = this.panel.table.getSelectedRow();
        return (String) this.panel.table.getModel().getValueAt(lRow, 0);
    }

    /**
     * Takes the PID from column 0 of the row selected in the details table, not the lock table,
     * and returns without action when nothing is selected (-1). A failure is reported, and in
     * either case the lock table is reloaded through onClose.
     */
    public void terminateSelected() {
        TableModel lModel = this.panel.controls.getModel();
        int lRow = this.panel.controls.getSelectedRow();
        if (lRow == -1) {
            return;
        }
        String lPid = (String) lModel.getValueAt(lRow, 0);
        Server lServer = this.serverNode.getServer();
        try {
            MainController.getInstance().getServiceConnector().terminateLock(lServer, lPid);
        } catch (Exception e) {
            ErrorReporter.reportException(e);
        }
        this.onClose();
    }

}
