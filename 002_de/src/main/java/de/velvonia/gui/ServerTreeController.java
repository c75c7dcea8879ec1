package de.velvonia.gui;

import de.velvonia.core.AppContext;
import de.velvonia.gui.classes.ClassesView;
import de.velvonia.gui.statistics.StatisticsNode;
import de.velvonia.gui.overview.ServerOverviewNode;
import de.velvonia.gui.dbdiagrams.DiagramRootNode;
import de.velvonia.gui.dbtools.TableDetailPanel;
import de.velvonia.gui.globalbrowser.GlobalBrowserPanel;
import de.velvonia.gui.indexanalyzer.IndexAnalyzer;
import de.velvonia.gui.namespaces.NamespaceItem;
import de.velvonia.gui.namespaces.NamespacesView;
import de.velvonia.gui.namespaces.RootItem;
import de.velvonia.gui.locks.ServerAlertNode;
import de.velvonia.gui.logs.ServerLogNode;
import de.velvonia.gui.processlist.ProcessListTab;
import de.velvonia.gui.procedures.ProceduresView;
import de.velvonia.gui.profiling.ProfilingPanel;
import de.velvonia.gui.sources.SourcesView;
import de.velvonia.gui.sqlscan.SqlScanTab;
import de.velvonia.gui.tasks.TasksTab;
import de.ixdb.cachemonitor.config.Group;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.UserPreferences;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Owns the server tree: builds the model from the user preferences, loads nodes lazily on
 * expansion and keeps the main view in step with the selection.
 */
public final class ServerTreeController {

    JTree tree;

    /**
     * Path of last selected node (for change detection)
     */
    private TreePath selectedPath;

    private UserPreferences preferences;

    private ServerDialog serverDialog = null;
    private static final Namespace[] EMPTY_NAMESPACES = new Namespace[0];

    /**
     * The root is a synthetic group and stays hidden, so the configured groups appear as top-level
     * rows.
     */
    ServerTreeController(JTree _tree) {
        tree = _tree;
        tree.setRootVisible(false);
        tree.setCellRenderer(new NodeCellRenderer());
        tree.setSelectionModel(new GuardedTreeSelectionModel());
    }

    public void save() {
        // Save failures are reported, not thrown, so callers carry on with the in-memory tree.
        try {
            preferences.save();
        }
        catch (IOException ioe) {
            ErrorReporter.reportException(ioe);
        }
    }

    /**
     * Loads the given preferences into the tree.
     *
     * @param prefs the preferences to show.
     */
    public void load(UserPreferences prefs) {
        // Listeners are attached after the model is built. The initial expand and select in
        // rebuildModel therefore run without the lazy-loading and selection handlers.
        this.preferences = prefs;
        rebuildModel();
        addListeners();
    }

    /**
     * Replaces the whole model, so expansion state and lazily created subnodes are discarded. At
     * least one group must exist, because getFirstChild throws on a root without children.
     */
    private void rebuildModel() {
        Group topGroup = new Group();
        GroupTreeNode rootGroup = new GroupTreeNode(topGroup);
        topGroup.setGroupName("CMR");
        topGroup.setGroups(preferences.getGroups());
        CacheTreeModel ctm = new CacheTreeModel(rootGroup, true);
        addGroupChildren(rootGroup, preferences.getGroups());
        tree.setModel(ctm);
        // The server count is recomputed from the preferences on every rebuild.
        MainController.getInstance().sessionChecker.serverCount = DialogUtils.countServers(preferences.getGroups());
        //expand and select the first item
        DefaultMutableTreeNode firstNode = ((DefaultMutableTreeNode) rootGroup.getFirstChild());
        tree.expandPath(new TreePath(firstNode.getPath()));
        tree.setSelectionPaths(new TreePath[]{new TreePath(firstNode.getPath())});
    }

    /**
     * Add required event listeners.
     */
    private void addListeners() {
        // map mouse click to tree
        tree.addMouseListener(new ServerTreeMouseListener(this));

        // lazy-load (initialise nodes)
        tree.addTreeWillExpandListener(new ServerTreeExpandListener(this));

        // when a tree selection changes, update MainWindow view
        tree.addTreeSelectionListener(new ServerTreeSelectionListener(this));
    }

    public void selectNode(CacheTreeNode node) {
        tree.setSelectionPath(new TreePath(node.getPath()));
    }

    /**
     * Whenever a user selects a new object in the tree, this method is called
     *
     */
    void onSelectionChanged(TreeSelectionEvent e) {
        // The status text is cleared first, so a node without a server leaves it empty.
        MainController.getInstance().navigator.setStatusText("");
        TreePath currentlySelected = e.getPath();

        // Re-selecting the same path is ignored. Non-selectable nodes return before selectedPath
        // is updated, so they never become the remembered path.
        if (currentlySelected.equals(selectedPath)) {
            return;
        }
        DefaultMutableTreeNode _selected = (DefaultMutableTreeNode) e.getPath().getLastPathComponent();

        if (_selected instanceof CacheTreeNode) {
            // ignore nodes that are not selectable
            if (!((CacheTreeNode) _selected).isSelectable()) {
                return;
            }
        }

        // notify actions of the new selection
        CacheTreeNode _selectedCTN = (CacheTreeNode) _selected;
        MainController.getInstance().actions.nodeSelected(_selectedCTN);
        // Show panel representing selected object, if one exists.
        Object inUse = _selectedCTN.getUserObject();
        if (inUse instanceof NodeContent) {
            NodeContent crp = (NodeContent) inUse;
            showNodePanel(crp, _selectedCTN);

        }
        else { // show blank for now.
            showNodePanel(null, _selectedCTN);
        }
        selectedPath = e.getPath();
        MainController.getInstance().actions.pathSelected(selectedPath);

        if (null == selectedPath) {
            return;
        }


        // show version info of the selected server
        if (_selectedCTN instanceof ServerNode) {

            // The stored string is the TreePath text, e.g. "[CMR, Prod, db1]". selectByPath later
            // matches it back by prefix.
            TreePath temp = selectionPath(tree);
            MainController.getInstance().prefs.put("lastobject", temp.toString());
            String ser = ((ServerNode) _selectedCTN).getVersionInfo();
            MainController.getInstance().navigator.setStatusText(ser);
        }
        else {
            // try to find server and show its version info
            ServerNode node = this.selectedServer();
            if (null != node) {
                String ser = node.getVersionInfo();
                MainController.getInstance().navigator.setStatusText(ser);
                TreePath temp = selectionPath(tree);
                MainController.getInstance().prefs.put("lastobject", temp.toString());
            }
        }
    }

    /**
     * Children are created only while a node has none, so clearing a node's children makes the
     * next expansion rebuild them.
     */
    void onTreeWillExpand(TreeExpansionEvent tee) throws ExpandVetoException {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tee.getPath().getLastPathComponent();
        // lazy loading code
        if (node instanceof ServerNode) {
            ServerNode sn = (ServerNode) node;
            if (!sn.isConnected()) {
                // The connect action runs synchronously here. If the server is still not connected
                // afterwards, the expansion is vetoed.
                MainController.getInstance().actions.connectAction.actionPerformed(new ActionEvent(sn, -1, ""));
                if (!sn.isConnected()) {
                    //cancel expand, fast exit if server is not connected
                    throw new ExpandVetoException(tee, "not connected");
                }
            }
            if (sn.getChildCount() < 1) {
                initServerNode(sn);
            }
        }
        else if (node instanceof PerformanceItem) {
            PerformanceItem ptn = (PerformanceItem) node;
            int childCount = ptn.getChildCount();

            if (childCount == 0) {
                // A performance folder must be a direct child of its server node for this cast to
                // hold.
                ServerNode sn = (ServerNode) ptn.getParent();
                addFolderChildren(sn, ptn);
            }
        }
        else if (node instanceof ManagementNode) {
            ManagementNode snn = (ManagementNode) node;
            int childCount = snn.getChildCount();
            if (childCount == 0) {
                // A management node must be a direct child of its server node for this cast to
                // hold.
                ServerNode srv = (ServerNode) snn.getParent();
                addServerChildren(srv, snn);
            }
        }
        else if (node instanceof RootItem) {
            RootItem snn = (RootItem) node;
            int childCount = snn.getChildCount();

            if (childCount == 0) {
                loadNamespaces(snn);
            }
        }
        else if (node instanceof NamespaceItem) {
            NamespaceItem snn = (NamespaceItem) node;
            int childCount = snn.getChildCount();

            if (childCount == 0) {
                // A namespace item sits two levels below its server node.
                ServerNode sn = (ServerNode) snn.getParent().getParent();
                addNamespaceChildren(sn, snn);
            }
        }
        else if (node.getUserObject() instanceof NodeContent) {
            NodeContent cg = (NodeContent) node.getUserObject();
            cg.onExpand(node);
        }
    }

    /**
     * Add children to the performance folder.
     *
     * @param serverNode server the folder belongs to
     */
    private void addFolderChildren(ServerNode serverNode, PerformanceItem folder) {
        // PROFILING
        NodeContent profilingPanel = newNode(ProfilingPanel.class);
        // Children are added in display order: profiling, statistics, SQL scan.
        profilingPanel.setServerNode(serverNode);
        CacheTreeNode ctn = profilingPanel.createTreeNode();
        ctn.setUserObject(profilingPanel);
        folder.add(ctn);
        // PROFILING END

        // STATISTICS
        NodeContent ss = newNode(StatisticsNode.class);
        ss.setServerNode(serverNode);
        CacheTreeNode ctn2 = ss.createTreeNode();
        ctn2.setUserObject(ss);
        folder.add(ctn2);
        // STATISTICS

        // SQL Scan
        NodeContent sqlScanTab = newNode(SqlScanTab.class);
        sqlScanTab.setServerNode(serverNode);
        CacheTreeNode ctn9 = sqlScanTab.createTreeNode();
        ctn9.setUserObject(sqlScanTab);
        folder.add(ctn9);
    }

    /*-----------------------------------------------------------------------------------*/

    /**
     * Add children to the management node of a server.
     *
     * @param serverNode server the management node belongs to
     */
    private void addServerChildren(ServerNode serverNode, ManagementNode snn) {


        // OVERVIEW
        NodeContent over = newNode(ServerOverviewNode.class);
        // Children are added in display order: overview, system log, processes, tasks, alerts.
        over.setServerNode(serverNode);
        CacheTreeNode ctn1 = over.createTreeNode();
        ctn1.setUserObject(over);
        snn.add(ctn1);
        // OVERVIEW


        // SYSTEM Log
        NodeContent log = newNode(ServerLogNode.class);
        log.setServerNode(serverNode);
        CacheTreeNode atnLog = log.createTreeNode();
        atnLog.setUserObject(log);
        snn.add(atnLog);

        // SYSTEM Log End


        // PROCESS START
        NodeContent rootPanel = newNode(ProcessListTab.class);
        rootPanel.setServerNode(serverNode);
        CacheTreeNode ctn = rootPanel.createTreeNode();
        ctn.setUserObject(rootPanel);
        snn.add(ctn);
        // PROCESS END

        // TASKS
        NodeContent taskPanel = newNode(TasksTab.class);
        taskPanel.setServerNode(serverNode);
        CacheTreeNode tn = taskPanel.createTreeNode();
        tn.setUserObject(taskPanel);
        snn.add(tn);
        // TASKS

        // Server Alert
        NodeContent alertPanel = newNode(ServerAlertNode.class);
        alertPanel.setServerNode(serverNode);
        CacheTreeNode atn = alertPanel.createTreeNode();
        atn.setUserObject(alertPanel);
        snn.add(atn);
    }

    /**
     * Reload the subtree of the given server node.
     *
     * @param node server node to reload
     */
    public void reloadNode(ServerNode node) {
        ((DefaultTreeModel) tree.getModel()).reload(node);
    }

    /**
     * Load the namespaces of the parent server into the given node.
     *
     * @param root node to add the namespaces to
     */
    private static void loadNamespaces(RootItem root) {
        // Failures are reported and the node keeps whatever was added before the error. If nothing
        // was added, the next expansion tries again.
        try {
            ServerNode parent = (ServerNode) root.getParent();
            for (String name : (List<String>) MainController.getInstance().getServiceConnector().getNamespaces(parent.getServer())) {
                root.add(new NamespaceItem(name));
            }
        }
        catch (Exception e) {
            ErrorReporter.reportException(e);
        }
    }

    /*-----------------------------------------------------------------------------------*/

    private void addNamespaceChildren(ServerNode serverNode, NamespaceItem snn) {
        // namespace name
        String ns = snn.toString();

        // create table diagram as first subnode
        NodeContent diag = new DiagramRootNode();
        // Every child is filtered to this server and namespace, with the diagram first.
        diag.applyFilter(serverNode, ns);
        CacheTreeNode ctn1 = diag.createTreeNode();
        ctn1.setUserObject(diag);
        snn.add(ctn1);

        NodeContent detailPanel = new TableDetailPanel(false);
        detailPanel.applyFilter(serverNode, ns);
        CacheTreeNode atn = detailPanel.createTreeNode();
        atn.setUserObject(detailPanel);
        snn.add(atn);

        NodeContent detailewPanel = new TableDetailPanel(true);
        detailewPanel.applyFilter(serverNode, ns);
        CacheTreeNode ideTn = detailewPanel.createTreeNode();
        ideTn.setUserObject(detailewPanel);
        snn.add(ideTn);

        //Procedures
        NodeContent proc = newNode(ProceduresView.class);
        proc.applyFilter(serverNode, ns);
        CacheTreeNode atn2 = proc.createTreeNode();
        atn2.setUserObject(proc);
        snn.add(atn2);
        //Procedures End

        // Index Analyzer
        NodeContent iaPanel = newNode(IndexAnalyzer.class);
        iaPanel.applyFilter(serverNode, ns);
        CacheTreeNode idxNode = iaPanel.createTreeNode();
        idxNode.setUserObject(iaPanel);
        snn.add(idxNode);

        NodeContent searchPanel = newNode(SourcesView.class);
        searchPanel.applyFilter(serverNode, ns);
        CacheTreeNode searchNode = searchPanel.createTreeNode();
        searchNode.setUserObject(searchPanel);
        snn.add(searchNode);

        NodeContent classPanel = newNode(ClassesView.class);
        classPanel.applyFilter(serverNode, ns);
        CacheTreeNode classNode = classPanel.createTreeNode();
        classNode.setUserObject(classPanel);
        snn.add(classNode);

        // Stats - per Namespace
        NodeContent nsStat = newNode(StatisticsNode.class);
        nsStat.applyFilter(serverNode, ns);
        CacheTreeNode ctn9 = nsStat.createTreeNode();
        ctn9.setUserObject(nsStat);
        snn.add(ctn9);

        // Global Browser, only for servers newer than 5.0
        if (serverNode.getServer().isServerVersionGreater50()) {
            NodeContent browser = newNode(GlobalBrowserPanel.class);
            browser.applyFilter(serverNode, ns);
            CacheTreeNode tnGB = browser.createTreeNode();
            tnGB.setUserObject(browser);
            snn.add(tnGB);
        }
    }

    /**
     * Handle popup menu
     *
     * @param e the MouseEvent
     */
    void handlePopup(MouseEvent e) {

        // The popup trigger fires on press on some platforms and on release on others. This method
        // is therefore called from several mouse events and ignores the rest.
        if (!e.isPopupTrigger()) {
            return;
        }

        // use tree click coordinates, not actual mouse pointer
        TreePath tp = tree.getClosestPathForLocation(e.getX(), e.getY());


        // getClosestPathForLocation also returns the nearest row for a click in blank space, so
        // the popup always belongs to some row.
        CacheTreeNode ctn = (CacheTreeNode) tp.getLastPathComponent();

        // select the clicked row before showing its popup menu
        int row = tree.getRowForPath(tp);
        // The clicked row is selected first, so the popup's actions work on that node and not on
        // the previous selection.
        if (tree.getMinSelectionRow() != row) {
            tree.setSelectionRow(row);
        }

        JPopupMenu jpm = ctn.getPopupMenu();

        if (jpm == null) {
            return;
        }
        jpm.show(tree, e.getX(), e.getY());
        e.consume();
    }

    /**
     * Remove an old panel (if one exists) and then show the new panel.
     *
     * @param p the NodeContent to be displayed.
     */
    static void showNodePanel(NodeContent p, CacheTreeNode ctn) {
        MainController.getInstance().openPanel(p, ctn);
    }

    public void collapseNode(CacheTreeNode node) {
        tree.collapsePath(new TreePath(node.getPath()));
    }

    public void nodeChanged2(DefaultMutableTreeNode node) {
        ((CacheTreeModel) tree.getModel()).nodeChanged(node);
    }

    public void nodeStructureChanged2(DefaultMutableTreeNode node) {
        ((CacheTreeModel) tree.getModel()).nodeStructureChanged(node);
    }

    /**
     * Each call flips the version display for every server node, then relabels all of them.
     */
    public void refreshAll() {
        ServerNode.toggleVersionDisplay();

        CacheTreeModel model = ((CacheTreeModel) tree.getModel());
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            if (node instanceof ServerNode) {
                ((ServerNode) node).updateLabel();
                model.nodeStructureChanged(node);
            }
        }
    }

    /**
     * Get the selected tree node from the tree.
     *
     * @return the CacheTreeNode object selected in the tree.
     */
    public CacheTreeNode selectedNode() {
        // Assumes a selection exists, because getSelectionPath returns null when nothing is
        // selected.
        return (CacheTreeNode) tree.getSelectionPath().getLastPathComponent();
    }

    /**
     * find the server node - if not a child of root - parents are
     * checked until a server node is found. If none is found
     * a null value is returned.
     *
     * @return ServerNode.
     */
    public ServerNode selectedServer() {
        // Walks up from the selection until a ServerNode or the root is reached. It returns null
        // when nothing is selected or no server is above the selection.
        if (tree.getSelectionPath() == null) {
            return null;
        }
        CacheTreeNode crg = (CacheTreeNode) tree.getSelectionPath().getLastPathComponent();
        while (!crg.isRoot()) {
            if (crg instanceof ServerNode) {
                return (ServerNode) crg;
            }
            crg = (CacheTreeNode) crg.getParent();
        }
        return null;
    }

    /**
     * loads the given groups into the GroupTreeNode passed into the function.
     *
     * @param sn     to load group children into.
     * @param groups to load from.
     */
    private static void addGroupChildren(GroupTreeNode sn, Group[] groups) {
        for (int i = 0; i < groups.length; i++) {
            sn.add(new GroupTreeNode(groups[i]));
        }
    }

    /**
     * Initialise server node by creating sub-nodes and attach them.
     *
     * @param node to initialise
     */
    private void initServerNode(ServerNode node) {
        // add namespaces
        NodeContent nsnPanel = newNode(NamespacesView.class);
        // Subnodes are added in display order: namespaces, management, performance. reloadNode
        // then tells the tree the structure has changed.
        nsnPanel.setServerNode(node);
        CacheTreeNode ctn = nsnPanel.createTreeNode();
        ctn.setUserObject(nsnPanel);
        node.add(ctn);

        // add management nodes
        node.add(new ManagementNode());

        // add performance folder
        node.add(new PerformanceItem());

        // update treemodel (tell tree component that structure has changed
        reloadNode(node);
    }

    /**
     * Create a node content of the given class; returns null if that fails.
     *
     * @param type class to instantiate
     * @return NodeContent
     */
    private static NodeContent newNode(Class type) {
        // Needs a public no-argument constructor. On failure the error is reported and null is
        // returned.
        try {
            return (NodeContent) type.newInstance();
        }
        catch (Exception e) {
            ErrorReporter.reportException(e);
            return null;
        }
    }

    /**
     * Remove server from tree and from persistence store
     *
     * @param server to be deleted
     */
    public void deleteServer(ServerNode server) {
        // The connection is closed before the node is removed. The selection is cleared so the
        // selection handler does not keep the removed node.
        try {
            // close server before removing nodes
            MainController.getInstance().getServiceConnector().disconnect(server.getServer());

            // clear selection before removing the node
            tree.setSelectionRow(-1);
            ((CacheTreeModel) tree.getModel()).removeNodeFromParent(server);
            // save changes
            preferences.save();
            // Decremented only after the save succeeds.
            MainController.getInstance().sessionChecker.serverCount--;
        }
        catch (Exception e) {
            ErrorReporter.reportException(e);
        }
    }

    /**
     * Remove group from tree and from persistence store
     *
     * @param group to be deleted.
     */
    public void deleteGroup(GroupTreeNode group) {
        // count children
        Enumeration children = group.children();
        // test for emptiness
        if (children.hasMoreElements()) {
            // ask before proceeding
            int result = JOptionPane.showConfirmDialog(MainController.getInstance().getFrame(),
                    "Group contains Server and\\or Groups! Delete it anyway?", "Delete Group?",
                    JOptionPane.YES_NO_OPTION);
            // Confirmation is asked only for a non-empty group. An empty group is removed without
            // a prompt.
            if (result != JOptionPane.YES_OPTION) {
                return;
            }
        }
        tree.setSelectionRow(-1);
        ((CacheTreeModel) tree.getModel()).removeNodeFromParent(group);
        save();
        // The count is rebuilt from the stored groups, because a group can hold any number of
        // servers.
        MainController.getInstance().sessionChecker.serverCount = DialogUtils.collectServers(preferences.getGroups()).size();
    }

    /**
     * Add server to given group
     *
     * @param group to add server to
     */
    public void addServer(GroupTreeNode group) {
        // The demo and limited-version limits are checked before the dialog opens, so no server is
        // added once the limit is reached.
        if (MainController.getInstance().sessionChecker.isDemoVersion() && MainController.getInstance().sessionChecker.isLimitReached()) {
            MainController.getInstance().sessionChecker.showDemoLimitMessage();
            return;

        }
        else if (MainController.getInstance().sessionChecker.isLimitedVersion() && MainController.getInstance().sessionChecker.isLimitReached()) {
            MainController.getInstance().sessionChecker.showLimitedVersionMessage();
            return;
        }
        // add new server
        ServerDialog dialog = getServerDialog();
        DialogUtils.centerDialog(dialog);
        Server server = new Server();
        dialog.loadFromServer(server);
        dialog.setVisible(true);
        if (!dialog.accepted) {
            dialog.saveToServer(server);
            addServerToGroup(server, group);
        }
    }

    private ServerDialog getServerDialog() {
        // A single dialog is created once and reused. The driver list is set only at creation.
        if (null == serverDialog) {
            serverDialog = new ServerDialog((Frame) MainController.getInstance().getFrame(), "Server Properties", true);
            serverDialog.setDriverList(AppContext.getInstance().getDrivers());
        }
        return serverDialog;
    }

    /**
     * Edit server - opens dialog and stores changes when confirmed.
     *
     * @param server to edit
     */
    public void editServer(ServerNode server) {
        ServerDialog dialog = getServerDialog();
        DialogUtils.centerDialog(dialog);
        dialog.loadFromServer(server.getServer());
        dialog.setVisible(true);

        if (!dialog.accepted) {
            // clear cached namespaces
            dialog.saveToServer(server.getServer());
            // The cached namespaces are cleared, so they are fetched again for the changed
            // settings.
            server.getServer().setNamespaces(EMPTY_NAMESPACES);
            try {
                preferences.save();
            }
            catch (IOException ioe) {
                ErrorReporter.reportException(ioe);
            }
            ((DefaultTreeModel) tree.getModel()).nodeChanged(server);
        }
    }

    public void addGroup(GroupTreeNode parent) {
        // add group
        String groupname = JOptionPane.showInputDialog("Please enter server group name");
        // A cancelled input returns null, and an empty name is ignored as well.
        if (groupname == null || groupname.length() <= 0) {
            return; // return if value is empty
        }
        Group sg = new Group();
        sg.setGroupName(groupname);

        GroupTreeNode stn = new GroupTreeNode(sg);
        ((CacheTreeModel) tree.getModel()).insertNodeInto(stn, parent, 0);
        // save preferences
        try {
            preferences.save();
        }
        catch (IOException ioe) {
            ErrorReporter.reportException(ioe);
        }
    }


    /**
     * Creates a copy of the given server, places this
     * copy in the given group and selects it.
     *
     * @param parent  group to add the copy to
     * @param current server to copy
     */
    public void copyServer(GroupTreeNode parent, ServerNode current) {
        try {
            // The copy gets its name prefixed, e.g. "db1" becomes "Copy from db1", and its cached
            // namespaces are cleared.
            Server newserver = (Server) current.getServer().clone();
            newserver.setLogicalName("Copy from " + newserver.getLogicalName());
            newserver.setNamespaces(EMPTY_NAMESPACES);
            ServerNode cln = new ServerNode(newserver);
            // Subnodes are created before the node is attached, so it can be shown without a later
            // lazy load.
            initServerNode(cln); // create subnodes and reload

            CacheTreeModel model = (CacheTreeModel) tree.getModel();
            parent.add(cln);
            model.nodeStructureChanged(parent);

            preferences.save();

            // select copy and open edit window
            TreePath path = new TreePath(cln.getPath());
            TreePath[] path1 = {path};
            tree.setSelectionPaths(path1);
            tree.scrollPathToVisible(new TreePath(cln.getPath()));
            // The edit dialog opens on the copy right after it is selected.
            editServer(cln);
        }
        catch (Exception e) {
            ErrorReporter.reportException(e);
        }
    }

    public void expandNode(ServerNode current) {
        TreePath path = new TreePath(current.getPath());
        // Expanding fires the will-expand handler, which can connect the server and load its
        // children.
        if (!tree.isExpanded(path)) {
            tree.expandPath(path);
        }
    }

    public void reloadServer(ServerNode current) {
        // With no children left, the next expansion runs initServerNode again.
        current.removeAllChildren();
        reloadNode(current);
        nodeChanged2(current);
    }

    public void sortGroupsAscending(GroupTreeNode group) {
        // sort group in-place and rebuild model
        sortGroup(group.getGroup(), null);

        // save changes to disk
        save();

        // expand group in tree
        revealNode(group);
    }

    public void sortGroupsDescending(GroupTreeNode group) {
        // sort group in-place and rebuild model
        sortGroup(group.getGroup(), Collections.reverseOrder());

        // save changes to disk
        save();

        // expand group
        revealNode(group);
    }

    private void revealNode(GroupTreeNode group) {
        // Looked up by name, because rebuildModel replaced the old tree nodes.
        DefaultMutableTreeNode found = findNode(group.getName());
        if (found != null) {
            TreeNode[] tns = ((CacheTreeModel) tree.getModel()).getPathToRoot(found);
            TreePath tp = new TreePath(tns);
            tree.scrollPathToVisible(tp);
            tree.setSelectionPath(tp);
            tree.expandPath(tp);
        }
    }

    /**
     * Sort group by group and by server and rebuild model. Command to affect a
     * sort in either descending or ascending order.
     *
     * @param group      group to sort
     * @param comparator order to use, natural order if null
     */
    private void sortGroup(Group group, Comparator comparator) {
        // step 1 - order groups
        List listOfGroups = Arrays.asList(group.getGroups()); // fixed-size
        // Sorting the fixed-size list reorders the backing array in place. Natural order and
        // reverseOrder both need the elements to be Comparable.
        if (comparator != null) {
            Collections.sort(listOfGroups, comparator);
        }
        else {
            Collections.sort(listOfGroups);
        }
        Group[] destinationGroups = new Group[listOfGroups.size()];
        for (int i = 0; i < destinationGroups.length; i++) {
            destinationGroups[i] = (Group) listOfGroups.get(i);
        }
        // Both steps sort only the direct subgroups and servers of this group, not deeper levels.
        group.setGroups(destinationGroups);

        // step 2 - order servers
        List listOfServers = Arrays.asList(group.getServers());
        if (comparator != null) {
            Collections.sort(listOfServers, comparator);
        }
        else {
            Collections.sort(listOfServers);
        }
        Server[] destinationServers = new Server[listOfServers.size()];
        for (int i = 0; i < destinationServers.length; i++) {
            destinationServers[i] = (Server) listOfServers.get(i);
        }
        group.setServers(destinationServers);

        // rebuild model from root level
        rebuildModel();
    }

    /**
     * Helper method to find a node by name; returns the last visited node
     * if no node has that name.
     *
     * @param name
     * @return DefaultMutableTreeNode
     */
    public DefaultMutableTreeNode findNode(String name) {
        // Breadth-first, so with duplicate names the shallowest match wins. With no match, the
        // last visited node is returned.
        CacheTreeNode fromRoot = (CacheTreeNode) tree.getModel().getRoot();
        Enumeration en = fromRoot.breadthFirstEnumeration();
        CacheTreeNode foundNode = null;
        while (en.hasMoreElements()) {
            foundNode = (CacheTreeNode) en.nextElement();
            if (name.equals(foundNode.getName())) {
                return foundNode;
            }
        }
        return foundNode;
    }

    /**
     * returns current selection path
     *
     * @param tree
     * @return TreePath
     */
    public static TreePath selectionPath(JTree tree) {
        TreePath tp = tree.getSelectionPath();
        return tp;
    }


    // expands to the selected node and selects it
    public void selectByPath(String str) {
        expandAndSelect(str);
    }


    /**
     * Expands and selects the node described by the given path string.
     *
     * @param str
     */
    private void expandAndSelect(String str) {
        // findPath already expands and selects each matching level. The task repeats the final
        // expand and select once pending events have run.
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        Object soos = model.getRoot();
        TreePath tp = findPath(str, model, soos);
        SwingUtilities.invokeLater(new ExpandSelectTask(this, tp));
    }

    /**
     * Arrays.toString gives "[CMR, Prod" after removing the first "]". It is compared as a prefix
     * of a stored TreePath string such as "[CMR, Prod, db1]". A sibling whose name starts with the
     * same text matches too, and the last matching child wins.
     */
    private TreePath findPath(String startPath, DefaultTreeModel model, Object start) {
        TreePath setpath = null;
        int childcount = model.getChildCount(start);
        for (int i = 0; i < childcount; i++) {
            DefaultMutableTreeNode dmtn = ((DefaultMutableTreeNode) model.getChild(start, i));
            String nodePath = Arrays.toString(dmtn.getPath()).replaceFirst("\\]", "");
            if (startPath.startsWith(nodePath)) {
                setpath = new TreePath(model.getPathToRoot(dmtn));
                // Each matching level is expanded as it is found, which fires lazy loading and
                // connecting on the way down.
                tree.expandPath(setpath);
                tree.setSelectionPath(setpath);
                // Recursion
                TreePath anotherCall = findPath(startPath, model, dmtn);
                if (anotherCall != null) {
                    setpath = anotherCall;
                }
            }
        }
        return setpath;
    }

    /**
     * @param parent group to rename
     */
    public void renameGroup(GroupTreeNode parent) {
        // The tree node and the stored group are both renamed, then the preferences are saved.
        String groupName = JOptionPane.showInputDialog("New server group name",parent.getName());
        if (groupName == null || groupName.length() <= 0) {
            return;
        }
        Group sg = new Group();
        sg.setGroupName(groupName);
        //update the Tree
        parent.setName(groupName);
        parent.getGroup().setGroupName(groupName);

        // save preferences
        try {
            preferences.save();
        }
        catch (IOException ioe) {
            ErrorReporter.reportException(ioe);
        }
    }

    public void addServerToGroup(Server server, GroupTreeNode group) {
        // use the first group if none is given
        if (null == group) {
            // With no group given, the server goes into the first top-level group.
            group = (GroupTreeNode) ((GroupTreeNode) tree.getModel().getRoot()).getFirstChild();
        }

        // insert the node into the tree
        ServerNode stn = new ServerNode(server);
        initServerNode(stn);
        ((CacheTreeModel) tree.getModel()).insertNodeInto(stn, group, 0);

        // save preferences
        try {
            // The server count grows only if the save succeeds. The node stays in the tree either
            // way.
            preferences.save();
            // increase server count
            MainController.getInstance().sessionChecker.serverCount++;
        }
        catch (IOException ioe) {
            ErrorReporter.reportException(ioe);
        }

        // scroll to new position
        TreePath[] path1 = {new TreePath(stn.getPath())};
        tree.setSelectionPaths(path1);
        tree.scrollPathToVisible(new TreePath(stn.getPath()));
    }
}
