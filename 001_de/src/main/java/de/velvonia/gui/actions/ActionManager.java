/*
 * Creates most menu and toolbar actions once as fields, places those shared Action instances into
 * the File, Server, View, Tools, Window and Help menus and two toolbars, and later switches their
 * enabled flags as the navigator selection changes. A Swing button or menu item built from an
 * Action follows that Action's enabled property, so one setEnabled call updates every place the
 * action appears. updateForPath drives the Connect/Disconnect pair and editServerAction through
 * setConnectionButtons, and setConnectedState lets a caller report a connection result.
 * updateForNode switches the group, server and file-related actions by node type.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.GroupNode;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.h.NamespaceTreeNode;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.tree.TreePath;

/**
 * Builds the main window's menus and toolbars and keeps the enabled state of
 * their actions in line with the navigator selection.
 */
public final class ActionManager {
    /**
     * Listed in the Help menu; nothing in this class changes its enabled state.
     */
    public Action supportAction = new SupportAction();

    /**
     * Server | Connect
     */
    public Action connectAction = new ConnectAction();

    /**
     * Enabled exactly when setConnectionButtons is told the selection is connected; it sits in the
     * main toolbar and the Server menu.
     */
    public Action disconnectAction = new DisconnectAction();

    public Action copySqlAction = new EditJdbcConnectionAction();

    /**
     * Server | Add Server Group
     */
    public Action addServerGroupAction = new AddServerGroupAction();

    /**
     * Server | Copy Server
     */
    public Action copyServerAction = new CopyServerAction();

    /**
     * Starts disabled, and updateForNode enables it only while a ServerNode is selected.
     */
    public Action serverInfoAction = new SendServerEmailAction();

    /**
     * Placed in the Tools menu and at the end of the secondary toolbar; no selection logic here
     * touches its enabled flag.
     */
    public Action removeServerAction = new ShowVersionAction();

    /**
     * The one main-toolbar button that shows its text beside the icon; updateForPath enables it
     * for ServerNode and NamespaceTreeNode selections and disables it for anything else.
     */
    public Action editServerAction = new NewQueryOnSelectionAction();

    public Action testConnectionAction = new NewQueryAction();

    /**
     * updateForNode enables it for a ServerNode and disables it for groups and all other nodes.
     */
    public Action showStatusAction = new ShowMetadataAction();

    public LastQueryAction lastQueryAction = new LastQueryAction();

    private ManageMappedTablesAction expandAllAction = new ManageMappedTablesAction();

    public Action collapseAllAction = new TunetableAction();

    /**
     * Together with deleteAction and copyPathAction, updateForNode enables it only for a
     * ServerNode whose server is not a JDBC connection.
     */
    public Action renameAction = new OpenManagementPortalAction();

    public Action deleteAction = new OpenDocumentationAction();

    public Action moveUpAction = new OpenNotepadAction();

    /**
     * Together with sortAction, updateForNode enables it for a GroupNode and disables it for any
     * other node; both sit on the secondary toolbar.
     */
    public Action moveDownAction = new SortAscendingAction();

    public Action sortAction = new SortDescendingAction();

    public Action propertiesAction = new NavigateLastObjectAction();

    public Action copyPathAction = new OpenCacheStudioAction();

    private Action pasteAction = new SelectStudioAction();

    public Action searchAction = new OpenCacheTerminalAction();

    private Action showDiagramAction = new OpenExplorerAction();

    private Action showTablesAction = new EncodePasswordsAction();

    private Action showViewsAction = new ExportWizardAction();

    /**
     * Created in the constructor and added to the menu bar as View, but filled with no items here;
     * getViewMenu hands it out.
     */
    private JMenu viewMenu;

    /**
     * All field initializers, including those written below this constructor, run before this
     * body, so every action used here already exists. The disabled flags set first hold until
     * updateForNode or updateForPath runs; the three add actions start enabled.
     */
    public ActionManager(JMenuBar menubar, JToolBar jtbToolBar, JToolBar secondaryingToolBar) {
        this.viewMenu = new JMenu();

        closeAction.setEnabled(false);
        reconnectAction.setEnabled(false);

        refreshAction.setEnabled(false);
        disconnectAllAction.setEnabled(false);
        connectionPropertiesAction.setEnabled(false);
        importDataAction.setEnabled(false);
        copyServerAction.setEnabled(false);
        serverInfoAction.setEnabled(false);
        addServerAction.setEnabled(true);
        addServerByEmailAction.setEnabled(true);
        addServerGroupAction.setEnabled(true);
        editServerAction.setEnabled(false);
        renameAction.setEnabled(false);
        deleteAction.setEnabled(false);

        // A non-floatable toolbar cannot be dragged out of the window.
        jtbToolBar.setFloatable(false);

        jtbToolBar.add(addServerAction);
        jtbToolBar.add(addJdbcConnectionAction);
        jtbToolBar.add(connectAction);
        jtbToolBar.add(disconnectAction);
        jtbToolBar.add(showStatusAction);
        jtbToolBar.addSeparator();
        // JToolBar.add(Action) returns the new button with its text hidden; this one is set to
        // show its name to the right of the icon.
        JButton btn = jtbToolBar.add(editServerAction);
        btn.setHorizontalTextPosition(SwingConstants.RIGHT);
        btn.setHideActionText(false);
        jtbToolBar.add(testConnectionAction);
        jtbToolBar.addSeparator();

        jtbToolBar.add(copyPathAction);
        jtbToolBar.add(searchAction);
        jtbToolBar.add(renameAction);
        jtbToolBar.add(deleteAction);

        jtbToolBar.addSeparator();
        jtbToolBar.add(moveUpAction);

        JMenu fileMenu = new JMenu();
        JMenu serverMenu = new JMenu();
        JMenu toolsMenu = new JMenu();
        JMenu windowingMenu = new JMenu();
        JMenu helpMenu = new JMenu();

        fileMenu.setText("File");
        serverMenu.setText("Server");
        viewMenu.setText("View");
        toolsMenu.setText("Tools");
        windowingMenu.setText("Window");
        helpMenu.setText("Help");
        // showAboutAction becomes the first Help item, above the separator added further down.
        helpMenu.add(showAboutAction);
        menubar.add(fileMenu);
        menubar.add(serverMenu);
        menubar.add(viewMenu);
        menubar.add(toolsMenu);

        menubar.add(windowingMenu);
        menubar.add(helpMenu);

        // The Excel, CSV and DBF actions are created inline and kept in no field, so nothing in
        // this class can change their enabled state.
        fileMenu.add(createAccessAction);
        fileMenu.add(new CreateExcelAction());
        fileMenu.add(new CreateCsvAction());
        fileMenu.add(new CreateDbfAction());
        fileMenu.addSeparator();
        fileMenu.add(showSettingsAction);
        fileMenu.add(showHelpAction);
        fileMenu.addSeparator();
        fileMenu.add(exitAction);

        helpMenu.addSeparator();
        helpMenu.add(visitWebsiteAction);
        helpMenu.add(reportBugAction);
        helpMenu.add(supportAction);
        helpMenu.addSeparator();
        helpMenu.add(checkUpdateAction);
        helpMenu.add(aboutAction);
        helpMenu.addSeparator();
        helpMenu.add(filterAction);

        // Several actions appear both here and in a toolbar; since they are the same instance,
        // enabling or disabling one changes both.
        toolsMenu.add(editServerAction);
        toolsMenu.add(testConnectionAction);

        toolsMenu.add(lastQueryAction);
        toolsMenu.addSeparator();
        toolsMenu.add(copyPathAction);
        toolsMenu.add(searchAction);
        toolsMenu.add(renameAction);
        toolsMenu.add(deleteAction);
        toolsMenu.add(showStatusAction);
        toolsMenu.add(showLogAction);
        toolsMenu.addSeparator();
        toolsMenu.add(removeServerAction);
        toolsMenu.addSeparator();
        toolsMenu.add(showViewsAction);
        toolsMenu.addSeparator();
        toolsMenu.add(exportAction);
        toolsMenu.add(manageDriversAction);
        toolsMenu.add(pasteAction);
        toolsMenu.addSeparator();
        toolsMenu.add(expandAllAction);
        toolsMenu.addSeparator();
        toolsMenu.add(showDiagramAction);
        toolsMenu.add(showTablesAction);
        toolsMenu.add(deleteDriverFilesAction);

        toolsMenu.add(copyDataAction);

        serverMenu.add(connectAction);
        serverMenu.add(disconnectAction);
        serverMenu.addSeparator();
        serverMenu.add(addServerGroupAction);
        serverMenu.add(connectionPropertiesAction);
        serverMenu.add(serverPropertiesAction);
        serverMenu.add(addServerAction);
        serverMenu.add(addJdbcConnectionAction);
        serverMenu.add(addServerByEmailAction);
        serverMenu.add(sqlEditorAction);
        serverMenu.add(importDataAction);

        serverMenu.add(copyServerAction);
        serverMenu.add(serverInfoAction);

        serverMenu.add(exportAction);
        serverMenu.add(manageDriversAction);
        serverMenu.addSeparator();
        serverMenu.add(renameAction);
        serverMenu.add(deleteAction);

        // The secondary toolbar starts with the navigator reload action; group, server and sort
        // actions follow.
        secondaryingToolBar.add(refreshAllAction);

        secondaryingToolBar.addSeparator();
        secondaryingToolBar.add(addServerGroupAction);
        secondaryingToolBar.add(connectionPropertiesAction);
        secondaryingToolBar.add(serverPropertiesAction);
        secondaryingToolBar.add(addServerAction);
        secondaryingToolBar.add(addJdbcConnectionAction);
        secondaryingToolBar.add(addServerByEmailAction);
        secondaryingToolBar.add(sqlEditorAction);
        secondaryingToolBar.add(importDataAction);
        secondaryingToolBar.addSeparator();
        secondaryingToolBar.add(moveDownAction);
        secondaryingToolBar.add(sortAction);
        secondaryingToolBar.addSeparator();
        secondaryingToolBar.add(removeServerAction);

        // Both Connect and Disconnect start disabled, the same state as an empty selection.
        setConnectionButtons(false, true);
    }

    /**
     * A null path means no selection and disables both connection buttons. Otherwise the last path
     * component is cast to CacheTreeNode, which throws ClassCastException for any other node type.
     */
    public void updateForPath(TreePath p) {
        if (p == null) {
            setConnectionButtons(false, true);
            return;
        }
        CacheTreeNode sn = (CacheTreeNode) p.getLastPathComponent();
        if (sn instanceof ServerNode) {
            ServerNode server = (ServerNode) sn;
            editServerAction.setEnabled(true);
            // The node's isSuccess flag decides the pair: true enables only Disconnect, false
            // enables only Connect.
            setConnectedState(server.isSuccess());
        } else if (sn instanceof NamespaceTreeNode) {
            editServerAction.setEnabled(true);
            // Namespace nodes allow editServerAction but neither Connect nor Disconnect.
            setConnectionButtons(false, true);
        } else {
            editServerAction.setEnabled(false);
            setConnectionButtons(false, true);
        }
    }

    /**
     * Passes connectImpossible as false, so a false argument enables Connect, unlike the
     * no-selection case in updateForPath.
     */
    public void setConnectedState(boolean b) {
        setConnectionButtons(b, false);
    }

    /**
     * Outcomes: connected true gives Connect off and Disconnect on; connected false with
     * connectImpossible true turns both off; connected false with connectImpossible false gives
     * Connect on and Disconnect off.
     */
    private void setConnectionButtons(boolean connected, boolean connectImpossible) {
        if (!connected && connectImpossible) {
            connectAction.setEnabled(false);
        } else {
            connectAction.setEnabled(!connected);
        }
        disconnectAction.setEnabled(connected);
    }

    /**
     * Switches the per-node actions by node type and leaves Connect and Disconnect to
     * updateForPath. A null node falls into the last branch, since instanceof is false for null.
     */
    public void updateForNode(CacheTreeNode sn) {
        if (sn instanceof GroupNode) {
            // A group takes new servers, JDBC connections and subgroups and can be sorted;
            // server-only actions are turned off.
            addServerAction.setEnabled(true);
            addJdbcConnectionAction.setEnabled(true);
            addServerByEmailAction.setEnabled(true);
            addServerGroupAction.setEnabled(true);
            serverPropertiesAction.setEnabled(true);

            copyServerAction.setEnabled(false);
            serverInfoAction.setEnabled(false);
            sqlEditorAction.setEnabled(false);
            // This value is overwritten by the root check below.
            connectionPropertiesAction.setEnabled(true);
            serverPropertiesAction.setEnabled(true);
            importDataAction.setEnabled(false);
            deleteAction.setEnabled(false);
            renameAction.setEnabled(false);
            copyPathAction.setEnabled(false);
            searchAction.setEnabled(false);
            moveDownAction.setEnabled(true);
            sortAction.setEnabled(true);
            showStatusAction.setEnabled(false);

            // the only group directly below the root must stay
            if ((sn.getParent() == sn.getRoot()) && (sn.getRoot().getChildCount() == 1)) {
                connectionPropertiesAction.setEnabled(false);
            } else {
                connectionPropertiesAction.setEnabled(true);
            }

        } else if (sn instanceof ServerNode) {
            // A server node cannot take children, so the add actions are off and the server
            // actions are on.
            addServerAction.setEnabled(false);
            addJdbcConnectionAction.setEnabled(false);
            addServerByEmailAction.setEnabled(false);
            addServerGroupAction.setEnabled(false);

            copyServerAction.setEnabled(true);
            serverInfoAction.setEnabled(true);
            sqlEditorAction.setEnabled(true);
            connectionPropertiesAction.setEnabled(false);
            serverPropertiesAction.setEnabled(false);
            importDataAction.setEnabled(true);

            // JDBC-type servers, such as those created by CreateAccessAction or CreateCsvAction
            // with setJDBCConnection(true), keep delete, rename and copyPath disabled.
            if (!((ServerNode) sn).getServer().isJDBCConnection()) {
                deleteAction.setEnabled(true);
                renameAction.setEnabled(true);
                copyPathAction.setEnabled(true);
            } else {
                deleteAction.setEnabled(false);
                renameAction.setEnabled(false);
                copyPathAction.setEnabled(false);
            }
            moveDownAction.setEnabled(false);
            sortAction.setEnabled(false);
            showStatusAction.setEnabled(true);
            searchAction.setEnabled(true);
        } else {
            // Any other node, including null, turns off the add, server and group actions.
            addServerAction.setEnabled(false);
            addJdbcConnectionAction.setEnabled(false);
            addServerByEmailAction.setEnabled(false);
            addServerGroupAction.setEnabled(false);

            copyServerAction.setEnabled(false);
            serverInfoAction.setEnabled(false);
            sqlEditorAction.setEnabled(false);
            connectionPropertiesAction.setEnabled(false);
            serverPropertiesAction.setEnabled(false);
            importDataAction.setEnabled(false);
            deleteAction.setEnabled(false);
            renameAction.setEnabled(false);
            copyPathAction.setEnabled(false);
            moveDownAction.setEnabled(false);
            sortAction.setEnabled(false);
            showStatusAction.setEnabled(false);
        }
    }

    /**
     * Returns the View menu, which this class adds to the menu bar but leaves empty.
     */
    public JMenu getViewMenu() {
        return viewMenu;
    }

    /**
     * File | Create MS Access connection
     */
    private final Action createAccessAction = new CreateAccessAction();

    private Action aboutAction = new AboutAction();

    private Action visitWebsiteAction = new VisitWebsiteAction();

    /**
     * Help | Check for Update
     */
    private Action checkUpdateAction = new CheckForUpdateAction();

    private Action exitAction = new ExitAction();

    private Action reportBugAction = new ReportBugAction();

    private Action disconnectAllAction = new StopMonitorAction();

    private Action closeAction = new StopCacheAction();

    private Action reconnectAction = new StartCacheAction();

    private Action refreshAction = new StartMonitorAction();

    /**
     * First item on the secondary toolbar.
     */
    public Action refreshAllAction = new ReloadNavigatorAction();

    private Action copyDataAction = new CopyDataAction();

    /**
     * Server | Add Server
     */
    public Action addServerAction = new AddServerAction();
    /**
     * Server | Add Server by email
     */
    public Action addServerByEmailAction = new AddServerByEmailAction();

    /**
     * Not set in the constructor, so it starts with AbstractAction's default enabled state;
     * updateForNode enables it only for a GroupNode.
     */
    public Action addJdbcConnectionAction = new AddJdbcConnectionAction();

    /**
     * updateForNode enables it only for a ServerNode.
     */
    public Action sqlEditorAction = new RemoveServerAction();

    public Action exportAction = new ImportConnectionsAction();

    public Action manageDriversAction = new ImportOdbcAction();

    private Action deleteDriverFilesAction = new DeleteDriverFilesAction();

    /**
     * Starts disabled; for a group its state comes from the root-child check in updateForNode.
     */
    public Action connectionPropertiesAction = new RemoveGroupAction();

    /**
     * updateForNode enables it only for a GroupNode.
     */
    public Action serverPropertiesAction = new RenameGroupAction();

    /**
     * Starts disabled; updateForNode enables it only for a ServerNode.
     */
    public Action importDataAction = new EditServerConnectionAction();

    public Action showLogAction = new ViewServerCpfAction();

    private Action filterAction = new ManageLicenseAction();

    private Action showHelpAction = new ImportDefinitionAction();

    private Action showSettingsAction = new ExportDefinitionAction();

    private Action showAboutAction = new TipOfTheDayAction();
}
