/*
 * Builds and runs the application's main window and acts as the hub that the menus, the server
 * tree and the content panels call back into. The constructor applies the stored look and feel,
 * builds the frame, the status display, the tree controller, the menu actions and the task panes,
 * and then shows the window. main stores the single instance and starts a startup task on the
 * shared thread pool. Content panels opened from tree nodes are tracked in openPanels by their
 * displayed component, so the title update, closing and exit code can find the owning NodeContent
 * again. Windows registry lookups drive the import of a local installation and the launch of its
 * studio and terminal executables, whose paths are kept in the user preferences.
 */
package de.velvonia.gui;

import de.velvonia.core.AppContext;
import de.velvonia.gui.actions.MenuActions;
import de.velvonia.gui.controls.ContentPanel;
import de.velvonia.gui.controls.util.ActionRegistry;
import de.velvonia.gui.dbtools.LicenseManager;
import de.velvonia.gui.editor.SqlConsoleController;
import de.velvonia.gui.editor.SqlConsolePanel;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.UserPreferences;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTipOfTheDay;

/**
 * Main controller of the application window.
 */
public final class MainController
  implements ChangeListener
{
  /**
   * The <tt>UserPreferences</tt> of the current user.
   */
  public UserPreferences serverConfig = null;
  /**
   * Preference node for the package of PreferencesAnchor; it holds the look and feel, the cached
   * executable paths, and it is also handed to the tip dialog and the action registry.
   */
  public Preferences prefs = null;

  /**
   * A <tt>StatusDisplay</tt> component, that shows status messages in the main frame.
   */
  public StatusDisplay navigator;
  /**
   * Wraps the navigator tree; the static helpers reach the selected server through this field of
   * the singleton.
   */
  public ServerTreeController treeManager;
  public MenuActions actions;

  /**
   * Passed to CacheServerFacade when that is created lazily, and asked by openCacheTerminal
   * whether a server is a local instance.
   */
  public LicenseManager sessionChecker;

  /**
   * Hidden by initTaskPanes until code elsewhere makes it visible.
   */
  public JXHyperlink tipLink = new JXHyperlink();
  JXHyperlink docsLink = new JXHyperlink();

  /**
   * Set only in main, after the constructor has returned, so code running inside the constructor
   * gets null here; runnables posted with invokeLater run later and do see the instance.
   */
  public static MainController getInstance() { return instance; }
  static MainController instance = null;

//------------------------------------------------------------------------------------------------
  /**
   * Reacts on ChangeEvents, and resets the title of the Frame.
   */
  @Override
  public void stateChanged(ChangeEvent event)
  {
    // Always passes null, so every change event resets the title to the plain window title.
    updateTitle(null);
  }

//------------------------------------------------------------------------------------------------
  public boolean isUiEnabled()
  {
    // The UI counts as enabled exactly while the frame's data inspector is visible.
    return mainFrame.isDataInspectorVisible();
  }

  public void setPanelContent(Object content)
  {
    // The cast holds because getContentPanel only ever creates a ContentPanel.
    ContentPanel cp = (ContentPanel) this.getContentPanel();
    cp.setContent(content);
  }

  public void showMainFrame()
  {
    // Showing the inspector again when it is already visible is skipped.
    if (!isUiEnabled())
    {
      mainFrame.showDataInspector();
    }
  }


  public JComponent getContentPanel()
  {
    // Created on first use and then reused for the whole session.
    if (null == contentPanel) {
      contentPanel = new ContentPanel();
    }
    return contentPanel;
  }


  private TreePanelController sessionInfo = null;
  public TreePanelController getSessionInfo()
  {
    // Lazily created on first request; later calls return the same controller.
    if (sessionInfo == null) {
      sessionInfo = new TreePanelController();
    }
    return sessionInfo;
  }


//------------------------------------------------------------------------------------------------
  private ExecutorService executorService = null;
  public ExecutorService getExecutor()
  {
    // One cached thread pool is shared by the update check, the exit runnable and the startup task
    // started in main.
    if (null == executorService) {
      executorService = Executors.newCachedThreadPool();
    }
    return executorService;
  }

//------------------------------------------------------------------------------------------------
  /**
   * Sets the look and feel, creates the main frame with all needed TaskPanes and shows it.
   */
  public MainController()
  {
    // Must be read first because the look-and-feel name below comes from it.
    prefs = Preferences.userNodeForPackage(PreferencesAnchor.class);

    try
    {
      // Falls back to the platform's system look and feel when nothing has been stored yet.
      String laf = prefs.get("lookAndFeel", UIManager.getSystemLookAndFeelClassName());

      // Set before the frame is built so that the new components pick up this look and feel.
      UIManager.setLookAndFeel(laf);

      mainFrame = new MainFrame();
      mainFrame.viewMenu.addSeparator();

      LookAndFeelMenuBuilder lnfb = new LookAndFeelMenuBuilder();
      // Gets the current look-and-feel name so the menu can mark the active entry.
      mainFrame.viewMenu.add(lnfb.buildLookAndFeelMenu(laf));

      navigator = new StatusDisplay(mainFrame.statusLabel, mainFrame.outputArea);
      treeManager = new ServerTreeController(mainFrame.navigatorTree);
      // The actions must exist before initTaskPanes, which adds them to the task panes.
      actions = new MenuActions(mainFrame.fileMenu, mainFrame.helpMenu, mainFrame.toolsMenu, mainFrame.serverMenu, mainFrame.toolBar);

      initTaskPanes();

      //Frame size, limited to the screen size.
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension frameSize = this.getFrame().getSize();
      if (frameSize.height > screenSize.height)
      {
        frameSize.height = screenSize.height;
      }
      if (frameSize.width > screenSize.width)
      {
        frameSize.width = screenSize.width;
      }

      // Any exception that no other code catches, on any thread, goes to the error reporter.
      Thread.setDefaultUncaughtExceptionHandler(de.velvonia.gui.ErrorReporter.getInstance());

      mainFrame.setIconImage(IconManager.cmIcon.getImage());
      mainFrame.aboutItem.setAction(new EnableAction(this, "Tip of the Day"));

      ActionRegistry actionRegistry = new ActionRegistry();
      actionRegistry.install(mainFrame, prefs);

      // The frame is shown first; DisableRunnable is queued on the event thread, so it runs only
      // after this constructor has finished.
      this.getFrame().setVisible(true);
      SwingUtilities.invokeLater(new DisableRunnable(this));

      this.mainFrame.navigatorTree.requestFocusInWindow();

      // Closing the window no longer hides or disposes it by itself; the window listener added in
      // main has to handle the close.
      mainFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    }
    catch (Throwable e)
    {
      // Checked exceptions from the setup pass through unchanged even though the constructor does
      // not declare them.
      throw sneakyThrow(e);
    }
  }

  /**
   * Rethrows the given throwable unchanged, without declaring it.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // The unchecked cast lets a checked Throwable leave a method that declares none; the return
    // type only lets callers write throw, since this line never returns.
    throw (T) thrown;
  }

//------------------------------------------------------------------------------------------------
  private void showTipOfTheDay(final boolean force)
  {
    // The index is random in 1 to count minus 1; with 5 tips it is 1 to 4, so tip 0 is never
    // chosen, and nextInt throws when there are fewer than 2 tips.
    CacheTipsModel model = new CacheTipsModel();
    JXTipOfTheDay tipOfTheDay = new JXTipOfTheDay();
    tipOfTheDay.setModel(model);
    int i = new Random().nextInt(model.getTipCount() - 1) + 1;
    tipOfTheDay.setCurrentTip(i);

    // force is passed on to the dialog together with the preferences.
    tipOfTheDay.showDialog(this.getFrame(), prefs, force);
  }

//------------------------------------------------------------------------------------------------
  private void updateTitle(Component obj)
  {
    // Only components registered by openPanel give a panel-specific title; any other component, or
    // null, resets the title.
    if ((obj != null) && openPanels.containsKey(obj))
    {
      NodeContent nc = (NodeContent) openPanels.get(obj);
      // For example, a window title "Monitor" and a panel title "Processlist@dev" give "Monitor
      // Processlist@dev", with two spaces in between.
      mainFrame.setTitle(MainFrame.windowTitle + "  " + nc.getTitle());
    }
    else
    {
      resetTitle();
    }
  }

//------------------------------------------------------------------------------------------------
  private void initTaskPanes()
  {
    // The query and navigation panes are marked special and stay expanded; the three panes after
    // them start collapsed.
    JXTaskPane queryTP = new JXTaskPane();
    queryTP.setTitle("Execute Query");
    queryTP.setSpecial(true);
    queryTP.setIcon(IconManager.sqlIcon);
    queryTP.add(actions.executeQueryAction);
    queryTP.add(actions.openQueryAction);
    queryTP.add(actions.saveQueryAction);
    mainFrame.taskPaneContainer.add(queryTP);

    JXTaskPane navigatorTP = new JXTaskPane();
    navigatorTP.setTitle("Navigation");
    navigatorTP.setSpecial(true);
    navigatorTP.setIcon(IconManager.navigationIcon);
    navigatorTP.add(actions.navigateAction);
    mainFrame.taskPaneContainer.add(navigatorTP);

    JXTaskPane linkTP = new JXTaskPane();
    linkTP.setTitle("Manage Connections");
    linkTP.add(actions.addConnectionAction);
    linkTP.add(actions.removeConnectionAction);
    linkTP.setCollapsed(true);
    mainFrame.taskPaneContainer.add(linkTP);

    final JXTaskPane connTP = new JXTaskPane();
    connTP.setTitle("Manage Caché Server");
    connTP.add(actions.serverStatusAction);
    connTP.add(actions.serverProcessesAction);
    connTP.add(actions.serverLocksAction);
    connTP.add(actions.serverJournalAction);
    connTP.add(actions.serverLicenseAction);
    connTP.add(actions.serverConfigAction);
    connTP.setCollapsed(true);
    mainFrame.taskPaneContainer.add(connTP);

    JXTaskPane portalTP = new JXTaskPane();
    portalTP.setTitle("Caché Portal");
    portalTP.add(actions.portalAction);
    portalTP.add(actions.portalDocsAction);
    portalTP.setCollapsed(true);
    mainFrame.taskPaneContainer.add(portalTP);

    tipLink.setVisible(false);
    mainFrame.taskPaneContainer.add(tipLink);
    mainFrame.taskPaneContainer.add(docsLink);
  }

//------------------------------------------------------------------------------------------------
  /**
   * Returns the server of the selected ServerNode.
   *
   * @return The server of the selected ServerNode, or null if none is selected.
   */
  public static Server getSelectedServer()
  {
    // Static access through the singleton, so it must not be called before main has set the
    // instance.
    ServerNode server = getInstance().treeManager.selectedServer();
    if (null == server) {
      return null;
    } else {
      return server.getServer();
    }
  }

//------------------------------------------------------------------------------------------------
  /**
   * The <tt>CacheServerFacade</tt>, created by <tt>getServiceConnector()</tt>.
   */
  CacheServerFacade serviceConnector;
  /**
   * The main frame of the control.
   */
  MainFrame mainFrame;

  private ContentPanel contentPanel;

  /**
   * Maps each displayed component to the NodeContent that produced it; filled by openPanel and
   * emptied by closePanel, closeTreeNode and exit.
   */
  private Map openPanels = new HashMap();

//================================================================================================
  //Menu-Action implementations

//------------------------------------------------------------------------------------------------
  final void checkStartup()
  {
    // Off Windows the whole method returns here, so the update check below is skipped as well.
    if (!MainController.isWindows()) {
      return;
    }

    // Offers an import only when there is exactly one group and it has no servers; serverConfig
    // must already be set when this runs.
    if (serverConfig.getGroups().length == 1 && serverConfig.getGroups()[0].getServers().length == 0)
    {
      if (JOptionPane.showConfirmDialog(
              mainFrame,
              "Register a server from Caché Server Manager _connection list?",
              "Register server?",
              JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
      {
        importLocalCache();
      }
    }

    if (UpdateChecker.isUpdateCheckEnabled()) {
      getInstance().getExecutor().submit(new UpdateCheckRunnable(this));
    }
  }

  final void setTitleLater(String text)
  {
    // Queued on the event thread so the text is applied there even when the caller runs on a
    // worker thread.
    SwingUtilities.invokeLater(new DownloadLinkRunnable(this, text));
  }


  // step1: get all local Cache instances
  // step2: register one of them

  /**
   * Populates information from local system to Cache Monitor server config.
   * Imports local instances to Cache Monitors server config.
   */

  public void importLocalCache()
  {
    if (!MainController.isWindows())
    {
      StatusDisplay.showErrorDialog("No Windows OS found", "Import local Caché works only on a Windows system");
      return;
    }

    if (!MainController.is64Bit())
    {
      StatusDisplay.showErrorDialog("Can't import", "Import works only in 64Bit Windows.");
    }

    try
    {
      // Filled step by step from the registry and added to the tree only if every step succeeds;
      // any exception goes to the error reporter and nothing is added.
      Server s = new Server();

      String sel = selectCacheInstallation();
      if (sel == null)
      {
        // Returns without an error dialog when the user cancels the selection;
        // selectCacheInstallation shows its own dialog when no installation exists.
        return;
      }
      else
      {
        s.setLogicalName(sel);
      }

      // read server user name and version from registry

      String userName = RegistryReader.readValue(1 << 31 | 1,
              "Software\\InterSystems\\Cache\\Servers\\" + sel,
              "Server User Name"
              );

      // A missing or blank user name falls back to a default user and password, with the password
      // stored in encoded form.
      if ((userName == null) || (userName.trim().length()) <= 0)
      {
        userName = "_SYSTEM";
        s.setUser(userName);
        s.setPasswd(PasswordCipher.encrypt("SYS"));
        s.setPwdIsEncoded(true);
      }
      else
      {
        s.setUser(userName);
      }

      String key = "SOFTWARE\\Wow6432Node\\InterSystems\\Cache\\Configurations\\" + sel;
      String value = "Version";
      // The version comes from the Configurations key, while the address and ports below come from
      // the Servers key of the same name.
      s.setVersionInfo((String) RegistryReader.readValues(-2147483646, key).get(value));

      key = "SOFTWARE\\Wow6432Node\\InterSystems\\Cache\\Servers\\" + sel;
      String webSrvPort = RegistryReader.readValue(-2147483646, key, "WebServerPort");
      String port = RegistryReader.readValue(-2147483646, key, "Port");
      s.setIP(RegistryReader.readValue(-2147483646, key, "Address"));
      s.setPort(port);
      s.setWebserverport(webSrvPort);

      List l = AppContext.getInstance().getDriverVersions();
      // The first four characters of the version are the search key; for example "2018.1.2" gives
      // "2018", and a null or shorter version throws here and is reported by the catch.
      String prefix = s.getVersionInfo().substring(0, 4);

      for (Iterator it = l.iterator(); it.hasNext(); )
      {
        String drv = (String) it.next();
        // The first driver version whose text contains the prefix wins; if none matches, the
        // driver version is left unset.
        if (drv.contains(prefix))
        {
          s.setDriverVersion(drv);
          break;
        }
      }

      // With null passed as the group, the choice of group is left to addServerToGroup.
      treeManager.addServerToGroup(s, null);
    }
    catch (Exception e)
    {
      ErrorReporter.reportException(e);
    }
  }

  private String selectCacheInstallation()
          throws IllegalAccessException, InvocationTargetException
  {

    String localizationMacro = "SOFTWARE\\Wow6432Node\\InterSystems\\Cache\\Configurations";
    // Each subkey name under this key is one installation name.
    List subKeys = RegistryReader.readSubKeys(-2147483646, localizationMacro);
    String sel = null;

    if ((subKeys == null) || (subKeys.size() == 0))
    {
      StatusDisplay.showErrorDialog("Nothing found", "No local Caché instllation found");
      return null;
    }

    // With exactly one installation it is taken without asking; with several, a dialog offers them
    // with the first preselected.
    if (subKeys.size() > 1)
    {
      Object[] installations = subKeys.toArray();
      Object selection = JOptionPane.showInputDialog(
              mainFrame,
              "Select a Caché installation",
              "Select Caché",
              JOptionPane.QUESTION_MESSAGE,
              null,
              installations,
              subKeys.get(0));

      if (selection == null)
      {
        // Cancelling the dialog returns null, which every caller treats as a reason to stop.
        return null;
      }
      else
      {
        sel = selection.toString();
      }
    }
    else
    {
      sel = (String) subKeys.get(0);
    }

    return sel;
  }

  public static boolean isWindows()
  {
    String os = System.getProperty("os.name");
    boolean isWin;

    // A simple substring test on os.name, so any name containing "Windows" counts.
    if (os.contains("Windows"))
    {
      isWin = true;
    }
    else
    {
      isWin = false;
    }
    return isWin;
  }

  public static boolean is64Bit()
  {
    boolean is64bit;

    if (System.getProperty("os.name").contains("Windows"))
    {
      // On Windows the environment variable ProgramFiles(x86) is used as the sign of a 64-bit
      // system; elsewhere os.arch is checked for "64".
      is64bit = (System.getenv("ProgramFiles(x86)") != null);
    }
    else
    {
      is64bit = (System.getProperty("os.arch").indexOf("64") != -1);
    }

    return is64bit;
  }

  final void exit()
  {
    // Each open content is deactivated and disposed in turn before the frame is hidden.
    Iterator it = this.openPanels.entrySet().iterator();
    while (it.hasNext())
    {
      Map.Entry pair = (Map.Entry) it.next();
      NodeContent cont = (NodeContent) pair.getValue();
      try
      {
        cont.deactivate(false);
        cont.dispose();
      }
      catch (PropertyVetoException pve)
      {
        // A veto stops the exit with the window still visible; contents handled before the vetoing
        // one stay disposed and remain in openPanels.
        return;
      }
    }

    this.getFrame().setVisible(false);
    ExitRunnable runnable = new ExitRunnable(this);
    // The rest of the shutdown runs on the shared pool, after the frame has been hidden.
    this.getExecutor().execute(runnable);
  }

//------------------------------------------------------------------------------------------------
  /**
   * Returns a value which indicates, if the service is connected.
   *
   * @return a value which indicates, if the service is connected.
   */
  final boolean isServiceConnected()
  {
    // True once getServiceConnector has created the facade; nothing here sets it back to null.
    return null != this.serviceConnector;
  }

//------------------------------------------------------------------------------------------------
  //Open panel actions

//------------------------------------------------------------------------------------------------
  /**
   * Opens the desired content panel (table, query, etc.).
   */
  public void openPanel(NodeContent panel, CacheTreeNode node)
  {
    if (null == panel)
    {
      // A null panel clears the content area instead of opening anything.
      this.mainFrame.showContent(null, null, null, null, null);
      return;
    }

    try
    {
      // The panel is attached to this controller before it builds its component.
      panel.attachTo(this);
      JComponent component = panel.openPanel(node);

      // Registered under its component so that title updates and closePanel can find the panel
      // again.
      this.openPanels.put(component, panel);

      // The cache key is read before the subtitle and title; in AbstractMonitorItem this first
      // call is what fills in the title and subtitle.
      final String key = panel.getCacheKey();
      final Icon icon = panel.getTreeNode().getIcon();
      final String tooltip = panel.getSubtitle();
      final JComponent content = component;
      final String identifier = panel.getTitle();
      this.mainFrame.showContent(key, icon, tooltip, content, identifier);

      if (component instanceof SqlConsolePanel)
      {
        final SqlConsolePanel panel2 = (SqlConsolePanel) component;
        // Focus is requested later on the event thread, after the new tab has been shown.
        SwingUtilities.invokeLater(new FocusRequestRunnable(this, panel2));
      }
    }
    catch (Exception exc)
    {
      ErrorReporter.reportException(exc);
    }
  }

  /**
   * Shows the specified content in the main frame.
   *
   */
  public void addTab(String key,
                     Icon icon,
                     String tooltip,
                     JComponent content,
                     String identifier
  )
  {
    // Goes straight to the frame without adding anything to openPanels, so such tabs do not take
    // part in title updates, closePanel or exit.
    this.mainFrame.showContent(key, icon, tooltip, content, identifier);
  }

//------------------------------------------------------------------------------------------------

  boolean closePanel(Component component)
  {
    // Components that were never registered, and contents that are not SqlConsoleController,
    // return true and stay in the map unchanged.
    if (this.openPanels.containsKey(component))
    {
      NodeContent nc = (NodeContent) this.openPanels.get(component);
      if (nc instanceof SqlConsoleController)
      {
        try
        {
          nc.deactivate(false);
          nc.dispose();
        }
        catch (PropertyVetoException e)
        {
          // A veto keeps the panel open and registered, and false tells the caller not to close
          // the tab.
          return false;
        }

        // Detached and unregistered only after deactivation and disposal succeeded.
        nc.detachFrom(this);
        this.openPanels.remove(component);
      }
    }
    return true;
  }

//------------------------------------------------------------------------------------------------
  public Server getServer(String serverName) {
    return this.serverConfig.getServer(serverName); 
  }

//------------------------------------------------------------------------------------------------
  public void closeServerNode(final ServerNode s)
  {
    // first, collapse server node
    instance.treeManager.collapseNode(s);
    // The node is marked disconnected before its contents are closed and the server node is
    // reloaded.
    s.setConnected(false);
    closeTreeNode(s);
    instance.treeManager.reloadServer(s);
    // With the server closed, the server actions are disabled until activateNode enables them
    // again.
    this.actions.setServerActionsEnabled(false);
  }

  private void closeTreeNode(DefaultMutableTreeNode s)
  {
    // Only user objects that are NodeContent are closed; the children are handled below in either
    // case.
    Object o = s.getUserObject();
    if (o instanceof NodeContent) {
      NodeContent nodeContent = (NodeContent) o;
      if (nodeContent.isActive()) {
        // Calling openPanel with null is how the content's component is obtained for removal from
        // openPanels and from the frame.
        JComponent c = nodeContent.openPanel((CacheTreeNode) null);
        this.openPanels.remove(c);
        JComponent content = c;
        try {
          this.mainFrame.removeContent(nodeContent.getCacheKey(), content);
        } catch (Exception e) {
          // A failure to remove the tab is printed and does not stop the traversal.
          e.printStackTrace();
        }
      }
      // Every NodeContent is disposed, whether or not it was active.
      nodeContent.dispose();
    }
    int n = s.getChildCount();
    // Depth first: a node's own content is closed before those of its children.
    for (int i=0; i<n; i++) {
      closeTreeNode((DefaultMutableTreeNode) s.getChildAt(i));
    }
  }

//------------------------------------------------------------------------------------------------
  //Change content actions

//------------------------------------------------------------------------------------------------
  /**
   * Enables the server actions and expands the node, if requested.
   */
  public void activateNode(ServerNode n, boolean expand)
  {
    this.actions.setServerActionsEnabled(true);

    if (expand) {
      instance.treeManager.expandNode(n);
    }
  }

//------------------------------------------------------------------------------------------------

  public static void refreshMonitor(String monitor, Object name)
  {
    // A server must be selected, since snode is used without a check.
    ServerNode snode = instance.treeManager.selectedServer();

    // Only "Processlist" and "Locktable" are handled; any other monitor name does nothing.
    if (monitor.equals("Processlist"))
    {
      for (int i = 0;i < snode.getChildCount();i++)
      {
        // Looks for a child named "Management", ignoring case, and inside it for the child named
        // after the monitor, which is then selected and given the selection.
        if (snode.getChildAt(i).toString().equalsIgnoreCase("Management")) {
          TreeNode ans = snode.getChildAt(i);

          for (int a = 0;a < ans.getChildCount();a++)
          {
            if (ans.getChildAt(a).toString().equalsIgnoreCase("Processlist"))
            {
              CacheTreeNode cache = (CacheTreeNode) ans.getChildAt(a);
              instance.treeManager.selectNode(cache);
              NodeContent nc = (NodeContent) cache.getUserObject();
              nc.setSelection(name);
            }

          }

        }
      }
    }
    else if (monitor.equals("Locktable"))
    {
      // Same search as above, but for the "Locktable" child.
      for (int i = 0;i < snode.getChildCount();i++)
      {
        if (snode.getChildAt(i).toString().equalsIgnoreCase("Management")) {
          TreeNode ans = snode.getChildAt(i);

          for (int a = 0;a < ans.getChildCount();a++)
          {
            if (ans.getChildAt(a).toString().equalsIgnoreCase("Locktable"))
            {
              CacheTreeNode cache = (CacheTreeNode) ans.getChildAt(a);
              instance.treeManager.selectNode(cache);
              NodeContent nc = (NodeContent) cache.getUserObject();
              nc.setSelection(name);
            }

          }

        }
      }
    }
  }

//------------------------------------------------------------------------------------------------
  public void centerWindow(Window window)
  {
    Dimension dlgSize = window.getPreferredSize();
    Dimension mySize = this.mainFrame.getSize();
    Point myLocation = this.mainFrame.getLocation();
    // For example, a frame of 800x600 at (100,50) and a window of 400x200 give (300,250); a window
    // larger than the frame ends up above and to the left of it.
    window.setLocation(
            (mySize.width - dlgSize.width) / 2 + myLocation.x,
            (mySize.height - dlgSize.height) / 2 + myLocation.y
    );
  }

//================================================================================================
  //Getter

//------------------------------------------------------------------------------------------------
  public Window getFrame()
  {
    return mainFrame;
  }

//------------------------------------------------------------------------------------------------
  /**
   * Returns the used <tt>CacheServerFacade</tt>.
   *
   * @return The used <tt>CacheServerFacade</tt>.
   */
  public CacheServerFacade getServiceConnector()
  {
    // Created on first request with the frame's progress bar, status label and the session checker
    // as it is at that time.
    if (null == this.serviceConnector)
    {
      this.serviceConnector = new CacheServerFacade(this.mainFrame,
              this.mainFrame.progressBar,
              this.mainFrame.statusLabel,
              this.sessionChecker);
    }
    return this.serviceConnector;
  }

//------------------------------------------------------------------------------------------------
  /**
   * Returns the SqlConsoleController of the active query analyzer.
   *
   * @return The SqlConsoleController, or null if no query analyzer is active.
   */
  public SqlConsoleController getSqlControl()
  {
    SqlConsolePanel activePanel = this.getActiveQueryAnalyzer();

    if (null == activePanel)
    {
      return null;
    }
    else
    {
      // The controller is found through the "SQLMAINCTRL" property of the editor's document, not
      // through openPanels.
      return (SqlConsoleController) activePanel.editor
              .getDocument()
              .getProperty("SQLMAINCTRL");
    }
  }

//------------------------------------------------------------------------------------------------
  /**
   * Returns the ActiveQueryAnalyzer component.
   *
   * @return ActiveQueryAnalyzer
   */
  private SqlConsolePanel getActiveQueryAnalyzer()
  {
    // Only the component selected in the frame is considered; a console panel in another tab is
    // not found.
    Component consoleComp = mainFrame.getSelectedComponent();
    if (consoleComp instanceof SqlConsolePanel)
    {
      return (SqlConsolePanel) consoleComp;
    }
    else
    {
      return null;
    }
  }

//------------------------------------------------------------------------------------------------
  /**
   * Resets the title of the main frame to the window title.
   */
  public void resetTitle()
  {
    this.mainFrame.setTitle(this.mainFrame.windowTitle);
  }

  public void appendTitle(String text)
  {
    // The text is kept in the window title, so repeated calls keep adding to it.
    this.mainFrame.windowTitle += text;
    this.resetTitle();
  }

//------------------------------------------------------------------------------------------------
  /**
   * Sends query text to the active QueryAnalyzer panel.
   * In case of 'R', the previous entered query text will be overwritten.
   * In case of 'A', text will be appended after the existing query text.
   * In case of 'I', text will be inserted.
   * If no query analyzer is active, an error dialog will be displayed.
   */

  public void applyQueryText(String text, char insertMode)
  {
    SqlConsolePanel activeQA = this.getActiveQueryAnalyzer();

    if (null == activeQA)
    {
      StatusDisplay.showErrorDialog(
              "No Query Analyzer selected", "Please open query analyzer and try again");
      return;
    }

    // 'R' replaces the editor text, 'A' appends it after a newline, 'I' inserts it; any other
    // character only requests focus later and ignores the text.
    switch (insertMode)
    {
      case 'R':
        activeQA.editor.setText(text);
        return;

      case 'A':
        activeQA.appendText("\n" + text);
        return;

      case 'I':
        activeQA.insertText(text);
        return;

      default:
        SwingUtilities.invokeLater(new AltFocusRequestRunnable(this, activeQA));
        return;
    }
  }

//------------------------------------------------------------------------------------------------
  /**
   * Starts Caché Studio, connected to the selected server if there is one.
   * The path of the executable is taken from the registry once and kept in the preferences.
   */
  public void openCacheStudio()
  {
    if (isWindows() && is64Bit())
    {
      try
      {
        // "?" marks a path not yet resolved; after the first successful lookup the stored path is
        // used, and the registry is not read again.
        String exe = this.prefs.get("cache_studio", "?");
        if (exe.equalsIgnoreCase("?"))
        {
          String sel = selectCacheInstallation();
          if (sel == null)
          {
            return;
          }
          // The empty value name reads the default value of the installation's Directory subkey.
          String dir = RegistryReader.readValue(-2147483646,
                  "SOFTWARE\\Wow6432Node\\InterSystems\\Cache\\Configurations\\" + sel + "\\Directory", "");
          exe = dir + "\\bin\\CStudio.exe";
          this.prefs.put("cache_studio", exe);
        }

        ServerNode node = getInstance().treeManager.selectedServer();
        if (node == null)
        {
          Runtime.getRuntime().exec(new String[]{exe});
        }
        else
        {
          String serverArg = "/server=cn_iptcp:" + node.getServer().getIP() + "[" + node.getServer().getPort() + "]::";
          // The executable and its argument are passed as an array, so no command line has to be
          // built and split.
          Runtime.getRuntime().exec(new String[]{exe, serverArg});
        }
      }
      catch (Exception e)
      {
        ErrorReporter.reportException(e);
      }
      // Failures have already been reported, so the platform error below is shown only off 64-bit
      // Windows.
      return;
    }
    StatusDisplay.showErrorDialog("No 64Bit Windows OS found", "Open Caché Studio works only on a 64Bit Windows system");
  }

  /**
   * Starts the Caché Terminal, connected to the selected server if there is one.
   * The path of the executable is taken from the registry once and kept in the preferences.
   */
  public void openCacheTerminal()
  {
    if (isWindows() && is64Bit())
    {
      try
      {
        // Uses its own preference key, so the terminal path is resolved and stored separately from
        // the studio path.
        String exe = this.prefs.get("cache_term", "?");
        if (exe.equalsIgnoreCase("?"))
        {
          String sel = selectCacheInstallation();
          if (sel == null)
          {
            return;
          }
          String dir = RegistryReader.readValue(-2147483646,
                  "SOFTWARE\\Wow6432Node\\InterSystems\\Cache\\Configurations\\" + sel + "\\Directory", "");
          exe = dir + "\\bin\\CTerm.exe";
          this.prefs.put("cache_term", exe);
        }

        ServerNode node = getInstance().treeManager.selectedServer();
        if (node == null)
        {
          Runtime.getRuntime().exec(new String[]{exe});
        }
        else
        {
          String consoleArg;
          // A local instance is reached by its logical name; any other server is reached by its
          // address on port 23.
          if (getInstance().sessionChecker.isLocalInstance(node.getServer()))
          {
            consoleArg = "/console=cn_ap:" + node.getServer().getLogicalName();
          }
          else
          {
            consoleArg = "/console=cn_iptcp:" + node.getServer().getIP() + "[23]";
          }
          Runtime.getRuntime().exec(new String[]{exe, consoleArg});
        }
      }
      catch (Exception e)
      {
        ErrorReporter.reportException(e);
      }
      return;
    }
    StatusDisplay.showErrorDialog("No 64Bit Windows OS found", "Open Caché Terminal works only on a 64Bit Windows system");
  }

//------------------------------------------------------------------------------------------------

  public static void main(String[] args)
  {
    try
    {
      // The static instance is set only after the constructor has finished.
      MainController ctrl = instance = new MainController();
      getInstance().getFrame().addWindowListener(new MainWindowCloseListener());


      String homePath = null;
      // A home path is used only when there are exactly two arguments and the first is "homepath"
      // in any case; otherwise null is passed.
      if (args.length == 2 && args[0].equalsIgnoreCase("homepath"))
      {
        homePath = args[1];
      }
      ExecutorService es = ctrl.getExecutor();
      StartupTask task = new StartupTask(homePath);
      es.execute(task);
      task.setListener(new ControllerActionListener());
    }
    catch (Exception e)
    {
      ErrorReporter.reportException(e);
    }

  }


}
