package de.velvonia.gui.rights;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.CacheView;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.util.List;

import javax.swing.JComponent;

/**
 * This class represents a collection of all users defined in this datasource
 */
public final class UsersTab extends CacheView {

    private UserDetailsSplitPane detailsPanel = null;
    private boolean loaded = false;
    private UserSelectionListener selectionListener = new UserSelectionListener(this);

    public UsersTab() {
        treeNode = new UsersTabItem();
    }

    /**
     * create table components with user data
     * 
     * @param ctn
     *            ctn to create components for
     */
    @Override
    public JComponent createComponent(CacheTreeNode ctn) {
        // A null node only returns the current panel, which is null before creation or after
        // removeSession.
        if (ctn == null) {
            return this.detailsPanel;
        }
        // Built once; later calls reuse this panel until removeSession clears it.
        if (this.detailsPanel == null) {
            this.opened = true;
            this.detailsPanel = new UserDetailsSplitPane();
            loadUsers();
            attachSelectionListener();
        }

        return this.detailsPanel;
    }

    /**
     * begins actual selection listening
     */
    private void attachSelectionListener() {
        this.detailsPanel.tablePanel.getSelectionModel().addListSelectionListener(this.selectionListener);
    }

    /**
     * called whenever the user selects a different object
     */
    final void onSelectionChanged() {
    }

    /**
     * load users from cache into table
     */
    private void loadUsers() {
        // Guards against repeat loads; removeSession resets the flag so that a new panel loads
        // again.
        if (this.loaded)
            return;
        try {
            Server srv = this.connection.getServer();
            List users = MainController.getInstance().getMetadataCache().getUsers(srv);
            // A null list installs no model and leaves loaded false.
            if (null == users) {
                return;
            }
            UsersTableModel tm = new UsersTableModel(users);
            this.detailsPanel.tablePanel.setTableModel(tm);
            this.loaded = true;
        } catch (Exception ex) {
            // Errors are reported, not thrown, so createComponent still returns the panel.
            ErrorReporter.report(ex);
        }
    }

    /**
     * Removes the mouse and selection listeners and releases the components, if any
     * 
     * @see de.velvonia.gui.CacheView#sessionClosed(de.ixdb.cachemonitor.config.Session)
     */
    @Override
    public void removeSession(Session ses) {
        // ses is not used, so any call releases the panel, and a repeat call returns at once.
        if (this.detailsPanel == null) {
            return;
        }
        // Listeners are removed and the table disposed first, because clearComponents nulls
        // tablePanel.
        this.detailsPanel.tablePanel.removeAllMouseListeners();
        this.detailsPanel.tablePanel.getSelectionModel().removeListSelectionListener(this.selectionListener);
        this.detailsPanel.tablePanel.dispose();
        this.detailsPanel.clearComponents();
        this.detailsPanel = null;
        this.loaded = false;
    }

    /**
     * information about the object
     * 
     * @return Users
     */
    @Override
    public String toString() {
        return "Users";
    }
}
