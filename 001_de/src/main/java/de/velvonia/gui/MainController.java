/*
 * Central singleton of the desktop GUI. main builds it on the Swing event thread, where the
 * constructor loads file-backed preferences, applies font scaling and look and feel, and builds
 * the frame, menus, navigator and status bar. A StartupTask then runs on the shared executor and
 * calls checkStartup when it finishes. openTabs maps each tab component to its SessionView so
 * closeTab, closeTabView and clearNode can find and release views. shutdown saves sessions, window
 * state and preferences on a background thread and exits the process.
 */
package de.velvonia.gui;

import de.velvonia.FilePreferencesFactory;
import de.velvonia.gui.access.LicenseManager;
import de.velvonia.gui.actions.ActionManager;
import de.velvonia.gui.actions.NewQueryAction;
import de.velvonia.gui.controls.DetailPanel;
import de.velvonia.gui.controls.window.WindowStateManager;
import de.velvonia.gui.editor.SqlEditorTab;
import de.velvonia.gui.editor.SqlResultPanel;
import de.velvonia.gui.favorites.FavoritesPanel;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;
import de.ixdb.cachemonitor.config.UserPreferences;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public final class MainController implements ChangeListener
{
  /**
   * Set only in main; static helpers such as getCurrentServer and sendToNode need it to be set
   * already.
   */
  static MainController instance = null;
  private final FavoritesPanel toolbarFactory;
  /**
   * Contains the Main Frame
   */
  private MainFrame mainFrame = null;
  public StatusDisplay statusBar;
  public NavigatorController navigator;
  public ActionManager menuBuilder;
  /*Containers for user preferences*/
  public UserPreferences userPreferences = null;
  /**
   * Static but assigned in the constructor, so it is null until a MainController exists; the HiDPI
   * toggle and shutdown read it.
   */
  public static Preferences preferences = null;
  /** The same preferences, under the name that part 002's classes use. */
  public Preferences prefs = null;
  /**
   * Created on demand by getMetadataCache; shutdown closes it only when it exists.
   */
  private ServerCacheManager metadataCache = null;
  private ExecutorService executor = null;
  private DetailPanel defaultPanel;
  public LicenseManager resourceLoader;
  /**
   * Mapping tab views with higher level views
   */
  private Map openTabs = new HashMap();
  /**
   * Lazily created start page.
   */
  private HistoryController startPage = null;
  /**
   * Global configuration settings
   */
  private Properties settings;
  /**
   * Created on demand by getCacheCleaner; hasCacheCleaner lets shutdown save it only if it was
   * ever opened.
   */
  private NotepadPanel cacheCleaner;

  // Main method  
  public static void main( final String[] args )
  {
    // When isWindows and focusRunningInstance both return true, no window is built and main
    // returns at once.
    if( com.client.desktop.support.platform.integration.WindowsArchitecture.isWindows() && com.client.desktop.support.platform.integration.WindowsArchitecture.focusRunningInstance() )
    {
      return;
    }
    // Invoke on Event Dispatching thread
    SwingUtilities.invokeLater( () ->
    {
      // Construction, listener setup and task launch all run on the event thread; any exception
      // from them is reported instead of propagating.
      try {
        // create MainWindow instance       
        instance = new MainController();
        // set listeners
        instance.getWindow().addWindowListener( new MainWindowCloseListener() );
        String applicationPath = null;
        // The path is taken only from exactly two arguments whose first is homepath in any case,
        // e.g. HOMEPATH /opt/app gives /opt/app; anything else passes null to StartupTask.
        if(args.length == 2)
        {
          if(args[0].equalsIgnoreCase( "homepath" ))
          {
            applicationPath = args[1];
          }
        }
        // Set before StartupTask starts, so code it runs sees this TokenMakerFactory system
        // property.
        System.setProperty( "TokenMakerFactory", "de.velvonia.gui.CMTokenMakerFactory" );
        StartupTask instanceA = new StartupTask( applicationPath );
        // checkStartup reads userPreferences and settings, which the constructor leaves unset, so
        // it waits for the task's finish callback.
        instanceA.setFinishListener( actionEvent -> instance.checkStartup() );
        // start async task
        MainController.getInstance().getExecutor().execute( instanceA );
      } catch (Exception e) {
        ErrorReporter.report( e );
      }
    } );
  }

  @SuppressWarnings ({"oracle.jdeveloper.java.unnecessary-cast", "unchecked"})
  public MainController() throws ClassNotFoundException, IllegalAccessException, InstantiationException, UnsupportedLookAndFeelException
  {
    // intercepts normal preferences
    System.setProperty( "java.util.prefs.PreferencesFactory", FilePreferencesFactory.class.getName() );
    // use the preferences file to store and read preferences        
    System.setProperty( "de.velvonia.FilePreferencesFactory.file", GuiUtils.PREFS_FILE );

    // Runs after the factory and file properties are set, so the import goes into the file-backed
    // store; a missing or unreadable file only prints a trace, and the getters below fall back to
    // their defaults.
    try
    {
      Preferences.importPreferences( new FileInputStream( new File( GuiUtils.PREFS_FILE ) ) );
    }
    catch ( Exception e )
    {
      e.printStackTrace();
    }
    // preferences node of the GUI package               
    preferences = Preferences.userNodeForPackage( GuiPreferences.class );
    prefs = preferences;

    // dirty ultra hidpi setting support, we try to scale up the complete ui
    if ( preferences.getBoolean( "HIDPI", false ) )
    {
      // Each font size is multiplied by 1.8 and truncated, e.g. 12 becomes (int)21.6 = 21. Scaling
      // happens only here, which is why the menu toggle asks for a restart.
      double widescreenFactor = 1.8d;

      for ( Map.Entry entry : UIManager.getDefaults().entrySet() )
      {
        Object key = entry.getKey();
        Object value = UIManager.get( key );

        // Only default entries holding a FontUIResource are rescaled; all other defaults are left
        // as they are.
        if ( value != null && value instanceof javax.swing.plaf.FontUIResource )
        {
          javax.swing.plaf.FontUIResource fr = (javax.swing.plaf.FontUIResource)value;
          javax.swing.plaf.FontUIResource f = new javax.swing.plaf.FontUIResource( fr.getFamily(), fr.getStyle(), (int)( (double)fr.getSize() * widescreenFactor ) );
          UIManager.put( key, f );
        }
      }
    }
    // set new look and feel

    String defaultLF = UIManager.getSystemLookAndFeelClassName();
    // A stored class name wins over the system look and feel; shutdown writes the current one
    // back, so the last choice persists.
    String lf = preferences.get( "lookAndFeel", defaultLF );

    // An unknown or unloadable class name throws out of the constructor; main reports it and no
    // window is built.
    UIManager.setLookAndFeel( lf );

    // Create components      

    mainFrame = new MainFrame();

    // The favorites panel is kept for addFavorite, and its dashboard is placed in the frame right
    // away.
    this.toolbarFactory = new FavoritesPanel();
    this.mainFrame.addDashboard( this.toolbarFactory.createDashboard() );

    // Setup status bar               

    this.statusBar = new StatusDisplay( mainFrame.statusLabel, mainFrame.outputArea );

    // Setup navigator                

    this.navigator = new NavigatorController( mainFrame.navigatorTree );

    // Setup menu builder             

    this.menuBuilder = new ActionManager( mainFrame.menuBar, mainFrame.topToolBar, mainFrame.toolBar );
    // These separators keep the look-and-feel submenu and the HiDPI toggle apart from the View
    // menu's other items.
    this.menuBuilder.getViewMenu().addSeparator();

    // add look and feel stuff            
    LookAndFeelMenuBuilder b = new LookAndFeelMenuBuilder();
    this.menuBuilder.getViewMenu().add( b.createMenu( lf ) );

    // add dpi-set stuff
    this.menuBuilder.getViewMenu().addSeparator();
    JCheckBoxMenuItem cb = new JCheckBoxMenuItem( "use HiDPI screen preferences", IconManager.getIcon( "widescreen.png" ) );
    cb.setSelected( preferences.getBoolean( "HIDPI", false ) );
    // The toggle flips the stored flag rather than reading the checkbox, and only informs the
    // user; fonts are not rescaled until the next start.
    cb.addActionListener( ( ActionEvent e ) ->
    {
      // switch states
      boolean dpiPref = preferences.getBoolean( "HIDPI", false );
      preferences.putBoolean( "HIDPI", !dpiPref );
      JOptionPane.showMessageDialog( MainController.getInstance().getWindow(),
              "Please restart Cach" + (char)233+" Monitor to take affect",
              "HiDPI settings changed",
              JOptionPane.INFORMATION_MESSAGE );
    } );
    this.menuBuilder.getViewMenu().add( cb );

    this.mainFrame.showFavorites( this.menuBuilder );
    // check size      
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frame = getWindow().getSize();

    if ( frame.height > screen.height )
    {
      frame.height = screen.height;
    }

    if ( frame.width > screen.width )
    {
      frame.width = screen.width;
    }

    // From here on, exceptions that no code catches on any thread, including the event thread, go
    // to ErrorReporter.
    Thread.setDefaultUncaughtExceptionHandler( ErrorReporter.getInstance() );
    // Initialise frame and show it  
    mainFrame.setIconImage( IconManager.getImage( "cm.png" ) );
    // The close button alone neither hides nor disposes the frame; closing is left to window
    // listeners such as the one main adds.
    mainFrame.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
    WindowStateManager p = new WindowStateManager();

    // Window state that shutdown saved into the same preferences node is applied before the frame
    // becomes visible.
    p.restore( mainFrame, preferences );
    getWindow().setVisible( true );
    // set focus to navigator tree for quick navigating with arrow keys
    mainFrame.navigatorTree.requestFocusInWindow();
  }

  public static MainController getInstance()
  {
    return instance;
  }

  /**
   * Returns the currently selected server or null if no server is selected
   */
  public static Server getCurrentServer()
  {
    // A missing server selection yields null rather than an exception.
    ServerNode node = MainController.getInstance().navigator.getSelectedServer();
    if ( null == node )
    {
      return null;
    }
    return node.getServer();
  }

  /**
   * Selects the Processlist or Locktable node below the "Management" folder
   * of the selected server and passes the given object to its view.
   */
  public static void sendToNode( String cacheClass, Object cacheClassProperty )
  {
    // Only children named Management (any case) directly under the selected server are searched,
    // and within them only direct children matching the target name. Each match is selected and
    // given the property.
    ServerNode node = MainController.instance.navigator.getSelectedServer();

    if ( node == null )
    {
      return;
    }

    // cacheClass is compared case-sensitively; any value other than Processlist or Locktable does
    // nothing.
    if ( cacheClass.equals( "Processlist" ) )
    {
      for ( int i = 0; i < node.getChildCount(); i++ )
      {
        if ( node.getChildAt( i ).toString().equalsIgnoreCase( "Management" ) )
        {
          TreeNode nnode = node.getChildAt( i );

          for ( int x = 0; x < nnode.getChildCount(); x++ )
          {
            if ( nnode.getChildAt( x ).toString().equalsIgnoreCase( "Processlist" ) )
            {
              // The matching child must be a CacheTreeNode whose user object is a SessionView; any
              // other type throws ClassCastException.
              CacheTreeNode cNode = (CacheTreeNode)( nnode.getChildAt( x ) );
              instance.navigator.selectNode( cNode );
              ( (SessionView)cNode.getUserObject() ).select( cacheClassProperty );
            }
          }
        }
      }
    }
    else if ( cacheClass.equals( "Locktable" ) )
    {
      // Same walk as the Processlist branch, matching Locktable children instead.
      for ( int i = 0; i < node.getChildCount(); i++ )
      {
        if ( node.getChildAt( i ).toString().equalsIgnoreCase( "Management" ) )
        {
          TreeNode nnode = node.getChildAt( i );

          for ( int x = 0; x < nnode.getChildCount(); x++ )
          {
            if ( nnode.getChildAt( x ).toString().equalsIgnoreCase( "Locktable" ) )
            {
              CacheTreeNode cNode = (CacheTreeNode)( nnode.getChildAt( x ) );
              instance.navigator.selectNode( cNode );
              ( (SessionView)cNode.getUserObject() ).select( cacheClassProperty );
            }
          }
        }
      }
    }
  }

  @Override
  public void stateChanged( ChangeEvent e )
  {
    // openTab registers this listener, so the source is the SessionView that changed; the window
    // title and the tab title are both refreshed from it.
    SessionView content = (SessionView)e.getSource();
    this.updateTitle( content );
    this.refreshTabTitle( content );
  }

  // Getters for components

  public boolean isReady()
  {
    // Ready only means the data inspector is visible; showFrame uses this to avoid showing it
    // again.
    return this.mainFrame.isDataInspectorVisible();
  }

  // View selection and update

  /**
   * Shows the given object in the default detail panel.
   */
  public void setPanelContent( Object content )
  {
    ( (DetailPanel)this.getDefaultPanel() ).setContent( content );
  }

  /**
   * Shows the tab view if it is hidden.
   */
  public void showFrame()
  {
    if ( !this.isReady() )
    {
      this.mainFrame.showDataInspector();
    }
  }

  /**
   * Returns the default view.
   */
  JComponent getDefaultPanel()
  {
    // Built once and reused, so every setPanelContent call goes to the same DetailPanel.
    if ( null == this.defaultPanel )
    {
      this.defaultPanel = new DetailPanel();
    }

    return this.defaultPanel;
  }

  /**
   * Returns the home page component.
   */
  HistoryController getStartPage()
  {
    // Built on the first request and then reused.
    if ( this.startPage == null )
    {
      this.startPage = new HistoryController();
    }

    return this.startPage;
  }

  /**
   * Returns the executor created in the main controller.
   */
  public ExecutorService getExecutor()
  {
    // A cached pool creates threads as needed; the startup task, the update check and the shutdown
    // work all share it.
    if ( null == this.executor )
    {
      this.executor = Executors.newCachedThreadPool();
    }

    return this.executor;
  }

  private void updateTitle( SessionView view )
  {
    // A null view falls back to the plain title instead of appending a tooltip.
    if ( view != null )
    {
      this.mainFrame.setTitle( "Cach" + (char)233+" Monitor  " + view.getTooltip() );
    }
    else
    {
      this.resetTitle();
    }
  }

  /**
   * Runs after startup: checks for updates and shows the result in the status bar,
   * offers to register a server if none is configured and restores the last sessions.
   */
  @SuppressWarnings ("unchecked")
  private void checkStartup()
  {
    // The version check runs on the executor so fetching version info does not block the event
    // thread; its result only reaches the status bar.
    if ( UpdateChecker.isCheckDue() )
    {
      MainController.getInstance().getExecutor().submit( () ->
      {
        try
        {
          VersionInfo v = UpdateChecker.fetchVersionInfo();

          // A fetched build equal to 20820 shows the up-to-date text, a larger one shows
          // v.message, and a smaller one shows formatMessage's text; e.g. build 20900 shows
          // v.message.
          if ( 20820 == v.build )
          {
            MainController.getInstance().showMessage( "Cach" + (char)233+" Monitor is up-to-date" );
          }
          else if ( 20820 < v.build )
          {
            MainController.getInstance().showMessage( v.message );
          }
          else
          {
            MainController.getInstance().showMessage( UpdateChecker.formatMessage( v.build, v.version ) );
          }
        }
        catch ( Exception unexpected )
        {
          // Failures of the check are only printed, so the rest of startup goes on.
          unexpected.printStackTrace();
        }
      } );
    }

    if ( com.client.desktop.support.platform.integration.WindowsArchitecture.isWindows() )
    {
      // The import is offered only for an untouched configuration: exactly one group with no
      // servers and no subgroups. userPreferences must already be set here.
      if ( this.userPreferences.getGroups().length == 1 && this.userPreferences.getGroups()[0].getServers().length == 0 && this.userPreferences.getGroups()[0].getGroups().length == 0 )
      {
        int r = JOptionPane.showConfirmDialog( this.mainFrame,
                "Register a server from Cach" + (char)233+" Server Manager connection list?",
                "Register server?",
                JOptionPane.YES_NO_OPTION );

        if ( JOptionPane.YES_OPTION == r )
        {
          ConnectionImporter importer = new ConnectionImporter();
          importer.importServers();
        }
      }
    }

    // Runs on every platform, after the optional update check and server import.
    this.restoreSessions();
  }

  private void showMessage( String message )
  {
    MainController.getInstance().statusBar.setLabelText( message );
  }

  private void restoreSessions()
  {
    // A missing setting counts as true; any value other than true (ignoring case), such as no,
    // turns restoring off.
    if ( !Boolean.valueOf( MainController.getInstance().getSettings().getProperty( "ui.remember_session", Boolean.TRUE.toString() ) ) )
    {
      return;
    }

    try
    {
      Session oldSession = Session.load();

      // no previous session   
      if ( oldSession == null )
      {
        return;
      }

      for ( Session session : (List<Session>)oldSession.getSessions() )
      {
        // Saved sessions whose connection name matches no navigator server are skipped.
        ServerNode node = this.navigator.findServerNode( session.getConnectionName() );

        if ( node != null )
        {
          Server server = node.getServer();
          // The tab is opened before loadBackup so the saved content goes into an editor that
          // already exists.
          SqlEditorTab controller = new SqlEditorTab( null, server, session.getNamespace() );
          this.openTab( controller, node );
          controller.loadBackup( session );
        }
      }
    }
    catch ( Exception e )
    {
      ErrorReporter.report( e );
    }
  }

  final void shutdown()
  {
    // Read once, then used below to decide which tabs are saved as sessions.
    boolean backup = Boolean.valueOf( MainController.getInstance().getSettings().getProperty( "ui.remember_session", Boolean.TRUE.toString() ) );
    final List<Session> sessions = new ArrayList();

    // remove previously stored session files                                 
    Session.delFiles();

    // Each open tab gets a new Session (only SQL editor tabs, when remembering is on) or null,
    // then removeSession. A PropertyVetoException on any tab returns at once: the window stays
    // open and nothing further is saved.
    for ( Map.Entry entry : (Set<Map.Entry>)this.openTabs.entrySet() )
    {
      SessionView sessionView = (SessionView)entry.getValue();

      try
      {
        Session session = null;

        // Only SQL editor tabs are backed up; other views get null and are just closed.
        if ( backup && sessionView instanceof SqlEditorTab )
        {
          session = new Session();
          sessions.add( session );
        }
        sessionView.setSession( session );
        sessionView.removeSession( session );
      }
      catch ( PropertyVetoException e )
      {
        return;
      }
    }

    // we have stored the editor contents, hide MainFrame    
    this.getWindow().setVisible( false );

    // Saving runs on the executor after the frame is hidden; each step's failure is only printed
    // or reported.
    Runnable runnable = () ->
    {
      try
      {
        // save current LookAndFeel                          
        MainController.preferences.put( "lookAndFeel", UIManager.getLookAndFeel().getClass().getName() );

        // Closed only if it was ever created, so shutdown never builds a cache just to close it.
        if ( this.hasMetadataCache() )
        {
          // close the metadata cache                      
          try
          {
            this.metadataCache.closeAll();
          }
          catch ( Exception e )
          {
            ErrorReporter.report( e );
          }
        }

        // reset the SQL history if it was created           
        if ( SqlHistory.hasInstance() )
        {
          SqlHistory.getInstance().reset();
        }

        // store window state                              
        WindowStateManager preferencesController = new WindowStateManager();
        preferencesController.save( mainFrame, preferences );
        // save workspace                                       
        mainFrame.saveWorkspace();

        // write preferences to file                                             
        try
        {
          // Exported after the look and feel and window state were put into preferences, so the
          // file holds them; the constructor imports this same file on the next start.
          MainController.preferences.exportNode( new FileOutputStream( new File( GuiUtils.PREFS_FILE ) ) );
        }
        catch ( Exception e )
        {
          e.printStackTrace();
        }

        // save notepad                                       
        if ( this.hasCacheCleaner() )
        {
          this.getCacheCleaner().save();
        }

        // save navigator preferences                     
        this.navigator.savePreferences();
        // save open editor sessions 
        if ( sessions.size() > 0 )
        {
          Session session = new Session();
          session.setSessions( sessions );
          session.save();
        }

        // Delete metadata cache directory if configured                      
        if ( ServerCacheManager.cacheDir.exists() && MainController.getInstance().getSettings().getProperty( "metadata.cache.deleteonexit", "false" ).equalsIgnoreCase( "true" ) )
        {
          java.nio.file.Files.walkFileTree( ServerCacheManager.cacheDir.toPath(), new FileDeleteVisitor( this.metadataCache ) );
        }
      }
      catch ( Exception e )
      {
        e.printStackTrace();
      }
      // Reached after the catch as well, so a failed save step does not keep the process alive.
      System.exit( 0 );
    };
    this.getExecutor().execute( runnable );
  }

  private boolean hasMetadataCache()
  {
    return null != this.metadataCache;
  }

  /**
   * Opens the tab views.
   */
  public void openTab( SessionView controller, CacheTreeNode node )
  {
    // A null or disconnected controller opens no tab; showContent is called with nulls instead.
    if ( controller == null || !controller.isConnected() )
    {
      this.mainFrame.showContent( null, null, null, null, null );
      return;
    }

    try
    {
      // Added before the component is built so stateChanged can follow the view; closeTab removes
      // it again.
      controller.addChangeListener( this );
      JComponent content = controller.createComponent( node );
      // This component is the key for closeTab; closeTabView and clearNode find it by calling
      // createComponent again, which needs createComponent to return the same component each time.
      this.openTabs.put( content, controller );

      String title = controller.getTitle();
      Icon icon = null;

      if ( controller.getContext() != null )
      {
        icon = controller.getContext().getIcon();
      }
      String tip = controller.getName();
      String tooltip = controller.getTooltip();
      // show the content                                     
      this.mainFrame.showContent( (String)title, icon, (String)tip, content, (String)tooltip );

      // put focus on the SQL Editor                          
      if ( content instanceof SqlResultPanel )
      {
        // Focus is requested later on the event thread, after the changes made by showContent have
        // been processed.
        final SqlResultPanel r = (SqlResultPanel)content;
        SwingUtilities.invokeLater( () ->
        {
          r.editor.requestFocus();
        } );
      }
    }
    catch ( Exception e )
    {
      // The listener and map entry added above stay in place if a later step fails.
      ErrorReporter.report( e );
    }
  }

  /**
   * Adds tab views.
   */
  public void addTab( String type, Icon icon, String titel, JComponent d, String tooltip )
  {
    this.mainFrame.showContent( type, icon, titel, d, tooltip );
  }

  /**
   * Updates tab views.
   */
  public void refreshTabTitle( SessionView controller )
  {
    // A null controller is ignored.
    if ( null == controller )
    {
      return;
    }

    String title = controller.getTitle();
    String tip = controller.getName();
    this.mainFrame.updateContentTitle( title, tip );
  }

  /**
   * Tab views are closed.
   */
  boolean closeTab( Component content )
  {
    // A component that is not in openTabs may always close. A view that vetoes removeSession makes
    // this return false and keeps its entry and listener.
    if ( this.openTabs.containsKey( content ) )
    {
      SessionView controller = (SessionView)this.openTabs.get( content );
      try
      {
        controller.setSession( null );
        controller.removeSession( null );
      }
      catch ( PropertyVetoException e )
      {
        return false;
      }
      controller.removeChangeListener( this );
      this.openTabs.remove( content );
    }
    return true;
  }

  public Server getServer( String sName )
  {
    return userPreferences.getServer( sName );
  }

  /**
   * Disconnects from the server.
   */
  public void disconnect( ServerNode node )
  {
    // The name is read first so both the success and the error messages can use it.
    String s = node.getLogicalName();
    try
    {
      // If this fails, the error goes to the status bar and the node is left as it was; only a
      // successful disconnect collapses the node, clears its views and turns the connected menu
      // state off.
      MainController.getInstance().getMetadataCache().disconnect( node.getServer() );
      this.statusBar.setLabelText( "disconnected " + s );
      this.statusBar.showText( "" );
    }
    catch ( Exception e )
    {
      e.printStackTrace();
      this.statusBar.setLabelText( "Error while disconnecting from " + s + " ! Error:" + e.getMessage() );
      return;
    }
    MainController.instance.navigator.collapseNode( (CacheTreeNode)node );
    node.setSuccess( false );
    // A null exclude means no view below the node is kept.
    this.clearNode( null, (DefaultMutableTreeNode)node );
    MainController.instance.navigator.refreshNode( node );
    this.menuBuilder.setConnectedState( false );
  }

  /**
   * Closes the tab views.
   */
  void closeTabView( SessionView controller )
  {
    // Relies on createComponent returning the component that openTab stored, so it works as the
    // openTabs key.
    JComponent content = controller.createComponent( (CacheTreeNode)null );
    this.openTabs.remove( content );

    try
    {
      this.mainFrame.removeContent2( controller.getTitle(), content );
    }
    catch ( Exception e )
    {
      e.printStackTrace();
    }
    controller.removeSession( null );
  }

  /**
   * Closes all resources for a node recursively and clean up the memory.
   */
  public void clearNode( Object exclude, DefaultMutableTreeNode node )
  {
    // Children are cleared depth-first before removeAllChildren; a failure in one subtree is
    // ignored so its siblings are still processed.
    int anzChildren = node.getChildCount();

    for ( int i = 0; i < anzChildren; i++ )
    {
      try
      {
        clearNode( exclude, (DefaultMutableTreeNode)node.getChildAt( i ) );
      }
      catch ( Exception ex )
      {
      }
    }

    node.removeAllChildren();
    SessionView controller = null;
    Object userObject = node.getUserObject();

    if ( userObject instanceof SessionView )
    {
      controller = (SessionView)userObject;

      // The excluded view keeps its session and user object, although the node's children were
      // already removed above.
      if ( exclude == controller )
      {
        return;
      }

      // Only modified views have their tab removed; every view that is not excluded gets
      // removeSession and is detached from the node.
      if ( controller.isModified() )
      {
        JComponent content = controller.createComponent( (CacheTreeNode)null );
        this.openTabs.remove( content );

        try
        {
          this.mainFrame.removeContent2( controller.getTitle(), content );
        }
        catch ( Exception exc )
        {
          exc.printStackTrace();
        }
      }
      controller.removeSession( null );
      node.setUserObject( null );
    }
  }

  /**
   * Updates interface with information retrieved from single server.
   */
  public void onConnected( ServerNode node, boolean updateFolders )
  {
    // Any connection turns the connected menu state on; expanding the node happens only when
    // updateFolders is true.
    this.menuBuilder.setConnectedState( true );

    if ( updateFolders )
    {
      MainController.instance.navigator.expandNode( (CacheTreeNode)node );
    }
  }

  /**
   * Returns the top level component.
   */
  public Window getWindow()
  {
    return (Window)this.mainFrame;
  }

  public Window getFrame()
  {
    return this.getWindow();
  }

  /**
   * This component executes metadata cache query.
   */
  public ServerCacheManager getMetadataCache()
  {
    if ( null == this.metadataCache )
    {
      // Uses the frame, its status label and the resourceLoader value at the first call; assigning
      // resourceLoader later does not reach the cache.
      this.metadataCache = new ServerCacheManager( this.mainFrame, this.mainFrame.statusLabel, this.resourceLoader );
    }
    return this.metadataCache;
  }

  public ServerCacheManager getServiceConnector()
  {
    return this.getMetadataCache();
  }

  /**
   * Writes text to tab views.
   */
  void writeToEditor( String text, char mode )
  {
    // With no SQL result panel selected, NewQueryAction runs with a null event and the method
    // calls itself again; this expects that action to select a new result panel.
    final SqlResultPanel controller = this.getCurrentResultPanel();

    if ( null == controller )
    {
      new NewQueryAction().actionPerformed( null );
      this.writeToEditor( text, mode );
    }
    else
    {
      switch ( mode )
      {
        case 'I' ->
          controller.replaceText( text );
        case 'R' ->
          controller.editor.replaceContent( text );
        case 'A' ->
          controller.insertText( "\n" + text );
        default ->
        {
          SwingUtilities.invokeLater( () ->
          {
            controller.editor.requestFocus();
          } );
        }
      }
    }
  }

  SqlEditorTab getSqlController()
  {
    SqlResultPanel resultPanel = this.getCurrentResultPanel();
    // The SQL editor tab is read from the SQLMAINCTRL property of the selected panel's editor
    // document; null when no result panel is selected.
    return null == resultPanel ? null : (SqlEditorTab)resultPanel.editor.getDocument().getProperty( "SQLMAINCTRL" );
  }

  private SqlResultPanel getCurrentResultPanel()
  {
    Component content = this.mainFrame.getSelectedComponent();
    // Only a selected SqlResultPanel counts; any other tab yields null.
    return content instanceof SqlResultPanel ? (SqlResultPanel)content : null;
  }

  /**
   * Resets the default title.
   */
  public void resetTitle()
  {
    this.mainFrame.setTitle( "Cach" + (char)233+" Monitor" );
  }

  /**
   * Establish title for displaying.
   */
  public void setTitleSuffix( String version )
  {
    // The version text is appended directly, so the caller supplies any separating space.
    this.mainFrame.setTitle( "Cach" + (char)233+" Monitor" + version );
  }

  public Properties getSettings()
  {
    return this.settings;
  }

  void setSettings( Properties settings )
  {
    this.settings = settings;
  }

  /**
   * Finds out the setting value for an integer setting name.
   */
  public int getIntSetting( String key )
  {
    // A missing or non-numeric value throws NumberFormatException; settings that were never set
    // cause a NullPointerException.
    return Integer.parseInt( this.getSettings().getProperty( key ) );
  }

  public void setUserPreferences( UserPreferences userPreferences )
  {
    this.userPreferences = userPreferences;
    // The navigator is reloaded from the new object right away; checkStartup later reads the same
    // object.
    this.navigator.loadPreferences( this.userPreferences );
  }

  /**
   * Called when server settings change; does nothing.
   */
  public void handleServerChange( Server server, String oldName, String newName )
  {
  }

  /**
   * Adds a navigator path to the favorites.
   */
  void addFavorite( String name, String treePath )
  {
    this.toolbarFactory.addFavorite( name, treePath );
  }

  public NotepadPanel getCacheCleaner()
  {
    if ( null == this.cacheCleaner )
    {
      // Built on the first request; hasCacheCleaner tells whether this has happened.
      this.cacheCleaner = new NotepadPanel();
    }

    return this.cacheCleaner;
  }

  private boolean hasCacheCleaner()
  {
    return null != this.cacheCleaner;
  }
}
