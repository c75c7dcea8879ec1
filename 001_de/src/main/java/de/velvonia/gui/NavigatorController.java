/*
 * Builds and drives the Swing navigator tree: a hidden root group wraps the groups from the user
 * preferences, servers sit under those groups, and each server's category and view nodes are
 * created only when they are first expanded. Selecting a node opens its view through
 * MainController.openTab, and right-clicking shows the node's own popup menu. Adding, editing,
 * copying, importing and removing servers all go through one shared modal ServerEditDialog, then
 * change the tree model and write the preferences. loadPreferences must run first, because it sets
 * the preferences, builds the model and registers the listeners that every later selection and
 * expansion depends on.
 */
package de.velvonia.gui;

import de.velvonia.core.DbManagerFactory;
import de.velvonia.gui.access.IndexAnalyzer;
import de.velvonia.gui.queries.CachedQueriesController;
import de.velvonia.gui.controls.NavigatorTree;
import de.velvonia.gui.dbinfo.DatabaseInfoTab;
import de.velvonia.gui.h.NamespaceTreeNode;
import de.velvonia.gui.h.NamespacesRootNode;
import de.velvonia.gui.sqlscanner.SqlScannerPanel;
import de.ixdb.cachemonitor.config.Group;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.UserPreferences;

import java.awt.Desktop;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import javax.swing.DropMode;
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
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import lombok.SneakyThrows;

import org.jdesktop.swingx.util.WindowUtils;

/**
 * Controls the navigator tree with its server groups, servers and the views below them.
 */
public final class NavigatorController {

    /**
     * The view passed to the constructor, cast to NavigatorTree, so any other JTree subclass fails
     * there with a ClassCastException.
     */
    NavigatorTree tree;
    /**
     * Path of the last selection that onSelectionChanged fully handled; a selection event for an
     * equal path is ignored, so the same view is not opened twice.
     */
    private TreePath selectedPath;

    /**
     * Null until loadPreferences runs; every method that saves or reads groups depends on it being
     * set.
     */
    UserPreferences preferences;

    /**
     * Created lazily by getConnectionDialog and then shared by every add, edit, copy and
     * mail-import flow, so its form and cancelled flag always reflect the most recent showing.
     */
    private ServerEditDialog connectionDialog = null;

    /**
     * Sets up rendering, filtered selection and drag and drop only; listeners are added later by
     * loadPreferences, so the tree reacts to nothing before that call.
     */
    NavigatorController(final JTree treeView) {
        this.tree = (NavigatorTree) treeView;
        // The root is the synthetic group built in rebuildModel, so hiding it makes the preference
        // groups appear as the top level.
        this.tree.setRootVisible(false);
        this.tree.setCellRenderer(new ServerTreeCellRenderer());
        this.tree.setSelectionModel(new FilteredSelectionModel());

        this.tree.setDragEnabled(true);
        // ON_OR_INSERT allows a drop onto a node or between two nodes; the transfer handler gets
        // this controller so that it can change the model.
        this.tree.setDropMode(DropMode.ON_OR_INSERT);
        this.tree.setTransferHandler(new TreeTransferHandler(this));
    }

    /**
     * Reports an IOException through ErrorReporter and returns normally, so callers carry on as if
     * the save had worked.
     */
    public void savePreferences() {
        try {
            preferences.save();
        } catch (final IOException e) {
            ErrorReporter.handle(e);
        }
    }

    /**
     * The order matters: the model must exist before its first group can be expanded and selected,
     * and the listeners come last, so this initial selection does not open a tab.
     */
    void loadPreferences(final UserPreferences prefs) {
        preferences = prefs;
        rebuildModel();
        // The first child of the hidden root is the first preference group; getFirstChild throws
        // NoSuchElementException when the preferences hold no groups.
        final DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) tree.getModel().getRoot()).getFirstChild();

        final TreePath rootPath = new TreePath(rootNode.getPath());

        tree.expandPath(rootPath);
        tree.setSelectionPaths (new TreePath[] {new TreePath(rootNode.getPath())});
        registerListeners();
    }

    /**
     * Replaces the whole model with one built from the preferences. The new root Group gets the
     * same groups array, and setModel resets the tree's selection and expansion, so callers that
     * want a node visible again must look it up afresh, as revealGroup does.
     */
    public void rebuildModel() {
        final Group r = new Group();
        final GroupNode rootNode = new GroupNode (r);
        r.setGroupName("CMR");

        r.setGroups(preferences.getGroups());
        final NavigationTreeModel model = new NavigationTreeModel (rootNode, true);

        // Only the top-level preference groups are attached as GroupNodes here; everything below a
        // server is built later by onTreeWillExpand.
        addChildGroups(rootNode, preferences.getGroups());
        tree.setModel(model);

        // The server count is recomputed from the stored groups on every rebuild, which
        // resynchronises it with the increments and decrements made elsewhere.
        MainController.getInstance().resourceLoader.serverCount = GuiUtils.countServers(preferences.getGroups());
    }

    /**
     * Four listeners: mouse, will-expand for lazy children, selection routed to
     * onSelectionChanged, and keys for clipboard handling.
     */
    private void registerListeners() {
            tree.addMouseListener(new TreeMouseListener(this));
            tree.addTreeWillExpandListener(new TreeExpansionHandler(this));
            tree.addTreeSelectionListener(e -> onSelectionChanged(e));
            tree.addKeyListener(new ClipboardKeyAdapter(this));
    }

    /**
     * select the given tree node
     */
    public void selectNode(final CacheTreeNode node) {
        tree.setSelectionPath(new TreePath(node));
    }

    /**
     * Opens the view belonging to a node. A ServerNode without a user object gets a
     * DatabaseInfoTab on first selection; a node whose user object is not a SessionView, such as a
     * group, is opened with a null action.
     */
    private void initNode(final CacheTreeNode node) {
        if ((node instanceof ServerNode) && node.getUserObject() == null) {
            final SessionView action = newNodeAction(DatabaseInfoTab.class);
            action.setEditor((ServerNode) node);
            node.setUserObject(action);
        }

        final Object selectedAction = (Object) node.getUserObject();

        if (selectedAction instanceof SessionView) {
            dispatchNodeAction((SessionView) selectedAction, node);
        } else {
            dispatchNodeAction(null, node);
        }
    }

    /**
     * Runs on every selection change: it updates the menus, opens the node's view, remembers the
     * path and shows the version of the owning server in the status bar.
     */
    private void onSelectionChanged(final TreeSelectionEvent e) {
        // Cleared first, so the status bar stays empty when one of the early returns below is
        // taken.
        MainController.getInstance().statusBar.setMessage("");
        if (e.getPath().equals(selectedPath)) {
            return;
        }

        final DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.getPath().getLastPathComponent();
        // A non-selectable node leaves selectedPath at its previous value, so selecting the old
        // node again is still treated as a change.
        if (node instanceof CacheTreeNode && !((CacheTreeNode) node).isSelectable()) {
            return; // jumping away from current selection is not allowed
        }

        // Every node that reaches this point is cast to CacheTreeNode, so plain
        // DefaultMutableTreeNodes must never be selectable in this tree.
        MainController.getInstance().menuBuilder.updateForNode((CacheTreeNode)node);
        initNode((CacheTreeNode) node);
        // Stored only after initNode, so if opening the view throws, the next event for the same
        // path tries again.
        this.selectedPath = e.getPath();
        MainController.getInstance().menuBuilder.updateForPath(selectedPath);

        if (null == selectedPath) {
            return;
        }

        // A server shows its own version; any node below a server shows the version of its nearest
        // ServerNode ancestor. In both cases the path is stored under lastobject in
        // TreePath.toString form, for example "[CMR, Prod, db1]", the bracketed format that
        // findPath compares against.
        if (node instanceof ServerNode  ) {
            final TreePath path = tree.getSelectionPath();
            if (null != path) {
                MainController.preferences.put("lastobject", path.toString());
            }

            final String version = ((ServerNode)node).getVersionInfo();
            MainController.getInstance().statusBar.setMessage(version);
        } else {
            final ServerNode serverNode = getSelectedServer();

            if (null != serverNode) {
                final String version = serverNode.getVersionInfo();
                MainController.getInstance().statusBar.setMessage(version);

                final TreePath path = tree.getSelectionPath();

                MainController.preferences.put("lastobject", path.toString());
            }
        }
    }

    @SneakyThrows
    void onTreeWillExpand(final TreeExpansionEvent expandEvent) {
        final DefaultMutableTreeNode rev = (DefaultMutableTreeNode) expandEvent.getPath().getLastPathComponent();
        // Non-selectable nodes can never be expanded.
        if (rev instanceof CacheTreeNode && !((CacheTreeNode) rev).isSelectable()){
            throw new ExpandVetoException(expandEvent);
        }

        if (rev instanceof ServerNode) {
            final ServerNode serverNode = (ServerNode) rev;
            // An unconnected server is connected synchronously through the menu's connect action,
            // with the ServerNode as the event source, before any children are built.
            if (!serverNode.isSuccess()) {
                MainController.getInstance().menuBuilder.connectAction.actionPerformed(new ActionEvent(serverNode, -1, ""));
                // again test if connect suceeded - otherwise expand fails!
                if (!serverNode.isSuccess()) {
                    throw new ExpandVetoException(expandEvent, "not connected");
                }
            }
            // Children are built only while the node is empty, so later expansions reuse them;
            // refreshNode empties a server so that its next expansion rebuilds them.
            if (serverNode.getChildCount() < 1) {
                buildServerChildren(serverNode);
            }
        } else if (rev instanceof PerformanceNode) {
            final PerformanceNode perf = (PerformanceNode) rev;
            // Each category fills itself on first expansion. Its parent is cast to ServerNode
            // because buildServerChildren attaches the categories directly under their server.
            if (perf.getChildCount() == 0) {
                addServerItems((ServerNode) perf.getParent(), perf);
            }
        } else if (rev instanceof SecurityCategory) {
            final SecurityCategory sec = (SecurityCategory) rev;
            if (sec.getChildCount() == 0) {
                addMonitorItems((ServerNode) sec.getParent(), sec);
            }
        } else if (rev instanceof ManagementNode) {
            final ManagementNode mgmt = (ManagementNode) rev;
            if (mgmt.getChildCount() == 0) {
                addObjectItems((ServerNode) mgmt.getParent(), mgmt);
            }
        } else if (rev instanceof NamespacesRootNode) {
            final NamespacesRootNode root = (NamespacesRootNode) rev;
            if (root.getChildCount() == 0) {
                // Namespaces come from the metadata cache for the owning server.
                NavigatorController.loadNamespaces(root);
            }
        } else if (rev instanceof NamespaceTreeNode) {
            final NamespaceTreeNode ns = (NamespaceTreeNode) rev;
            if (ns.getChildCount() == 0) {
                // A namespace sits under the namespaces node, whose parent is the server.
                final ServerNode serverNode = (ServerNode) ns.getParent().getParent();
                // Three item sets: the Query Cloud server gets view lists, other JDBC servers get
                // table lists, procedures and index analysis, and non-JDBC servers get the larger
                // set built by addOdbcNamespaceItems.
                if (serverNode.getServer().isJDBCConnection()) {
                    if (isQueryCloudChild(serverNode)) {
                        NavigatorController.addNamespaceItems(serverNode, ns);
                    } else {
                        NavigatorController.addJdbcNamespaceItems(serverNode, ns);
                    }
                } else {
                    NavigatorController.addOdbcNamespaceItems(serverNode, ns);
                }
            }
        } else if (rev.getUserObject() instanceof SessionView) {
            final SessionView action = (SessionView) rev.getUserObject();
            action.addNode(rev);
        }
    }

    /**
     * True only when serverNode is itself the node labelled "Query Cloud" among the direct
     * children of the first group; the label check alone is not enough, because the node must also
     * be the identical object.
     */
    private boolean isQueryCloudChild(final ServerNode serverNode) {
        final DefaultMutableTreeNode root = (DefaultMutableTreeNode) ((NavigationTreeModel)tree.getModel()).getRoot();
        final Enumeration children = ((DefaultMutableTreeNode)root.getFirstChild()).children();
        while (children.hasMoreElements()) {
            final DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
            if (child.toString().equals("Query Cloud")) {
                if (serverNode == child) return true;
            }
        }
        return false;
    }

    /**
     * Each item follows the same pattern: create the view by reflection, bind it to the server,
     * store the view as the user object of its context node, then append that node. Selecting the
     * node later hands the view to openTab through initNode. Three views go under the performance
     * node.
     */
    private static void addServerItems(final ServerNode serverNode, final PerformanceNode perf) {
        SessionView action = newNodeAction(de.velvonia.gui.sqlstats.StatsController.class);
        action.setEditor(serverNode);
        CacheTreeNode treeNode = action.getContext();
        treeNode.setUserObject(action);
        perf.add(treeNode);

        action = newNodeAction(CachedQueriesController.class);
        action.setEditor(serverNode);
        treeNode = action.getContext();
        treeNode.setUserObject(action);
        perf.add(treeNode);

        action = newNodeAction(SqlScannerPanel.class);
        action.setEditor(serverNode);
        treeNode = action.getContext();
        treeNode.setUserObject(action);
        perf.add(treeNode);
    }

    /**
     * Two views go under the security category, in the same pattern as addServerItems.
     */
    private static void addMonitorItems(final ServerNode serverNode, final SecurityCategory sec) {
        SessionView action = newNodeAction(de.velvonia.gui.rights.UsersTab.class);
        action.setEditor(serverNode);
        CacheTreeNode treeNode = action.getContext();
        treeNode.setUserObject(action);
        sec.add(treeNode);

        action = newNodeAction(de.velvonia.gui.rights.GroupsTab.class);
        action.setEditor(serverNode);
        treeNode = action.getContext();
        treeNode.setUserObject(action);
        sec.add(treeNode);
    }

    /**
     * Used only for the Query Cloud server. setEditorText binds each view to the server and to the
     * namespace label, so the views work within that one namespace; the two list panels differ
     * only in the boolean passed to their constructor.
     */
    private static void addNamespaceItems(final ServerNode serverNode, final NamespaceTreeNode ns) {
        final String nsName = ns.toString();
        SessionView action = new de.velvonia.gui.dbdiagrams.DatabaseDiagramsNode();
        action.setEditorText(serverNode, nsName);
        CacheTreeNode treeNode = action.getContext();
        treeNode.setUserObject(action);
        ns.add(treeNode);

        action = new de.velvonia.gui.tables.ViewListPanel(false);
        action.setEditorText(serverNode, nsName);
        treeNode = action.getContext();
        treeNode.setUserObject(action);
        ns.add(treeNode);

        action = new de.velvonia.gui.tables.ViewListPanel(true);
        action.setEditorText(serverNode, nsName);
        treeNode = action.getContext();
        treeNode.setUserObject(action);
        ns.add(treeNode);
    }

    /**
     * Five items for a JDBC namespace, appended in the order in which they appear below the
     * namespace.
     */
    private static void addJdbcNamespaceItems(final ServerNode serverNode, final NamespaceTreeNode ns) {
        final String nsName = ns.toString();
        SessionView action = new de.velvonia.gui.dbdiagrams.DatabaseDiagramsNode();
        action.setEditorText(serverNode, nsName);
        CacheTreeNode treeNode = action.getContext();
        treeNode.setUserObject(action);
        ns.add(treeNode);

        action = new de.velvonia.gui.tables.TableListPanel(false);
        action.setEditorText(serverNode, nsName);
        treeNode = action.getContext();
        treeNode.setUserObject(action);
        ns.add(treeNode);

        action = new de.velvonia.gui.tables.TableListPanel(true);
        action.setEditorText(serverNode, nsName);
        treeNode = action.getContext();
        treeNode.setUserObject(action);
        ns.add(treeNode);

        action = newNodeAction(de.velvonia.gui.procedures.ProcedureBrowserTab.class);
        action.setEditorText(serverNode, nsName);
        treeNode = action.getContext();
        treeNode.setUserObject(action);
        ns.add(treeNode);

        action = newNodeAction(IndexAnalyzer.class);
        action.setEditorText(serverNode, nsName);
        treeNode = action.getContext();
        treeNode.setUserObject(action);
        ns.add(treeNode);
    }

    /**
     * Eight items for a non-JDBC namespace, plus a ninth, the global browser, only when
     * isServerVersionGreater50 reports true.
     */
    private static void addOdbcNamespaceItems(final ServerNode serverNode, final NamespaceTreeNode ns) {
        final String nsName = ns.toString();

        SessionView action = new de.velvonia.gui.dbdiagrams.DatabaseDiagramsNode();
        action.setEditorText(serverNode, nsName);
        CacheTreeNode treeNode = action.getContext();
        treeNode.setUserObject(action);
        ns.add(treeNode);

        action = new de.velvonia.gui.tables.TableListPanel2(false);
        action.setEditorText(serverNode, nsName);
        treeNode = action.getContext();
        treeNode.setUserObject(action);
        ns.add(treeNode);

        action = new de.velvonia.gui.tables.TableListPanel2(true);
        action.setEditorText(serverNode, nsName);
        treeNode = action.getContext();
        treeNode.setUserObject(action);
        ns.add(treeNode);

        action = newNodeAction(de.velvonia.gui.procedures.ProcedureBrowserTab.class);
        action.setEditorText(serverNode, nsName);
        treeNode = action.getContext();
        treeNode.setUserObject(action);
        ns.add(treeNode);

        action = newNodeAction(IndexAnalyzer.class);
        action.setEditorText(serverNode, nsName);
        treeNode = action.getContext();
        treeNode.setUserObject(action);
        ns.add(treeNode);

        action = newNodeAction(de.velvonia.gui.sources.SourcesTab.class);
        action.setEditorText(serverNode, nsName);
        treeNode = action.getContext();
        treeNode.setUserObject(action);
        ns.add(treeNode);

        action = newNodeAction(de.velvonia.gui.classes.ClassesView.class);
        action.setEditorText(serverNode, nsName);
        treeNode = action.getContext();
        treeNode.setUserObject(action);
        ns.add(treeNode);

        action = newNodeAction(CachedQueriesController.class);
        action.setEditorText(serverNode, nsName);
        treeNode = action.getContext();
        treeNode.setUserObject(action);
        ns.add(treeNode);

        if (serverNode.getServer().isServerVersionGreater50()) {
            action = newNodeAction(de.velvonia.gui.globalbrowser.GlobalBrowserPanel.class);
            action.setEditorText(serverNode, nsName);
            treeNode = action.getContext();
            treeNode.setUserObject(action);
            ns.add(treeNode);
        }
    }

    /**
     * Six management views, all bound to the server rather than to a namespace.
     */
    private static void addObjectItems(final ServerNode serverNode, final ManagementNode obj) {
        SessionView action = newNodeAction(de.velvonia.gui.namespaces.NamespacesTab.class);
        action.setEditor(serverNode);
        CacheTreeNode treeNode = action.getContext();
        treeNode.setUserObject(action);
        obj.add(treeNode);

        action = newNodeAction(de.velvonia.gui.logs.LogsTab.class);
        action.setEditor(serverNode);
        treeNode = action.getContext();
        treeNode.setUserObject(action);
        obj.add(treeNode);

        action = newNodeAction(de.velvonia.gui.processlist.ProcessListPanel.class);
        action.setEditor(serverNode);
        treeNode = action.getContext();
        treeNode.setUserObject(action);
        obj.add(treeNode);

        action = newNodeAction(de.velvonia.gui.tasks.TasksTab.class);
        action.setEditor(serverNode);
        treeNode = action.getContext();
        treeNode.setUserObject(action);
        obj.add(treeNode);

        action = newNodeAction(de.velvonia.gui.locks.LocktableTab.class);
        action.setEditor(serverNode);
        treeNode = action.getContext();
        treeNode.setUserObject(action);
        obj.add(treeNode);

        action = newNodeAction(de.velvonia.gui.management.config.ConfigTab.class);
        action.setEditor(serverNode);
        treeNode = action.getContext();
        treeNode.setUserObject(action);
        obj.add(treeNode);
    }

    /**
     * Any exception from the metadata cache, such as a failed query, is reported and the
     * namespaces added up to that point stay in place. If none were added, the node is still empty
     * and the next expansion tries again.
     */
    private static void loadNamespaces(final NamespacesRootNode root) {
        try {
            final ServerNode serverNode = (ServerNode) root.getParent();
            final List<Namespace> namespaces = MainController.getInstance().getMetadataCache().getNamespaces(serverNode.getServer());
            for (final Namespace n : namespaces) {
                root.add(new NamespaceTreeNode(n));
            }
        } catch (final Exception e) {
                ErrorReporter.handle(e);
        }
    }

    /**
     * Only popup-trigger events are handled. Because platforms differ in whether the trigger is a
     * press or a release, the same listener is expected to pass both.
     */
    void showPopupMenu(final MouseEvent event) {
        if (!event.isPopupTrigger()) {
            return;
        }

        // The closest path, not the exact one, so a click beside or below the rows still targets
        // the nearest row.
        final TreePath tPath = this.tree.getClosestPathForLocation(event.getX(), event.getY());

        final CacheTreeNode selectedNode = (CacheTreeNode) tPath.getLastPathComponent();
        final int rowForLocation = this.tree.getRowForPath(tPath);
        // Selecting the row under the mouse replaces any multi-selection and fires
        // onSelectionChanged, so the node's view opens before its menu is shown.
        if (this.tree.getMinSelectionRow() != rowForLocation) {
            this.tree.setSelectionRow(rowForLocation);
        }

        final SessionView action = (SessionView) selectedNode.getUserObject();
        if (null != action) {
            // The view's component is created first, so the popup menu can refer to a built view.
            action.createComponent(selectedNode);
        }

        // create context menu and display it at the mouse position
        final JPopupMenu popupMenu = selectedNode.getPopupMenu();
        if (popupMenu == null) {
            return;
        }
        popupMenu.show(this.tree, event.getX(), event.getY());
        // Consumed, so other mouse listeners see the popup as handled.
        event.consume();
    }

    /**
     * Passes null as the action for nodes without a view; openTab receives the node either way.
     */
    private static void dispatchNodeAction(final SessionView action, final CacheTreeNode node) {
        MainController.getInstance().openTab(action, node);
    }

    void collapseNode(final CacheTreeNode node) {
        // Uses the node's full path from the root, so the node is found in the tree regardless of
        // the current selection.
        tree.collapsePath(new TreePath(node.getPath()));
    }

    /**
     * DefaultTreeModel.reload fires a structure change for this node's subtree, which drops the
     * expansion state below it.
     */
    public void reloadNode(final ServerNode node) {
        ((DefaultTreeModel) this.tree.getModel()).reload(node);
    }

    /**
     * Only tells the view that the node's own label or icon changed; its children are not touched.
     */
    void nodeChanged2(final DefaultMutableTreeNode server) {
        ((NavigationTreeModel) tree.getModel()).nodeChanged(server);
    }

    public void nodeStructureChanged2(final DefaultMutableTreeNode server) {
        ((NavigationTreeModel) tree.getModel()).nodeStructureChanged(server);
    }


    /**
     * The version flag on ServerNode is static and toggled, so each call flips the display for
     * every server, and two calls restore it.
     */
    public void refreshAll() {
        ServerNode.toggleVersionDisplay();
        refreshTree();
    }

    /** reloads the server nodes of the navigator */
    public void refreshTree() {
        final NavigationTreeModel model = (NavigationTreeModel) tree.getModel();
        final DefaultMutableTreeNode parent = (DefaultMutableTreeNode) model.getRoot();

        final Enumeration children = parent.depthFirstEnumeration();
        while (children.hasMoreElements()) {
            final DefaultMutableTreeNode node = (DefaultMutableTreeNode) children.nextElement();
            if (node instanceof ServerNode) {
                final ServerNode serverNode = (ServerNode) node;
                serverNode.refreshLabel();
                model.nodeStructureChanged(serverNode);
            }
        }
    }

    TreePath getSelectedPath () {
        return tree.getSelectionPath();
    }

    public TreePath[] getSelectedPaths () {
        return tree.getSelectionPaths();
    }

    /**
     * Returns null when nothing is selected; otherwise the first selected path's last node, cast
     * to CacheTreeNode.
     */
    public CacheTreeNode getSelectedNode () {
        final TreePath nodePath = (TreePath) tree.getSelectionPath();
        if (null == nodePath) {
            return null;
        }
        return (CacheTreeNode) nodePath.getLastPathComponent();
    }

    /**
     * Walks up from the first selected node and returns the nearest ServerNode, the node itself
     * included; selections on a group or the root give null.
     */
    public ServerNode getSelectedServer () {
        if (tree.getSelectionPath() == null) {
            return null;
        }
        CacheTreeNode node = (CacheTreeNode) tree.getSelectionPath().getLastPathComponent();
        while (!node.isRoot()) {
            if (node instanceof ServerNode) {
                return (ServerNode) node;
            }
            node = (CacheTreeNode) node.getParent();
        }

        return null;
    }

    /**
     * Adds one GroupNode per group in array order; a null array fails in the for-each.
     */
    private static void addChildGroups(final GroupNode groupNode, final Group[] children) {
        for (final Group g : children) {
            final GroupNode cn = new GroupNode (g);
            groupNode.add(cn);
        }
    }

    /**
     * Sets the server's own view to DatabaseInfoTab, replacing any earlier user object. A JDBC
     * server gets one child, the namespaces node relabelled "Catalogs"; any other server gets
     * four, the namespaces node plus empty management, security and performance categories that
     * fill on expansion. reloadNode then announces the new children to the view.
     */
    private void buildServerChildren(final ServerNode serverNode) {
        final SessionView action2 = newNodeAction(DatabaseInfoTab.class);
        action2.setEditor(serverNode);
        serverNode.setUserObject(action2);

        final SessionView action = newNodeAction(de.velvonia.gui.h.NamespacesView.class);
        action.setEditor(serverNode);
        final CacheTreeNode treeNode = action.getContext();
        treeNode.setUserObject(action);

        if (serverNode.getServer().isJDBCConnection()) {
            treeNode.setName("Catalogs");
        }
        serverNode.add(treeNode);

        if (!serverNode.getServer().isJDBCConnection()) {
            serverNode.add(new ManagementNode());
            serverNode.add(new SecurityCategory());
            serverNode.add(new PerformanceNode());
        }
        reloadNode(serverNode);
    }

    /**
     * Instantiates a view through its no-argument constructor with Class.newInstance, which also
     * passes through checked exceptions thrown by that constructor. Any failure is reported and
     * null is returned.
     */
    private static SessionView newNodeAction(final Class clazz) {
        try {
            return (SessionView) clazz.newInstance();
        } catch (final Exception e) {
            ErrorReporter.handle(e);
            return null;
        }
    }


    /**
     * Asks for confirmation, disconnects a connected server through the metadata cache, resets the
     * selection with row -1, removes the node, saves and decrements the server count. Any
     * exception along the way is reported, and the steps after it are skipped.
     */
    public void removeServer (final ServerNode serverNode) {
        try {
            if (JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(MainController.getInstance().getWindow(), "Do you really want to remove the entry " + serverNode.getName() + " from navigator?", "Remove entry?", JOptionPane.YES_NO_OPTION)) {
                return;
            }

            if (serverNode.isSuccess()) {
                MainController.getInstance().getMetadataCache().disconnect(serverNode.getServer());
            }

            tree.setSelectionRow(-1);

            final NavigationTreeModel m = (NavigationTreeModel) tree.getModel();
            m.removeNodeFromParent(serverNode);
            preferences.save();

            MainController.getInstance().resourceLoader.serverCount--;
        } catch (final Exception e) {
            ErrorReporter.handle(e);
        }
    }

    /**
     * Only a group with children asks for confirmation; an empty group is deleted at once. The
     * server count is then recomputed from all stored servers instead of being decremented,
     * because a group can hold any number of servers.
     */
    public void deleteGroup (final GroupNode groupNode) {
        if (groupNode.children().hasMoreElements()) {
            if (JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(MainController.getInstance().getWindow(), "Group contains Server and\\or Groups! Delete it anyway?", "Delete Group?", JOptionPane.YES_NO_OPTION)) {
                return;
            }
        }

        tree.setSelectionRow(-1);
        final NavigationTreeModel tm = (NavigationTreeModel) tree.getModel();
        tm.removeNodeFromParent(groupNode);
        savePreferences();
        MainController.getInstance().resourceLoader.serverCount = GuiUtils.flattenServers(preferences.getGroups()).size();
    }

    /**
     * Blocked when the restricted or evaluation mode is on and the server limit is reached. The
     * dialog is modal, so setVisible blocks until it closes, and the form is copied into the new
     * Server only when it was not cancelled.
     */
    public void addServerToGroup (final GroupNode groupNode) {
        if (MainController.getInstance().resourceLoader.isRestrictedMode() && MainController.getInstance().resourceLoader.isServerLimitReached()) {
            MainController.getInstance().resourceLoader.showRestrictedNotice();
            return;
        }

        if (MainController.getInstance().resourceLoader.isEvaluationMode() && MainController.getInstance().resourceLoader.isServerLimitReached()) {
            MainController.getInstance().resourceLoader.showEvaluationNotice();
            return;
        }

        final ServerEditDialog dialog = getConnectionDialog();
        GuiUtils.centerOnScreen(dialog);
        final Server server = new Server();

        dialog.showServer(server);

        dialog.setVisible(true);

        if (!dialog.cancelled) {
            dialog.applyFormValues(server);
            addServerNode(server, groupNode);
        }
    }

    /**
     * Takes a Server filled in by the caller and, on confirm, places it in the "ODBC Import"
     * group, which is created if needed.
     */
    void addServer (final Server server) {
        if (MainController.getInstance().resourceLoader.isRestrictedMode() && MainController.getInstance().resourceLoader.isServerLimitReached()) {
            MainController.getInstance().resourceLoader.showRestrictedNotice();
            return;
        }

        if (MainController.getInstance().resourceLoader.isEvaluationMode() && MainController.getInstance().resourceLoader.isServerLimitReached()) {
            MainController.getInstance().resourceLoader.showEvaluationNotice();
            return;
        }


        final ServerEditDialog dialog = getConnectionDialog();
        GuiUtils.centerOnScreen(dialog);

        dialog.showServer(server);

        dialog.setVisible(true);

        if (!dialog.cancelled) {
            dialog.applyFormValues(server);
            final GroupNode groupNode = getOdbcImportGroup();
            addServerNode(server, groupNode);
        }
    }

    /**
     * Searches only the direct children of the first top-level group for an exact "ODBC Import"
     * label. A match is cast to GroupNode, so a server with that label would fail the cast. When
     * there is no match, a new group is inserted at index 0 and the preferences are saved at once.
     */
    private GroupNode getOdbcImportGroup () {
        final NavigationTreeModel model = (NavigationTreeModel) tree.getModel();
        final DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        final DefaultMutableTreeNode containder = (DefaultMutableTreeNode) root.getFirstChild();
        final Enumeration children = containder.children();
        DefaultMutableTreeNode importGroup = null;
        while (children.hasMoreElements()) {
            final DefaultMutableTreeNode rev = (DefaultMutableTreeNode) children.nextElement();
            if (rev.toString().equals("ODBC Import")) {
                importGroup = rev;
                break;
            }
        }

        if (null == importGroup) {
            final Group impGroup = new Group();
            impGroup.setGroupName("ODBC Import");
            final GroupNode groupNodeImport = new GroupNode(impGroup);
            model.insertNodeInto(groupNodeImport, containder, 0);
            try {
                preferences.save();
            } catch (final IOException e) {
                ErrorReporter.handle(e);
            }
            return groupNodeImport;
        } else {
            return (GroupNode) importGroup;
        }
    }

    /**
     * Same flow as addServerToGroup, except that the new Server is marked as a JDBC connection
     * before the dialog shows it.
     */
    public void addJdbcServer(final GroupNode groupNode) {
        if (MainController.getInstance().resourceLoader.isRestrictedMode() && MainController.getInstance().resourceLoader.isServerLimitReached()) {
            MainController.getInstance().resourceLoader.showRestrictedNotice();
            return;
        }

        if (MainController.getInstance().resourceLoader.isEvaluationMode() && MainController.getInstance().resourceLoader.isServerLimitReached()) {
            MainController.getInstance().resourceLoader.showEvaluationNotice();
            return;
        }

        final ServerEditDialog dialog = getConnectionDialog();
        GuiUtils.centerOnScreen(dialog);

        final Server server = new Server();
        server.setJDBCConnection(true);

        dialog.showServer(server);

        dialog.setVisible(true);

        if (!dialog.cancelled) {
            dialog.applyFormValues(server);

            addServerNode(server, groupNode);
        }
    }

    /**
     * The third constructor argument makes the dialog modal. Driver lists are read only here, so
     * drivers registered with DbManagerFactory after the first call do not appear in the dialog.
     */
    private ServerEditDialog getConnectionDialog() {
        if (null == connectionDialog) {
            // created once and reused for all later requests
            connectionDialog = new ServerEditDialog((Frame)MainController.getInstance().getWindow(), "Connection Properties", true);
            connectionDialog.setJdbcDrivers(DbManagerFactory.getInstance().getJdbcDrivers());
            connectionDialog.setDriverVersions(DbManagerFactory.getInstance().getDriverVersions());
        }
        return connectionDialog;
    }

    /**
     * Edits an existing server in place with no mode or limit check. The dialog is positioned
     * centred on the main window rather than on the screen. On confirm the label is refreshed and
     * the preferences saved, and the node update is queued with invokeLater so that it runs after
     * the current event has finished.
     */
    public void editServerCentered (final ServerNode serverNode) {
        final ServerEditDialog dialog = getConnectionDialog();

        final Point centerOnFrame = WindowUtils.getPointForCentering(MainController.getInstance().getWindow());
        dialog.setLocation(centerOnFrame);

        final Server s = serverNode.getServer();
        dialog.showServer(s);
        dialog.setVisible(true);
        if (!dialog.cancelled) {
            dialog.applyFormValues(s);
            serverNode.refreshLabel();
            try {
                preferences.save();
            } catch (final IOException e) {
                ErrorReporter.handle(e);
            }
            SwingUtilities.invokeLater(new ServerNodeUpdater(this, serverNode));
        }
    }

    /**
     * A cancelled or empty input aborts. Group names are not checked for duplicates, and the new
     * group is inserted as the first child of the given group before saving.
     */
    public void addGroup (final GroupNode groupNode) {
        final String groupName = JOptionPane.showInputDialog("Please enter server group name");

        if (null == groupName || groupName.length() <= 0) {
            return;
        }

        final Group group = new Group();
        group.setGroupName(groupName);
        final GroupNode newGroup = new GroupNode(group);
        final NavigationTreeModel tm = (NavigationTreeModel) tree.getModel();
        tm.insertNodeInto(newGroup, groupNode,0 );
        try {
            preferences.save();
        } catch (final IOException e) {
            ErrorReporter.handle(e);
        }
    }

    /**
     * Clones the Server and prefixes its logical name, so "db1" becomes "Copy from db1". Unlike
     * addServerNode, the copy is appended at the end of the group, followed by a structure change.
     * It is then selected, scrolled into view and opened for editing; any failure, including in
     * clone, is reported.
     */
    public void copyServer (final GroupNode groupNode, final ServerNode server) {
        try {
            final Server newServer = (Server)server.getServer().clone();
            newServer.setLogicalName("Copy from " + newServer.getLogicalName());
            final ServerNode newServerNode = new ServerNode(newServer);
            buildServerChildren(newServerNode);

            final NavigationTreeModel model = (NavigationTreeModel) tree.getModel();
            groupNode.add(newServerNode);
            model.nodeStructureChanged(groupNode);
            preferences.save();
            MainController.getInstance().resourceLoader.serverCount++;

            final TreePath[] paths = new TreePath[1];
            paths[0] = new TreePath(newServerNode.getPath());
            tree.setSelectionPaths (paths);
            tree.scrollPathToVisible(new TreePath(newServerNode.getPath()));
            editServerCentered (newServerNode);
        } catch (final Exception e) {
            ErrorReporter.handle(e);
        }
    }

    /**
     * Looks only at the direct children of the first top-level group and needs both an exact label
     * and the ServerNode type; otherwise returns null.
     */
    ServerNode findServerNode(final String name) {
        final DefaultMutableTreeNode root = (DefaultMutableTreeNode) ((NavigationTreeModel)tree.getModel()).getRoot();
        final Enumeration children = ((DefaultMutableTreeNode)root.getFirstChild()).children();
        while (children.hasMoreElements()) {
            final DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
            if (child.toString().equals(name)) {
                if (child instanceof ServerNode) {
                    return (ServerNode) child;
                }
            }
        }
        return null;
    }

    /**
     * Returns the existing Query Cloud node. If there is none, it builds an H2 JDBC server with
     * caching disabled and adds it to the first group. That creating call returns null, and the
     * node is found only by later calls.
     */
    public CacheTreeNode getQueryCloudNode() {
        final DefaultMutableTreeNode root = (DefaultMutableTreeNode) ((NavigationTreeModel)tree.getModel()).getRoot();
        final Enumeration children = ((DefaultMutableTreeNode)root.getFirstChild()).children();
        while (children.hasMoreElements()) {
            final DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
            if (child.toString().equals("Query Cloud")) {
                return (CacheTreeNode) child;
            }
        }


        final Server qc = new Server ();
        qc.setCachingStrategy(Server.CachingStrategy.DISABLED);
        qc.setJDBCConnection(true);
        qc.setDriverClassName("org.h2.Driver");
        final String qcPath = new File (GuiUtils.CM_DIR, "querycloud").getAbsolutePath();
        // jdbc:h2 followed by a file path opens an H2 database stored in files at that absolute
        // path under the application directory.
        qc.setJdbcUrl("jdbc:h2:" + qcPath);
        qc.setDriverPrefix("jdbc.h2local");
        qc.setLogicalName("Query Cloud");
        qc.setUser("x");
        qc.setPasswd("x");
        qc.setImagepath("database_access.png");
        try {
            MainController.getInstance().navigator.addServerNode(qc,null);
        } catch (Exception e) {
            ErrorReporter.handle(e);
        }
        return null;
    }

    /**
     * Expanding a collapsed node fires the will-expand listener, so lazy children are built as a
     * side effect.
     */
    public void expandNode(final CacheTreeNode node) {
        final TreePath nodePath = new TreePath(node.getPath());
        if (!tree.isExpanded(nodePath)) {
            tree.expandPath(nodePath);
        }
    }

    /**
     * Removing all children makes the next expansion rebuild them from scratch through
     * buildServerChildren.
     */
    void refreshNode(final ServerNode node) {
        node.removeAllChildren();
        reloadNode(node);
        nodeChanged2(node);
    }

    /**
     * Sorts one level only, the group's direct subgroups and servers, using their natural
     * ordering, so Group and Server must be Comparable or Collections.sort throws
     * ClassCastException.
     */
    public void sortGroupsAscending(final GroupNode groupNode) {
        sortGroup (groupNode.getGroup(), null);
        savePreferences();
        revealGroup (groupNode);
    }

    /**
     * Collections.reverseOrder inverts the natural ordering, so servers [a, c, b] become [c, b,
     * a].
     */
    public void sortGroupsDescending(final GroupNode groupNode) {
        sortGroup (groupNode.getGroup(), Collections.reverseOrder());
        savePreferences();
        revealGroup (groupNode);
    }

    /**
     * sortGroup rebuilt the model, so the old GroupNode is no longer in the tree; the new node is
     * looked up by its name, then scrolled to, selected and expanded. With duplicate names, the
     * first one reached breadth-first is revealed.
     */
    private void revealGroup(final GroupNode groupNode) {
        final DefaultMutableTreeNode foundNode = findNodeByName(groupNode.getName());
        if (null != foundNode) {
            final NavigationTreeModel model = (NavigationTreeModel) tree.getModel();
            final TreeNode[] parentElements = model.getPathToRoot(foundNode);
            final TreePath elementPath = new TreePath(parentElements);
            tree.scrollPathToVisible(elementPath);
            tree.setSelectionPath(elementPath);
            tree.expandPath(elementPath);
        }
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the array, so sorting reorders it in place;
     * the copy then goes back into the group. rebuildModel makes the new order visible, which
     * works because the group is part of the preference groups the model is built from.
     */
    private void sortGroup(final Group group, final Comparator comparator) {
        final List <Group> groups = Arrays.asList(group.getGroups());
        if (null != comparator) {
            Collections.sort (groups, comparator);
        } else {
            Collections.sort (groups);
        }
        final Group[] sortedGroups = new Group [groups.size()];
        for (int i = 0; i < sortedGroups.length; i++) {
            sortedGroups[i] = groups.get(i);
        }
        group.setGroups(sortedGroups);

        final List <Server> servers = Arrays.asList(group.getServers());
        if (null != comparator) {
            Collections.sort (servers, comparator);
        } else {
            Collections.sort (servers);
        }
        final Server [] sortedServers = new Server[servers.size()];
        for (int i = 0; i < sortedServers.length; i++) {
            sortedServers[i] = servers.get(i);
        }
        group.setServers(sortedServers);
        rebuildModel();
    }

    /**
     * Walks the model breadth-first from the root and compares the name of each node, cast to
     * CacheTreeNode, with the given name.
     */
    private DefaultMutableTreeNode findNodeByName(final String name) {
        final CacheTreeNode root = (CacheTreeNode) tree.getModel().getRoot();
        CacheTreeNode foundNode = null;
        final Enumeration breadthFirstEnumeration = root.breadthFirstEnumeration();
        while (breadthFirstEnumeration.hasMoreElements()) {
            foundNode = (CacheTreeNode) breadthFirstEnumeration.nextElement();
            if (name.equals(foundNode.getName())) {
                return foundNode;
            }
        }

        return foundNode;
    }


    public void expandPathByName(final String objectName) {
        expandPath(objectName);
    }

    /**
     * findPath expands and selects each matching level as it goes; the final expand and select are
     * queued with invokeLater, so they run after the current event. If nothing matches, the path
     * is null and the queued setSelectionPath clears the selection.
     */
    private void  expandPath(final String pathname) {
        final DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();
        TreePath path = findPath(pathname, treeModel, treeModel.getRoot());
        SwingUtilities.invokeLater(() -> {
                tree.expandPath(path);
                tree.setSelectionPath(path);
         });
    }

    /**
     * Compares the pathname with each child's path in Arrays.toString form with its first "]"
     * removed. For "[CMR, Prod, db1]", the child Prod gives "[CMR, Prod", which is a prefix, so
     * Prod is expanded, and that builds its lazy children, before the recursion looks for "[CMR,
     * Prod, db1". The deepest match wins; a sibling such as "Pro" also matches as a prefix, and
     * the last matching sibling's result is kept.
     */
    private TreePath findPath(final String pathname, final DefaultTreeModel model, final Object root) {
        TreePath retval = null;
        final int founds = model.getChildCount(root);
        for (int i = 0; i < founds; i++) {
            final DefaultMutableTreeNode  o = (DefaultMutableTreeNode) model.getChild(root,i);
            if (pathname.startsWith((Arrays.toString(o.getPath()).replaceFirst("\\]", "")))) {
                retval = new TreePath(model.getPathToRoot(o));
                tree.expandPath(retval);
                tree.setSelectionPath(retval);
                final TreePath p2 = findPath(pathname, model, o);
                if (p2 != null) {
                    retval = p2;
                }
            }
        }
        return retval;
    }

    /**
     * Starts from the current name. A cancelled, empty or unchanged name saves nothing; otherwise
     * the node and its Group are both renamed, the preferences saved, and the view update queued.
     */
    public void renameGroup(final GroupNode groupNode) {
        final String groupName = JOptionPane.showInputDialog("New server group name", groupNode.getName());

        if (null == groupName || groupName.length() <= 0) {
            return;
        }

        if (!groupName.equals(groupNode.getGroup().getGroupName())) {
            groupNode.setName(groupName);
            groupNode.getGroup().setGroupName(groupName);
            try {
                preferences.save();
            } catch (final IOException e) {
                ErrorReporter.handle(e);
            }

            SwingUtilities.invokeLater(new ViewNodeUpdater(this, groupNode));
        }
    }


    /**
     * A null group means the first top-level group. Children are built before insertion, so the
     * node appears with its categories already in place. Inserting at index 0 puts it first in the
     * group; the server count rises only when the save succeeds. Selecting it fires
     * onSelectionChanged, which opens its view.
     */
    public ServerNode addServerNode(final Server server, GroupNode groupNode) {
        if (null == groupNode) {
            groupNode = (GroupNode) ((GroupNode) tree.getModel().getRoot()).getFirstChild();
        }

        final ServerNode newServer = new ServerNode(server);

        buildServerChildren(newServer);
        final NavigationTreeModel model = (NavigationTreeModel) tree.getModel();

        model.insertNodeInto(newServer, groupNode, 0 );
        try {
            preferences.save();
            MainController.getInstance().resourceLoader.serverCount++;
        } catch (final IOException e) {
            ErrorReporter.handle(e);
        }

        final TreePath[] paths = new TreePath[1];
        paths[0] = new TreePath(newServer.getPath());
        tree.setSelectionPaths (paths);
        tree.scrollPathToVisible(new TreePath(newServer.getPath()));
        return newServer;
    }

    /**
     * Unlike editServerCentered, this is refused in restricted or evaluation mode once the server
     * limit is reached, even though it edits an existing server.
     */
    public void editServer(final ServerNode serverNode) {
        if (MainController.getInstance().resourceLoader.isRestrictedMode() && MainController.getInstance().resourceLoader.isServerLimitReached()) {
            MainController.getInstance().resourceLoader.showRestrictedNotice();
            return;
        }

        if (MainController.getInstance().resourceLoader.isEvaluationMode() && MainController.getInstance().resourceLoader.isServerLimitReached()) {
            MainController.getInstance().resourceLoader.showEvaluationNotice();
            return;
        }


        final ServerEditDialog dialog = getConnectionDialog();
        GuiUtils.centerOnScreen(dialog);

        final Server s = serverNode.getServer();
        dialog.showServer(s);
        dialog.setVisible(true);
        if (!dialog.cancelled) {
            dialog.applyFormValues(s);
            serverNode.refreshLabel();
            try {
                preferences.save();
            } catch (final IOException e) {
                ErrorReporter.handle(e);
            }

            SwingUtilities.invokeLater(new ServerNodeRefresher(this, serverNode));
        }
    }

    /**
     * Serialises the Server bean with XMLEncoder, URL-encodes the XML and puts it on the clipboard
     * between start and end markers. The mail itself carries only instructions, and the user
     * pastes the clipboard into it. The multi-argument URI constructor quotes characters that are
     * illegal in a URI, and any failure, including a desktop without mail support, is reported.
     */
    public void mailServerSettings(final ServerNode serverNode) {
        try {
            final Server server = serverNode.getServer();

            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            final XMLEncoder encoder = new XMLEncoder(baos);
            encoder.writeObject(server);
            encoder.close();

            // urlEncode turns spaces into %20 rather than +, for example "a b+c" becomes
            // "a%20b%2Bc".
            String dataStr = urlEncode(new String(baos.toByteArray()));
            String startMarker = "\n**XXS-CM-XXS**";
            String endMarker = "**XXE-CM-XXE**" + "\n";
            String m = "Server registration data for: " + server.getLogicalName() + " (" + server.getIP() + ")" + "\n";
            m += "Please copy the content of this mail into Caché Monitor via 'add server by mail'" + "\n";
            m += ">>>remove this and paste content from clipboard instead<<<";

            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(startMarker + dataStr + endMarker), null);

            final URI uri = new URI("mailto", "?SUBJECT=Caché Monitor server registraion settings&BODY=" + m, null);
            Desktop.getDesktop().mail(uri);
        } catch (Exception e) {
                ErrorReporter.handle(e);
        }
    }

    /**
     * Cuts out the text between the two markers, URL-decodes it and checks it with
     * isPlainServerData before XMLDecoder reads it. Only a decoded Server continues to the dialog;
     * any other object is silently ignored, and a confirmed server is added to the given group.
     */
    public void addServerFromMail(final GroupNode groupNode) {
        final String data = JOptionPane.showInputDialog(MainController.getInstance().getWindow(), "Please insert mail content to add server");

        if (null == data || data.length() == 0) {
            return;
        }

        final int startOffset = data.indexOf("**XXS-CM-XXS**");
        final int endOffset = data.indexOf("**XXE-CM-XXE**");

        if (startOffset == -1 || endOffset == -1) {
            JOptionPane.showMessageDialog(MainController.getInstance().getWindow(), "Unable to find Server registration data for Caché Monitor in the content");
        } else {
            // the data starts right after the 14 characters of the start marker
            String serverData = data.substring(startOffset + 14, endOffset);
            serverData = urlDecode(serverData);
            final ByteArrayInputStream bais = new ByteArrayInputStream(serverData.getBytes(StandardCharsets.UTF_8));
            if (!isPlainServerData(serverData)) {
                JOptionPane.showMessageDialog(MainController.getInstance().getWindow(), "Unable to find Server registration data for Caché Monitor in the content");
                return;
            }

            final XMLDecoder decoder = new XMLDecoder(bais);
            final Object result = decoder.readObject();

            if (result instanceof Server) {
                final Server server = (Server) result;
                final ServerEditDialog dialog = getConnectionDialog();
                GuiUtils.centerOnScreen(dialog);

                dialog.showServer(server);
                dialog.setVisible(true);

                if (!dialog.cancelled) {
                    dialog.applyFormValues(server);
                    addServerNode(server, groupNode);
                }
            }
        }
    }

    /** accepts only plain bean data of the config classes, without method calls on other classes */
    private static boolean isPlainServerData(final String xml) {
        // Allowed element names are the ones XMLEncoder writes; any other element rejects the
        // whole input. DOCTYPE declarations make the parser throw, and every exception gives
        // false. Besides the root java element, a class attribute must be empty, in the config
        // package that Server and Group are imported from, java.lang.Enum or java.lang.String. A
        // method attribute is allowed only as valueOf on java.lang.Enum, and a property named
        // class always fails. For example, class="java.util.ArrayList" is rejected.
        final List<String> tags = Arrays.asList("java", "object", "void", "array", "string", "int", "long", "short",
                "byte", "char", "boolean", "float", "double", "null", "class", "true", "false");
        try {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            final NodeList elements = factory.newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getElementsByTagName("*");
            for (int i = 0; i < elements.getLength(); i++) {
                final Element e = (Element) elements.item(i);
                final String tag = e.getTagName();
                final String cls = e.getAttribute("class");
                final String method = e.getAttribute("method");
                if (!tags.contains(tag) || "class".equals(e.getAttribute("property"))) {
                    return false;
                }
                if (!tag.equals("java") && !cls.isEmpty() && !cls.startsWith("de.ixdb.cachemonitor.config.")
                        && !cls.equals("java.lang.Enum") && !cls.equals("java.lang.String")) {
                    return false;
                }
                if (!method.isEmpty() && !(method.equals("valueOf") && cls.equals("java.lang.Enum"))) {
                    return false;
                }
                if (tag.equals("class") && !e.getTextContent().trim().startsWith("de.ixdb.cachemonitor.config.")) {
                    return false;
                }
            }
            return true;
        } catch (final Exception ex) {
            return false;
        }
    }

    /**
     * UTF-8 is always available, so the catch is not expected to run. The + that URLEncoder writes
     * for a space is replaced by %20, while a literal plus is already %2B.
     */
    private static String urlEncode(String str) {
        try {
            final String encoded = URLEncoder.encode(str, "UTF-8");
            return encoded.replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Turns %20 into + before decoding, and URLDecoder then decodes + back into a space.
     * "a%20b%2Bc" becomes "a+b%2Bc" and then "a b+c", reversing urlEncode.
     */
    private static String urlDecode(String str) {
        try {
            String decoded = str.replace("%20", "+");
            final String result = URLDecoder.decode(decoded, "UTF-8");
            return result;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /** selects the given node in the navigator tree */
    public void select(final CacheTreeNode node) {
        selectNode(node);
    }

    /**
     * Same result as getSelectedServer.
     */
    public ServerNode getSelectedServerNode() {
        return getSelectedServer();
    }

    /** switches the display of the server versions in the server labels */
    public void showVersion() {
        // Each call toggles the version display, so calling it twice restores the previous labels.
        refreshAll();
    }

    /** adds the selected node to the favorites */
    public void addFavorites() {
        // The label and the bracketed path string of the selected node are stored as the favorite.
        // The path is non-null whenever the node is, because both read the same selection.
        final CacheTreeNode node = getSelectedNode();
        if (null != node) {
            MainController.getInstance().addFavorite(node.toString(), getSelectedPath().toString());
        }
    }
}
