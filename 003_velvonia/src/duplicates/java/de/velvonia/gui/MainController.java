/*
 * Drives the application's main window. The constructor loads file-backed preferences, applies
 * font scaling and the look and feel, builds the frame, status messenger, server navigator, menus
 * and home panels, and then shows the window. Open tabs are tracked in one map from each tab's
 * component to its PanelController; openTab fills it, while closeTab, removePanel and
 * detachNodeContent empty it. saveSessions closes every panel and passes the SQL sessions to a
 * background task. Most helpers, such as the workspace, executor, driver tool, session manager and
 * help dialog, are created lazily and reached through the static instance, and the Windows-only
 * launchers read the registry through JNA to find client tools.
 */
package de.velvonia.gui;

import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.User32;
import com.sun.jna.platform.win32.WinDef.HWND;

import de.velvonia.core.DriverFiles;
import de.velvonia.gui.connection.manager.ConnectionManager;
import de.velvonia.gui.controls.WorkspaceContainer;
import de.velvonia.gui.controls.actions.ActionRegistry;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.menu.MenuManager;
import de.velvonia.gui.menu.OpenEditorAction;
import de.velvonia.gui.sql.SqlController;
import de.velvonia.gui.sql.SqlEditorPanel;
import de.ixdb.cachemonitor.config.Group;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;
import de.ixdb.cachemonitor.config.UserPreferences;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.FontUIResource;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.jdesktop.swingx.JXTitledPanel;

/**
 * Main controller. Manages main frame.
 *
 */ 
public final class MainController implements ChangeListener {

    /**
     * The order of steps matters here. The factory properties must be set before the first
     * Preferences call, and the fonts and look and feel must be set before any Swing component
     * exists, so MainFrame is created only after them. The declared checked exceptions come from
     * UIManager.setLookAndFeel when the stored class name cannot be loaded or used.
     */
    public MainController() throws ClassNotFoundException, IllegalAccessException, InstantiationException, UnsupportedLookAndFeelException {
    	
    	// use a preferences factory which stores the preferences in a file
		System.setProperty("java.util.prefs.PreferencesFactory", de.velvonia.FilePreferencesFactory.class.getName());
		// Points the factory at the preferences file, and importPreferences then reads that same
		// file into the user tree.
		System.setProperty("de.velvonia.FilePreferencesFactory.file", AppFiles.preferencesFile);
		
		try {
			// A missing or unreadable file is only printed. Startup then goes on with defaults,
			// such as HIDPI false and the system look and feel.
			Preferences.importPreferences( new FileInputStream( new File(AppFiles.preferencesFile) ));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// All reads and writes through userPrefs, here and in the launch helpers, share this one
		// node keyed by the package of PreferencesRoot.
		userPrefs = Preferences.userNodeForPackage( PreferencesRoot.class );
    	
		
		
		// With HIDPI on, every FontUIResource in the UI defaults grows by 12 points, so a 12-point
		// font becomes 24. Other values, and fonts set directly on components, are left unchanged.
		if ( userPrefs.getBoolean("HIDPI", Boolean.FALSE ) ) {
			UIDefaults defaults = UIManager.getDefaults();
			for (Map.Entry<Object, Object> entry : defaults.entrySet()) {
			    Object key = entry.getKey();
			    Object value = UIManager.get(key);
			    if (value instanceof FontUIResource) {
			        FontUIResource f = (FontUIResource) value;
			        UIManager.put(key, new FontUIResource(f.getFamily(), f.getStyle(), f.getSize() + 12));
			    }
			}			
		}
		
		// init before any swing component!
        //
        String laf = userPrefs.get("lookAndFeel", UIManager.getSystemLookAndFeelClassName() );
        // A stored class name takes precedence over the system look and feel. A stored name that
        // cannot be used makes this throw, which aborts the constructor before any window exists.
        UIManager.setLookAndFeel( laf );        

        frame = new MainFrame();

        // Messenger, ServerNavigator and MenuManager each wrap components owned by the frame, so
        // they can only be built after the frame has been created.
        messenger = new Messenger( frame.statusBar, frame.statusLabel );
        serverNavigator = new ServerNavigator( frame.navigatorTree );
        menuBar = new MenuManager( frame.menuBar, frame.toolBar, frame.statusToolBar );


        
        // main menu
        menuBar.getSettingsMenu().addSeparator();        
        LookAndFeelMenu lookAndFeelMenu = new LookAndFeelMenu();
        // The active class name is passed so that the menu can mark the look and feel currently in
        // use.
        menuBar.getSettingsMenu().add( lookAndFeelMenu.createMenu( laf ));        
		menuBar.getSettingsMenu().addSeparator();
		// The checkbox starts from the same HIDPI key read above. HiDpiToggleListener receives
		// this controller so it can act when the box is toggled.
		JCheckBoxMenuItem menuItemHiDPI = new JCheckBoxMenuItem("use HiDPI screen preferences", IconManager.b("widescreen.png") );
		menuItemHiDPI.setSelected( userPrefs.getBoolean("HIDPI", Boolean.FALSE ) );
		menuItemHiDPI.addActionListener( new HiDpiToggleListener( this ));
		menuBar.getSettingsMenu().add( menuItemHiDPI );


        // Fills the home panel with its three button grids before the frame becomes visible.
        this.buildHomePanels();
        
        // compute frame size limited to the screen size
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Each dimension is capped at the screen's; for example, a 2000x900 frame on a 1920x1080
        // screen gives 1920x900.
        Dimension frameSize = this.getMainFrame().getSize();
        if ( frameSize.height > screen.height )
        	frameSize.height = screen.height;
        if ( frameSize.width > screen.width )
        	frameSize.width = screen.width;
        
        // From this point on, uncaught exceptions on any thread, including the event thread, go to
        // the shared ErrorHandler.
        Thread.setDefaultUncaughtExceptionHandler( ErrorHandler.getInstance() );
        
        frame.setIconImage( IconManager.a("cm.png") );
        // The close button no longer closes the window by itself, so whatever handles window
        // closing must hide or dispose the frame.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        
        ActionRegistry actionRegistry = new ActionRegistry();
        // The registry receives the frame and the shared preferences node; the home panels built
        // above already use its static actions.
        actionRegistry.install( this.frame, MainController.userPrefs );        
        
        this.getMainFrame().setVisible( true );
        
        // Puts keyboard focus on the navigator tree once the window is showing.
        frame.navigatorTree.requestFocusInWindow();
    }

    /**
     * @return MainController
     */
    public static MainController getInstance() {
        // Returns the shared controller held in the static field; while that field is null, so is
        // the result.
        return MainController.instance;
    }
    
    /**
     * @see ServerNavigator
     * @return Server|null
     */
    static public Server getSelectedServer() {
    	// Follows the navigator's current selection and returns null when no server node is
    	// selected.
    	ServerNode node = MainController.getInstance().serverNavigator.getSelectedServerNode();
    	if ( null == node )
    		return null;
    	
    	return node.getServer();
    }
        
    /**
     * Application entry point. Creates new {@link MainController} Instance
     * @param args -
     */
    public static void main( String[] args ) {
    	// On Windows, a running copy is brought to the front and this launch ends. Otherwise, or
    	// when no running copy is found, the UI is started.
    	if ( isWindows())
    		if ( activateRunningInstance())
    			return;
    	
    	// The whole UI is constructed on the Swing event thread through ApplicationStarter.
    	SwingUtilities.invokeLater( new ApplicationStarter(args) );
    }
    
    /**
     * Detects a running copy by window title. WindowTitleFinder writes a matching title into the
     * one-element array during EnumWindows, and FindWindow then looks up a top-level AWT frame
     * with that exact title. Returns true only after that window has been restored and focused.
     */
    private static boolean activateRunningInstance() {
        // The one-element array lets the callback object pass its result back to this method.
        final String[] windowTitle = new String[1];
        User32.INSTANCE.EnumWindows(new WindowTitleFinder(windowTitle), Pointer.NULL);
        
        HWND hWnd = null;
        // When no title was found, FindWindow is skipped and hWnd stays null, so false is
        // returned.
        if (windowTitle[0] != null)
        	hWnd = User32.INSTANCE.FindWindow("SunAwtFrame", windowTitle[0] );
        if (hWnd == null) {
        	System.out.println("Caché Monitor is not running");
        	return false;
        }
        
        System.out.println("Caché Monitor stops cause of another running instance [WindowTitle=" + windowTitle[0]);

        User32.INSTANCE.ShowWindow(hWnd, 9); // SW_RESTORE = 9
        // The window is restored first, so a minimized window is visible before it is brought to
        // the foreground.
        User32.INSTANCE.SetForegroundWindow(hWnd);        
        
    	return true;
    }
    
    public static boolean isWindows() {
    	// Matches any os.name containing Windows, whatever the version.
    	return System.getProperty("os.name").contains("Windows");
    }
    
    /**
     * On Windows, os.arch reports the JVM's own architecture, so a 32-bit JVM on a 64-bit system
     * would not contain 64. The ProgramFiles(x86) variable, which is defined on 64-bit Windows, is
     * checked instead. On other systems, any os.arch containing 64, such as amd64, counts.
     */
    public static boolean is64Bit() {
    	if ( System.getProperty("os.name").contains("Windows"))
    	    return (System.getenv("ProgramFiles(x86)") != null);
	else
		return System.getProperty("os.arch").contains("64");

    }    

    /**
     *
     * @param nodeName
     * @param data
     */
    static public void updateManagementView( String nodeName, Object data ) {
    	
    	// find management node
    	// find processlist or locktable node

        ServerNode top = MainController.instance.serverNavigator.getSelectedServerNode();
        // Looks for the Management child of the selected server node, and under it the child named
        // like nodeName, compared ignoring case. That child is selected in the navigator and its
        // PanelController receives data. Only Processlist and Locktable are handled; any other
        // name matches nothing. When no server is selected, the method returns at once.
        if ( top == null )
            return;        	

    	if ( nodeName.equals("Processlist"))
	    for ( int i = 0; i < top.getChildCount(); i ++ ){			
	        TreeNode t = top.getChildAt( i );
		    
		if ( t.toString().equalsIgnoreCase("Management")) { 
		    for ( int j = 0; j < t.getChildCount(); j ++ ) {
			if ( t.getChildAt( j ).toString().equalsIgnoreCase("Processlist")) {
	    		    // The cast assumes a matched child is a NavigatorNode whose user object is a
	    		    // PanelController. Every child that matches is updated, not just the first.
	    		    NavigatorNode jobsNode = (NavigatorNode)t.getChildAt( j );
			    instance.serverNavigator.selectNode( jobsNode );
			    ((PanelController)jobsNode.getUserObject() ).update( data );
			}
		    }
		}
	   }
	    
	    
	if ( nodeName.equals("Locktable")) {
	    for ( int i = 0; i < top.getChildCount(); i ++ ){
		TreeNode t = top.getChildAt( i );

		if ( t.toString().equalsIgnoreCase("Management")){ 
		    for ( int j = 0; j < t.getChildCount(); j ++ ){
			if ( t.getChildAt( j ).toString().equalsIgnoreCase("Locktable")) {
			    NavigatorNode jobsNode = (NavigatorNode)t.getChildAt( j );
			    instance.serverNavigator.selectNode( jobsNode );
			    ((PanelController)jobsNode.getUserObject() ).update( data );
			}
		    }
		}
	    }
	}
    }

    
    /**
     * Panels fire change events with themselves as the source, and both the frame title and the
     * tab label are refreshed from that panel. A source of any other type makes the cast throw.
     */
    @Override
    public void stateChanged( ChangeEvent p ) {
        PanelController updatePanel = (PanelController)p.getSource();
        updateTitle( updatePanel );
        updateTabLabel( updatePanel );
    }
    
    /**
     * @see de.velvonia.gui.MainFrame#isReady
     * @return boolean
     */
    public boolean isWindowReady() {
    	return this.frame.isReady();
    }
        
    /**
     * @see de.velvonia.gui.controls.WorkspaceContainer
     * @param mainContent
     */
    public void setWorkspaceContent( Object mainContent ) {
    	((WorkspaceContainer)this.getWorkspace()).setContent( mainContent );
    }
    

    

    
    public void showFrameWhenReady() {
    	// Asks the frame to show itself only while MainFrame reports it is not ready.
    	if ( false == this.isWindowReady() )
    		this.frame.showFrame();
    }
    
    /**
     * The workspaces container
     * @see de.velvonia.gui.controls.WorkspaceContainer
     * @return javax.swing.JComponent
     */
    public javax.swing.JComponent getWorkspace() {
    	// Created on first call. The cast in setWorkspaceContent depends on this always being a
    	// WorkspaceContainer.
    	if ( null == this.workspace )
    	    this.workspace = new WorkspaceContainer();
    	return this.workspace;
    }
    
    /**
     * The tool panel.
     * @return ToolPanel
     */
    public ToolPanel getToolPanel() {
        if ( null == toolPanel )
            toolPanel = new ToolPanel();
        return toolPanel;
    }

    /**
     * Shares {@link ExecutorService}
     * @see ExecutorService
     * @return ExecutorService
     */
    public ExecutorService getExecutor() {
        // One cached thread pool serves all background work; it is created on first use, reuses
        // idle threads and adds new ones as needed.
        if ( null == executor )
            executor = Executors.newCachedThreadPool();    	
        return executor;
    }        
    
    /**
     * Shares {@link DriverTool}
     * @return DriverTool
     */
    private DriverTool getDriverTool() {
        // Created on first use, and shared by clearDriverCache and promptRegisterServer.
        if ( driverTool == null )
            driverTool = new DriverTool();
        return driverTool;
    }
    
    /**
     * Gives the selected active tab as parameter for setting the title
     * @param panel
     */
    private void updateTitle( PanelController panel ) {
    	// The title becomes the base title, two spaces, then the panel's context; a null panel
    	// restores the plain base title.
    	if ( panel != null )
    	    this.frame.setTitle( MainFrame.title + "  " + panel.getContext() );
    	else
    		this.resetTitle();            
    }            
    
    /**
     * Stacks three titled panels in a grid of 3 rows and 1 column. Each panel holds a GridBag of 2
     * columns and 3 rows of fixed-size buttons. gridConstraints takes the column first, then the
     * row, so queryTopLeft sits at column 0, row 0 and queryTopRight at column 1, row 0. Empty
     * slots get a disabled placeholder, which keeps every grid at six cells.
     */
    private void buildHomePanels() {
    	
    	frame.homePanel.setLayout( new GridLayout( 3, 1 ) );
    	JXTitledPanel panel = new JXTitledPanel();
    	panel.setBorder( null );
    	panel.setTitle("Execute Query");
    	panel.setLeftDecoration( new JLabel( IconManager.b("sqlplain.png") ) );    	
    	JPanel cont = new JPanel();
    	cont.setBorder( null );
    	cont.setLayout( new GridBagLayout() );    	
    	cont.add( this.createActionButton( ActionRegistry.queryTopLeft ), this.gridConstraints( 0, 0 ) );
    	cont.add( this.createActionButton( ActionRegistry.queryMiddleLeft ), this.gridConstraints( 0, 1 ) );
    	cont.add( this.createActionButton( ActionRegistry.queryBottomLeft ), this.gridConstraints( 0, 2 ) );
    	cont.add( this.createActionButton( ActionRegistry.queryTopRight ), this.gridConstraints( 1, 0 ) );
    	cont.add( this.createPlaceholderButton(), this.gridConstraints( 1, 1 ) );
    	cont.add( this.createActionButton( ActionRegistry.queryBottomRight ), this.gridConstraints( 1, 2 ) );
    	panel.setContentContainer( cont );    	
    	panel.setMaximumSize( new Dimension(400,400) );
    	frame.homePanel.add( panel );
    	
    	panel = new JXTitledPanel();
    	panel.setBorder( null );
    	panel.setTitle("Manage Cach\u00E9 Server and Database Connections");
    	panel.setLeftDecoration( new JLabel( IconManager.b("server.png") ) );    	
    	cont = new JPanel();
    	cont.setLayout( new GridBagLayout() );    	
    	panel.setContentContainer( cont );
    	cont.add( this.createActionButton( ActionRegistry.serverTopLeft ), this.gridConstraints( 0, 0 ) );
    	cont.add( this.createActionButton( ActionRegistry.serverMiddleLeft ), this.gridConstraints( 0, 1 ) );    
    	cont.add( this.createActionButton( ActionRegistry.serverBottomLeft ), this.gridConstraints( 0, 2 ) );
    	cont.add( this.createActionButton( ActionRegistry.serverTopRight ), this.gridConstraints( 1, 0 ) );    	
    	cont.add( this.createActionButton( ActionRegistry.serverMiddleRight ), this.gridConstraints( 1, 1 ) );
    	cont.add( this.createActionButton( ActionRegistry.serverBottomRight ), this.gridConstraints( 1, 2 ) );
    	panel.setContentContainer( cont );    	
    	panel.setMaximumSize( new Dimension(400,400) );    	
    	frame.homePanel.add( panel );    	
    	
    	panel = new JXTitledPanel();
    	panel.setBorder( null );    	
    	// This panel has no left icon, unlike the two panels above.
    	panel.setTitle("External links");    	
    	cont = new JPanel();
    	cont.setLayout( new GridBagLayout() );
    	cont.add( this.createActionButton( ActionRegistry.linkTopLeft ), this.gridConstraints( 0, 0 ) );    
    	cont.add( this.createActionButton( ActionRegistry.linkMiddleLeft ), this.gridConstraints( 0, 1 ) );
    	cont.add( this.createActionButton( ActionRegistry.linkBottomLeft ), this.gridConstraints( 0, 2 ) );
    	cont.add( this.createActionButton( ActionRegistry.linkTopRight ), this.gridConstraints( 1, 0 ) );    
    	cont.add( this.createActionButton( ActionRegistry.linkMiddleRight ), this.gridConstraints( 1, 1 ) );
    	cont.add( this.createPlaceholderButton(), this.gridConstraints( 1, 2 ) );
    	panel.setContentContainer( cont );
    	
    	
    	panel.setMaximumSize( new Dimension(400,400) );    	
        frame.homePanel.add( panel );    	
    }

	private GridBagConstraints gridConstraints( int x, int y ) {
		return this.gridConstraintsWithFill( x, y, false);
	}    

	/**
	 * Both branches give the cell a weight of 1.0 in each direction, a WEST anchor, 2-pixel insets
	 * and 1 pixel of internal padding. With fill true the component stretches over its cell; with
	 * fill false it keeps its preferred size.
	 */
	private GridBagConstraints gridConstraintsWithFill( int x, int y, boolean fill ) {
		Insets i = new Insets( 2, 2, 2, 2 );
		if ( fill )
			return new GridBagConstraints( x, y, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, i, 1, 1 );
		
		return new GridBagConstraints( x, y, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, i, 1, 1 );
	}

	/**
	 * Setting the size, preferred, minimum and maximum sizes all to 170x40 keeps layouts from
	 * resizing the button. The text is placed below the icon and centred.
	 */
	private JButton createActionButton( Action action ) {
		JButton b = new JButton( action );
		Dimension d = new Dimension( 170, 40 );
		b.setSize( d );
		b.setPreferredSize( d );
		b.setMaximumSize( d );
		b.setMinimumSize( d );		
		
		b.setVerticalTextPosition( JButton.BOTTOM );
		b.setHorizontalAlignment( JButton.CENTER );			
		return b;
	}
	
	/**
	 * Has the same fixed size as the action buttons, but no action and it is disabled, so it only
	 * occupies a grid slot.
	 */
	private JButton createPlaceholderButton() {
		JButton b = new JButton();
		Dimension d = new Dimension( 170, 40 );
		b.setSize( d );
		b.setPreferredSize( d );
		b.setMaximumSize( d );
		b.setMinimumSize( d );		
		b.setEnabled( false );
		b.setVerticalTextPosition( JButton.BOTTOM );
		b.setHorizontalAlignment( JButton.CENTER );
		b.setOpaque( true );
		return b;		
	}	    
    
    /**
     * Startup function after the main window is visible.
     */
    final void onStartup() {
    	
	    // The check runs on the shared executor, off the event thread, and only when StartupCheck
	    // reports it is due; the remaining steps do not wait for it.
	    if ( StartupCheck.isDue() )
	        getInstance().getExecutor().submit( new StartupTask( this ) );        
            
            // On other systems startup ends here, so the register prompt and the session restore
            // run only on Windows.
            if ( this.isWindows() == false ) {
                return;        	
            }

            de.ixdb.cachemonitor.config.Group[] gl = this.preferences.getGroups();
            // The prompt appears only when the configuration holds exactly one group, and that
            // group has no servers and no subgroups.
            if ( gl.length == 1 ) {
                Group g = gl[0];
                if (( g.getServers().length == 0 ) && ( g.getGroups().length == 0 ))                
                    if ( JOptionPane.showConfirmDialog( this.frame, "Register a server from Cach\u00E9 Server Manager connection list?", "Register server?", JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION )
                        this.promptRegisterServer();
            }

            // Tabs are reopened last, because restoreSessions finds servers in the navigator by
            // connection name.
            this.restoreSessions();
    }
    
    final void showInfo( String msg ) {
    	// Goes through the static instance, so the text always reaches the shared controller's
    	// status bar.
    	MainController.getInstance().messenger.setMessage( msg );
    }            
        
    /**
     * The server navigator
     */
    public ServerNavigator serverNavigator;    
    
    /**
     * Built in the constructor around the frame's status bar and status label.
     */
    public Messenger messenger;
    
    /**
     * @see de.velvonia.gui.connection.manager.ConnectionManager
     */
    public ConnectionManager connectionManager;
    
    
    /**
     * The main gui
     * @see MainFrame
     */
    MainFrame frame;
    
    /**
     * The menu
     */
    public MenuManager menuBar;
    
    /**
     * The server definitions
     */
    public UserPreferences preferences = null;
    
    /**
     * Static so that static and instance code share one preferences node; it is assigned in the
     * constructor.
     */
    public static Preferences userPrefs = null;
    
    /**
     * Lets callers test for a session manager without getSessionManager creating one.
     */
    final boolean isSessionManagerCreated() {
    	return null != this.sessionManager;
    }
    
    /**
     * Each subkey under the 32-bit registry view of the configurations key is one installation.
     * With none, the method warns and returns null. With exactly one, that one is returned without
     * asking. With several, the user picks one from a list, and cancelling gives null.
     */
    private String chooseCacheInstallation()
    {
        final String regConfPathContainer = "SOFTWARE\\Wow6432Node\\InterSystems\\Cache\\Configurations";        
        String installations[] = com.sun.jna.platform.win32.Advapi32Util.registryGetKeys(com.sun.jna.platform.win32.WinReg.HKEY_LOCAL_MACHINE, regConfPathContainer );
        if (( null == installations ) || ( installations.length == 0 )) {
            Messenger.showWarning("Nothing found", "No local Caché client installation found. Can't use Caché tools like Terminal and Caché Studio");
            return null;
        }
        if ( installations.length > 1 ) {
            Object i = JOptionPane.showInputDialog( this.frame, "Select a local Caché installation", "Select Caché", JOptionPane.QUESTION_MESSAGE, null, installations, installations[0]);
            if ( null == i )
                return null;

            return i.toString();                    
        }
        return installations[0];
    }
    
    /**
     * Opens previous opened tabs
     */
    private void restoreSessions() {
    	
		// The setting defaults to true, and any value other than true, ignoring case, skips
		// restoring. settings must have been set through setSettings before this runs, because
		// this line sits outside the try.
		boolean open_sql = "true".equalsIgnoreCase( this.getSettings().getProperty("ui.remember_session", Boolean.TRUE.toString() ));
		if ( false == open_sql )
			return;
    	
    	try {
        
        Session sessions = Session.load();
        // No saved sessions means there is nothing to reopen.
        if ( sessions == null )
            return;
        
        // The raw double cast treats whatever list getSessions returns as a List of Session with
        // no compile-time check; an element of another type fails inside the loop.
        List<Session> sl = (List<Session>) (List) sessions.getSessions();            
        for ( Session s : sl ) {
            
            // restore session only if server still exists
            ServerNode n = this.getInstance().serverNavigator.findServerNode( s.getConnectionName() ); 
            // Sessions whose connection name no longer exists in the navigator are skipped without
            // a message.
            if ( n == null )
                continue;
            
            // create a new session
            Server server = n.getServer();
            Namespace ns = this.getInstance().getSessionManager().getNamespace( server, s.getNamespace() );
            SqlController ctrl = new SqlController( null, server, ns );
            // Opening the tab attaches the controller and builds its component, and only after
            // that is the saved content restored into it.
            this.getInstance().openTab( ctrl, n );
            
            // restore saved session content
            ctrl.restoreSession( s );
        }
      }
      catch (Exception e) {
      	// Any failure stops the remaining sessions from being restored; tabs already opened stay
      	// open.
      	ErrorHandler.handle( e );
      }         
    }
    
    
    /**
     * Closes every open panel, first deleting the session files from the previous run. When
     * sessions are remembered, a new Session is collected for each SQL panel. A
     * PropertyVetoException from any panel returns at once: the window stays visible, panels
     * handled earlier are already closed, and the deleted files are not rewritten. Otherwise the
     * frame is hidden and SessionSaveTask writes the list on the executor.
     */
    final void saveSessions() {
		// Uses the same ui.remember_session key and default as restoreSessions.
		boolean resume_sql = "true".equalsIgnoreCase( this.getSettings().getProperty("ui.remember_session", Boolean.TRUE.toString() ));
		List<Session> sl = new ArrayList<>();
    	
    	// remove previous opened sessions
    	Session.delFiles();
    	
    	// collect sessions of open SQL panels
    	Iterator i = this.openPanels.entrySet().iterator();
    	while ( i.hasNext() ) {
    		Map.Entry e = (Map.Entry)i.next();
    		PanelController p = (PanelController)e.getValue();
    		
    		try {    		
    			// session to be saved?
    			Session s = null;
				// Non-SQL panels, and all panels when remembering is off, receive a null session,
				// so saveSession and close must accept null.
				if ( ( resume_sql ) && ( p instanceof SqlController ) ) {
					s = new Session();
					sl.add( s );
				}
				
				p.saveSession( s );
                p.close( s );    			
    		}
    		catch ( java.beans.PropertyVetoException ex ) {
    			// Because this returns before the frame is hidden, a single panel can stop the
    			// application from closing.
    			return;
    		}
    	}
    	
    	// hide the main window before writing the sessions
    	this.getMainFrame().setVisible( false );
    	
    	// write previous sessions
    	SessionSaveTask t = new SessionSaveTask( this, sl );
    	// The collected sessions are written off the event thread.
    	this.getExecutor().execute( t );    	
    }
    
    /**
     * Created on first use by getWorkspace.
     */
    private WorkspaceContainer workspace;
    
    /**
     * Maps each tab's component to the PanelController that built it. closeTab and removePanel
     * look panels up by that component, so getComponent must return the same object each time it
     * is called.
     */
    private java.util.Map openPanels = new java.util.HashMap();
    
    // Stores Tool Panel
    private ToolPanel toolPanel = null;
    
    private ExecutorService executor = null;
    
    /**
     * Set through setSettings and read by getIntSetting and the session methods.
     */
    private Properties settings;
    
    private DriverTool driverTool;
    
    public void openTab( PanelController panel, NavigatorNode parent ) {
    
        // nothing to open
        if ( null == panel || panel.canOpen() == false ) {
        	// A null panel, or one whose canOpen is false, still reaches the frame, but with every
        	// tab argument null.
        	frame.addTab( null, null, null, null, null );
        	return;
        }
        
        // Order matters here. The panel is attached before getComponent is called, and its
        // component goes into openPanels before the tab is added, so a tab that is closed can
        // always find its controller.
        try {
            
            // attach panel to this controller
            panel.attach( this );
            
            // let panel create the component
            JComponent c = panel.getComponent( parent );
    	    this.openPanels.put( c, panel );
    	
    	    // add tab to frame
    	    String tabTitle = panel.getTitle();
    	    Icon tabIcon = null;
    	    // The icon is optional, and a panel without an icon source gets a tab with no icon.
    	    if ( panel.getIconSource() != null )
    	    	tabIcon = panel.getIconSource().getIcon();
    	    
    	    String tabTooltip = panel.getTooltip();
    	    
    	    String helpContext = panel.getContext();
    	    	
    	    this.frame.addTab( tabTitle, tabIcon, tabTooltip, (JComponent)c, helpContext );
    	    
        	// initialize the editor later on the event thread
        	if ( c instanceof SqlEditorPanel ) {
        		final SqlEditorPanel editor = (SqlEditorPanel)c;
        		
        		// EditorInitTask receives this controller and the editor, and it runs after the
        		// tab has been added.
        		SwingUtilities.invokeLater( new EditorInitTask( this, editor ) );
        		
        	}
        	
        }
        catch ( Exception e) {
        	// Steps already done, such as the attach or the map entry, are not undone when a later
        	// step throws.
        	ErrorHandler.handle( e );
        }
    }
    
    /**
     * @param title
     * @param icon
     * @param desc
     * @param content
     * @param helpContext
     */
    public void addTab(String title, Icon icon, String desc, JComponent content, String helpContext) {
       frame.addTab( title, icon, desc, content, helpContext );
    }    
    
    /**
     * Remove the panel associated with component from panel list. No further
     * informations.
     * @param component java.awt.Component
     * @return false if the panel vetoed closing
     */
    public boolean closeTab( Component component ) {
    	
    	// A component that is not in openPanels counts as closed, so the method returns true for
    	// it.
    	if ( this.openPanels.containsKey( component ) == true ) {
    		final PanelController p = (PanelController)this.openPanels.get( component );
    		
	    	try {
    			// A null session means nothing is kept for the next run. Since removePanel calls
    			// close without catching anything, a PropertyVetoException here can only come from
    			// saveSession. It leaves the panel attached and registered and returns false.
    			p.saveSession( (Session)null );
                        p.close( (Session)null );    			
	    	}
	    	catch ( java.beans.PropertyVetoException ex ) {
	    		return false;
	    	}    		
    			    		

    		// The panel is detached and unregistered only after both calls have succeeded.
    		p.detach( this );
    		this.openPanels.remove( component );
    	}
    	
    	return true;
    }
    
    /**
     * Find the server object composite in all servers
     * @param name
     * @return {@link Server}
     */
    public Server getServerByName( String name ) {
    	// Delegates to the loaded preferences, which are null until setPreferences is called.
    	return preferences.getServer( name );
    }
    
    public void disconnectServer( ServerNode n ) {
        
        // If the disconnect fails, the error is shown and the node keeps its connected state,
        // expansion and open panels. On success, the node is collapsed, marked disconnected, has
        // every panel under it closed, is refreshed, and the server actions are turned off.
        final String connectionName = n.getConnectionName();
        try {
            getInstance().getSessionManager().disconnect( n.getServer() );
            this.messenger.setMessage( "disconnected " + connectionName );
            // Clears any detail text left by an earlier status message.
            this.messenger.setDetail( "" );
        }
        catch ( Exception e ) {
            e.printStackTrace();
            this.messenger.setMessage("Error while disconnecting from " + connectionName + " ! Error:" + e.getMessage() );
            return;
        }

       	instance.serverNavigator.collapseNode( n );
       	n.setConnected( false );

        // remove and close all opened panels connected with the server        		  
        this.detachNodeContent( null, n );
       	instance.serverNavigator.refreshNode( n );
       	
       	this.menuBar.setServerActionsEnabled( false ); // no open server
    }
    
    /**
     * Unlike closeTab, this neither saves nor offers a veto. The panel is removed from the map and
     * the frame, and close always runs; if removeTab fails, the error is printed and closing
     * continues.
     */
    public void removePanel( PanelController p ) {
    	
    	JComponent c = p.getComponent( null );
    	this.openPanels.remove( c );
    	try {
    		this.frame.removeTab( p.getTitle(), c );
    	}
    	catch ( Exception e ) {
    		e.printStackTrace();
    	}
       	
       	
       	p.close( (Session)null );
    }
        
    /**
     * Clears a subtree depth-first. Children are handled first and then dropped, after which this
     * node's panel is closed and unlinked, unless it is the panel passed in. Recursive calls pass
     * null, so only the node given by the caller can keep its panel; for example, disconnectServer
     * passes null, which closes every panel in the server's subtree. Errors inside a child's walk
     * are swallowed, so the remaining children are still processed.
     */
    public void detachNodeContent( Object panel, DefaultMutableTreeNode n ) {
    	
    	// The count is read once before the loop. Children are only removed after the loop ends,
    	// so the indexes stay valid throughout.
    	int cc = n.getChildCount();
    	for ( int i = 0; i < cc; i ++ ) {
    		
    		try {
	    		DefaultMutableTreeNode child = (DefaultMutableTreeNode)n.getChildAt( i );
	    		this.detachNodeContent( null, child );
    		}
    		catch ( Exception e ) {
    			
    		}
    	
    	}
    	
        // All children are dropped even when this node's own panel is kept.
        n.removeAllChildren();
        Object u = n.getUserObject();
        if ( u instanceof PanelController ) {
    		
    		PanelController p = (PanelController)u;
    		
    		// keep the given panel
    		if ( panel == p )
    			return;
    		
    		// Only an open panel has a tab to remove, but close runs in either case.
    		if ( p.isOpen() ) {
	    		JComponent c = p.getComponent( null );
	    		this.openPanels.remove( c );
	        	try {
	        		this.frame.removeTab( p.getTitle(), c );
	        	}
	        	catch ( Exception e ) {
	        		e.printStackTrace();
	        	}        		
    		}
        	
        	p.close( (Session)null );
    		// Clearing the user object stops the node from referring to a panel that has been
    		// closed.
    		n.setUserObject( null );
    	}    	
    }
    
    /**
     *
     * @param n
     * @param expand
     */
    public void connectServer( ServerNode n, boolean expand ) {

        // Only enables the server actions and optionally expands the node; no connection is made
        // here.
        this.menuBar.setServerActionsEnabled( true ); // main menu: open server
        
    	if ( expand )
    	    instance.serverNavigator.expandNode( n );
    }    
    
    /**
     * Centers a window to the MainController frame
     * @param w
     */
    public void centerWindow( Window w ) {
    	
    	// Uses the window's preferred size, so it should be called after the window's content is
    	// in place. For example, a 400x300 window over a 1200x800 frame at (100, 50) is placed at
    	// (500, 300). A window larger than the frame ends up left of or above it.
    	Dimension wS = w.getPreferredSize();
    	Dimension fS = frame.getSize();
    	Point lL = frame.getLocation();
    	
    	w.setLocation( (fS.width - wS.width) / 2 + lL.x, (fS.height - wS.height) / 2 + lL.y );
    }
    
    public Window getMainFrame() {
    	return this.frame;
    }
            
    public SessionManager getSessionManager() {
    	
    	// Created on first call with the frame, its status bar and connectionManager.
    	// connectionManager should be set before then, because its value is captured only once
    	// here.
    	if ( null == this.sessionManager ) {
			
                this.sessionManager = new SessionManager( this.frame, this.frame.statusBar, this.connectionManager );
                
    	}
    	return this.sessionManager;
    }
    
    SessionManager sessionManager;    
        
    /**
     * Sends data to the active editor, opening a new one if none is active.
     */
    void sendToConsole( final String data, final char mode ) {
    	final SqlEditorPanel main = this.getActiveEditor();
    	if ( null == main ) {
    		new OpenEditorAction().actionPerformed( null );
    		// retry open
    		sendToConsole( data, mode );
    		return;
    	}
    	
    	switch ( mode ) {
    	case 'R':
    		main.textArea.setText( data );
    		break;
    	case 'I':
                main.insert( data );
    		break;
    	case 'A':
    		main.append("\n" + data );
    		break;
    		
    	default:
    		SwingUtilities.invokeLater( new EditorUpdateTask( this, main ) );
    	}
    }
    
    /**
     * @see de.velvonia.gui.sql.SqlController
     */
    SqlController getActiveSqlController() {
		final SqlEditorPanel main = getActiveEditor();
		if ( null == main )
			return null;
	
		// The controller is found through a property stored on the editor's document under
		// SQLMAINCTRL; null comes back when that property is absent.
		Object o = main.textArea.getDocument().getProperty( "SQLMAINCTRL" );
		return (SqlController)o;
    }
    
    /**
     * Returns the active editor tab as {@link SqlEditorPanel}
     * 
     * @return {@link SqlEditorPanel} or null
     */
    private SqlEditorPanel getActiveEditor() {
    	// Only an SQL editor tab counts; any other active tab, or none, gives null.
    	Component active = this.frame.getActiveTabComponent();
    	if ( active instanceof SqlEditorPanel )
    		return (SqlEditorPanel)active;
    	
    	return null;
    }    
    
    /**
     * Resets the Cache Monitor title
     * @see #appendTitle(String)
     * @see MainFrame#title
     */
    public void resetTitle() {
    	this.frame.setTitle( MainFrame.title );   	
    }
    
    /**
     * Appends suffix to Cache Monitor title.
     * @param title
     */
    public void appendTitle(String title ) {
    	// The suffix is added to the static MainFrame.title, so it stays in every later title and
    	// reset; calling twice appends it twice.
    	MainFrame.title += title;
    	this.resetTitle();
    }

    
    /**
     * Opens Cache Studio
     * @see Messenger
     */
    public void openStudio() {
    	
    	// The executable path is cached in the cache_studio preference, where ? means not yet set.
    	// In that case an installation is chosen, and its Directory key is read from the registry
    	// with bin and the studio executable appended. With a server selected, the program gets a
    	// single /server argument; otherwise it starts with no arguments.
    	if ( false == MainController.isWindows() ) {
            Messenger.showWarning("No 64Bit Windows OS found", "Open Caché Studio works only on a 64Bit Windows system");
            return;
    	}
    	
    	if ( !MainController.is64Bit() ) {
    			Messenger.showWarning("No 64Bit Windows OS found", "Open Caché Studio works only on a 64Bit Windows system");
    			return;	
    	}    	

    	try {
    		String pathCache = this.userPrefs.get("cache_studio", "?" );
    		if ( pathCache.equalsIgnoreCase("?")) {
	    		String cach = this.chooseCacheInstallation();
	    		if ( cach == null )
	    			return;
	    		
	    		final String regCachePathContainer = "SOFTWARE\\Wow6432Node\\InterSystems\\Cache\\Configurations\\" + cach + "\\Directory";
	    		// An empty value name makes the registry read return the key's default value.
	    		final String regCachePathValueKey = "";

	    		String cacheInstallation = com.sun.jna.platform.win32.Advapi32Util.registryGetStringValue(com.sun.jna.platform.win32.WinReg.HKEY_LOCAL_MACHINE,
	                    regCachePathContainer, regCachePathValueKey);            
	    		pathCache = cacheInstallation + "\\bin\\CStudio.exe";
	    		// Storing the path lets later launches skip the prompt, and configureStudio resets
	    		// it.
	    		this.userPrefs.put("cache_studio", pathCache );    			
    		}

    	
            Server server = null;
            Process p;
            // The selected server is fetched inside the argument expression. For example, IP
            // a.b.c.d and port 5000 give /server=cn_iptcp:a.b.c.d[5000]:: with an empty namespace.
            p = getInstance().serverNavigator.getSelectedServerNode() == null 
				? Runtime.getRuntime().exec(new String[]{pathCache})
            	: Runtime.getRuntime().exec(new String[]{pathCache, "/server=cn_iptcp:" + (server = this.getSelectedServer() ).getIP() + "[" + server.getPort() + "]::" }); 	    	
		}
		catch (Exception e)
		{
			// Registry failures and launch failures, such as a missing executable, go to the
			// ErrorHandler.
			ErrorHandler.handle( e );
		}
    }
        
    /**
     * Opens Cache Studio at a server and opens a file
     * @param s
     * @param namespace
     * @param file
     */
    public void openStudioFile( Server s, String namespace, String file ) {
    	
    	if ( false == MainController.isWindows() ) {
            Messenger.showWarning("No 64Bit Windows OS found", "Open Caché Studio works only on a 64Bit Windows system");
            return;
    	}
    	
    	if ( !MainController.is64Bit() ) {
    			Messenger.showWarning("No 64Bit Windows OS found", "Open Caché Studio works only on a 64Bit Windows system");
    			return;	
    	}    	

    	try {
            
                // Uses the same path lookup and cache_studio preference as openStudio.
                String pathCache = this.userPrefs.get("cache_studio", "?" );
                if ( pathCache.equalsIgnoreCase("?")) {
                        String cach = this.chooseCacheInstallation();
                        if ( cach == null )
                                return;

                        final String regCachePathContainer = "SOFTWARE\\Wow6432Node\\InterSystems\\Cache\\Configurations\\" + cach + "\\Directory";
                        final String regCachePathValueKey = "";

                        String cacheInstallation = com.sun.jna.platform.win32.Advapi32Util.registryGetStringValue(com.sun.jna.platform.win32.WinReg.HKEY_LOCAL_MACHINE,
                                regCachePathContainer, regCachePathValueKey);            
                        pathCache = cacheInstallation + "\\bin\\CStudio.exe";
                        this.userPrefs.put("cache_studio", pathCache );    			
                }

                // A name without the .cls suffix gets it, so Foo becomes Foo.cls, while Foo.cls is
                // left unchanged.
                if ( false == file.endsWith(".cls") )
                    file = file + ".cls";

                // Unlike openStudio, the namespace sits between the colons and a /files part names
                // the file. For example, port 5000, namespace USER and file Foo.cls give one array
                // element ending in [5000]:USER: /files=Foo.cls, space included.
                String[] op = new String[] { pathCache, "/server=cn_iptcp:" + s.getIP() + "[" + s.getPort() + "]:"+namespace+": /files=" + file } ;
            	Process p = Runtime.getRuntime().exec( op );
		}
		catch ( Exception e )
		{
                    ErrorHandler.handle( e );
		}
    }
    
    /**
     * Opens Cache Terminal
     */
    public void openTerminal() {
    	
    	if ( false == MainController.isWindows() ) {
            Messenger.showWarning("No 64Bit Windows OS found", "Open Caché Terminal works only on a 64Bit Windows system");
            return;
    	}
    	
    	if ( !MainController.is64Bit() ) {
   			Messenger.showWarning("No 64Bit Windows OS found", "Open Caché Terminal works only on a 64Bit Windows system");
   			return;	
   	}    	    	
    	
    	try
    	{
    			// Keeps its own cache_term preference and terminal executable, resolved the same
    			// way as the studio path.
    			String pathCache = this.userPrefs.get("cache_term", "?" );
    			if ( pathCache.equalsIgnoreCase("?")) {
		    		String cach = this.chooseCacheInstallation();
		    		if ( cach == null )
		    			return;
	    			
	    			final String regCachePathContainer = "SOFTWARE\\Wow6432Node\\InterSystems\\Cache\\Configurations\\" + cach + "\\Directory";
		    		final String regCachePathValueKey = "";
	
		            String cacheInstallation = com.sun.jna.platform.win32.Advapi32Util.registryGetStringValue(com.sun.jna.platform.win32.WinReg.HKEY_LOCAL_MACHINE,
		                    regCachePathContainer, regCachePathValueKey);            
		            pathCache = cacheInstallation + "\\bin\\CTerm.exe";
		            this.userPrefs.put("cache_term", pathCache);    			
    			}
    			
    			Server server = null; 
    			// With a server selected, a server that connectionManager.isLocal accepts is
    			// addressed by logical name as cn_ap:name, and any other by IP with port 23 as
    			// cn_iptcp:IP[23]. With no server selected, the terminal starts without arguments.
    			Process p = MainController.getInstance().serverNavigator.getSelectedServerNode() == null 
    							? Runtime.getRuntime().exec(new String[]{pathCache}) 
    							: Runtime.getRuntime().exec(new String[]{pathCache, "/console=" + ( getInstance().connectionManager.isLocal( (server = getSelectedServer() ))
				                        ? "cn_ap:" + server.getLogicalName()
				                        : "cn_iptcp:" + server.getIP() + "[23]" ) } ); 	    			
    	}
    	catch (Exception e)
    	{
		ErrorHandler.handle( e );
	}
    }
    
    /**
     * Resets and asks again for the Cache Studio path.
     */
    public void configureStudio() {
    	
    	if ( false == MainController.isWindows() ) {
            Messenger.showWarning("No 64Bit Windows OS found", "Open Caché Studio works only on a 64Bit Windows system");
            return;
    	}
    	
    	if ( !MainController.is64Bit() ) {
   			Messenger.showWarning("No 64Bit Windows OS found", "Open Caché Studio works only on a 64Bit Windows system");
   			return;	
   	}
    	
    	try {
    		// Resetting to ? forgets the cached path. If the choice below is cancelled, the path
    		// stays unset and the next openStudio asks again.
    		this.userPrefs.put("cache_studio", "?");    		

    		// get cache studio path
		String pathCache = this.userPrefs.get("cache_studio", "?" );
		if ( false == pathCache.equalsIgnoreCase("?"))
			return;
		
		String cach = this.chooseCacheInstallation();
		if ( cach == null )
			return;
		
		final String regCachePathContainer = "SOFTWARE\\Wow6432Node\\InterSystems\\Cache\\Configurations\\" + cach + "\\Directory";
		final String regCachePathValueKey = "";

		// Resolved the same way as in openStudio, and stored for later launches.
		String cacheInstallation = com.sun.jna.platform.win32.Advapi32Util.registryGetStringValue(com.sun.jna.platform.win32.WinReg.HKEY_LOCAL_MACHINE,
				regCachePathContainer, regCachePathValueKey);            
		pathCache = cacheInstallation + "\\bin\\CStudio.exe";
		this.userPrefs.put("cache_studio", pathCache);
			
	}
	catch ( Exception e )
	{
		ErrorHandler.handle( e );
	}    	
    }
    
    public Properties getSettings() {
    	return this.settings;
    }
    void setSettings( Properties p ) {
    	this.settings = p;
    }
    
    /**
     * The value is parsed as a decimal int, so "30" gives 30. A missing key or a non-numeric value
     * throws NumberFormatException.
     */
    public int getIntSetting( String key ) {
    	return Integer.parseInt( this.getSettings().getProperty( key ) );
    }
    
    public void updateTabLabel( PanelController p ) {
    	        
        String tabTitle = null;
        String tabTooltip = null;
        
        // A null panel leaves the tab label unchanged.
        if ( null == p )
            return;
        
        tabTitle = p.getTitle();
        tabTooltip = p.getTooltip();
            
        frame.updateTabLabel( tabTitle, tabTooltip );
    }                                            
  
	/**
	 * Goes through the lazily created DriverTool, as does promptRegisterServer.
	 */
	public void clearDriverCache() {
		this.getDriverTool().clearCache();
	}
    
	public void promptRegisterServer() {
		this.getDriverTool().registerServer();
	}



	public void setPreferences( UserPreferences ups ) {
		this.preferences = ups;
		// Keeps the controller and the navigator pointing at the same preferences object.
		this.serverNavigator.setPreferences( ups );
	}		
	
	public void deleteDriverFiles() {

		// Nothing is deleted unless the user answers Yes.
		if ( JOptionPane.showConfirmDialog( getInstance().getMainFrame(), "Do you really want to delete all local saved database driver files?\n\nPlease close all connections first before continue! On next connection the reqired driver is downloaded again.\nPlease consider ALL files and folders in ..\\.cm\\drv are deleted!!","delete database driver?", JOptionPane.YES_NO_OPTION ) != JOptionPane.YES_OPTION )
			return;
		
		boolean result = DriverFiles.deleteAll();
		// On failure the user is told to restart and retry; on success nothing further is shown.
		if ( !result ) {
			JOptionPane.showMessageDialog( getInstance().getMainFrame(), "Not all files could be deleted! Please restart Caché Monitor and retry before you connect to any database" );
			return;
		}
	}

	public void importConnections() {
		File currentdir = new File(".");
		JFileChooser fc = new JFileChooser();
		fc.setCurrentDirectory(currentdir);
		fc.setMultiSelectionEnabled( false );
		fc.setSelectedFile(new File("cm_server_definitions.xml"));
		
		int returnValue = fc.showOpenDialog( this.frame );
		if (returnValue == JFileChooser.APPROVE_OPTION) {
			File selectedFile = fc.getSelectedFile();
			// A typed file name that does not exist is ignored without any message.
			if ( selectedFile.exists() == false )
				return;
			if ( JOptionPane.showConfirmDialog( null, "Are you sure to override all existing connections in Server Navigator by connections located in this file?\n" + selectedFile.getAbsolutePath(), "Confirm", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION )
				return;
			
			File target = this.preferences.loadedFromFile;
			try {
				// backup existing
				File backup = new File( target.getParent(), "config_import_backup.xml");
				// The current configuration is copied to config_import_backup.xml in the same
				// folder, replacing any earlier backup.
				Files.copy( target.toPath(), backup.toPath(), StandardCopyOption.REPLACE_EXISTING );
				
				// check the selected file, then override
				UserPreferences.load( selectedFile );
				// The selected file was loaded once just before this as a check, so a file that
				// fails to load throws before the configuration is overwritten; the backup exists
				// in either case.
				Files.copy( selectedFile.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING );
				
				// reload
				UserPreferences p = UserPreferences.load( target );

				// The reloaded preferences replace the ones held by the controller and the
				// navigator.
				this.setPreferences( p );
			} 
			catch (Exception e) {
				// Both a failed check and a failed copy end here, with the file's path included in
				// the message.
				ErrorHandler.handleWithMessage(e, "Unable to import file: " + selectedFile.getAbsolutePath() );
			}
		}
	}

	public void exportConnections() {
		File currentdir = new File(".");
		JFileChooser fc = new JFileChooser();
		
		fc.setCurrentDirectory(currentdir);
		fc.setMultiSelectionEnabled( false );
		fc.setSelectedFile(new File("cm_server_definitions.xml"));
		
		File selectedFile = null;
		// export becomes true for a new file, and for an existing file only after the user
		// confirms.
		boolean export = false;		
		
		int returnValue = fc.showSaveDialog( this.frame );
		if (returnValue == JFileChooser.APPROVE_OPTION) {
			selectedFile = fc.getSelectedFile();
			if ( selectedFile.exists() == true ) {
				if ( JOptionPane.showConfirmDialog( null, "Are you sure to override existing file?\n" + selectedFile.getAbsolutePath(), "Confirm", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION )
					export = true;
			}
			else
				export = true;
		}
		
		if ( export ) {
			try {
				
				// selectedFile is non-null here, because export can only be true after the dialog
				// was approved.
				this.preferences.save( selectedFile );
				// On Windows, Explorer is opened with the saved file selected.
				if ( this.isWindows() )
			        new ProcessBuilder("explorer.exe", "/select," + selectedFile.getAbsolutePath() ).start();				
			} 
			catch (IOException e) {
				// An IOException from the save or from starting Explorer goes to the handler.
				ErrorHandler.handle( e );
			}			
		}
	}

	/**
	 * Does nothing.
	 */
	public void openServerFile( Server server, String namespace, String file ) {
	}
	
	private HelpDialog helpDialog = null;
	
	public HelpDialog getHelpDialog() {
		// Created on first request and reused afterwards; hasHelpDialog checks for it without
		// creating it.
		if ( null == this.helpDialog ) {			
			this.helpDialog = new HelpDialog();
		}
		return this.helpDialog;
	}
	
	public boolean hasHelpDialog() {
		return null != this.helpDialog;
	}
	
	/**
	 * Static handle behind getInstance and static helpers such as getSelectedServer and
	 * updateManagementView, which fail with a null pointer while it is unset.
	 */
	static MainController instance = null;
}
