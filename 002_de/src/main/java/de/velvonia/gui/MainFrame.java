/*
 * Main application window: a top tool bar, a status bar with a label and a progress bar, and a
 * MyDoggy tool window manager filling the centre. initComponents registers the Scripts and Server
 * Navigator windows on the left and the Data Inspector and SQL History windows at the bottom. The
 * Scripts, Data Inspector and History panels are filled by their listeners on the first resize.
 * The central content area holds the Task Pane plus tabs that showContent adds under string keys.
 * Selecting a tab retitles the frame through TitleUpdateListener, and the controller decides
 * whether a tab may close. The tool window layout can be saved to and restored from a workspace
 * file.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.JTree;

import de.velvonia.gui.actions.ActionManager;

import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;
import org.noos.xing.mydoggy.Content;
import org.noos.xing.mydoggy.ContentManager;
import org.noos.xing.mydoggy.DockedTypeDescriptor;
import org.noos.xing.mydoggy.TabbedContentManagerUI;
import org.noos.xing.mydoggy.ToolWindow;
import org.noos.xing.mydoggy.ToolWindowAnchor;
import org.noos.xing.mydoggy.ToolWindowManager;
import org.noos.xing.mydoggy.ToolWindowType;
import org.noos.xing.mydoggy.plaf.MyDoggyContent;
import org.noos.xing.mydoggy.plaf.MyDoggyToolWindowManager;

public final class MainFrame extends JFrame {

	/** The layout of the tool windows, kept between runs. */
	private static final File WORKSPACE_FILE = new File(GuiUtils.CM_DIR, "workspace.xml");

	private JPanel statusPanel = new JPanel();

	/**
	 * These three point to the tree, info text and tool bar of the Server Navigator panel built in
	 * initComponents.
	 */
	JTree navigatorTree;
	JTextArea outputArea;
	JToolBar toolBar;

    JMenuBar menuBar = new JMenuBar();

    JToolBar topToolBar = new JToolBar();

    /**
     * These menus only get their titles in this class; nothing here adds them to menuBar or fills
     * them.
     */
    public JMenuItem aboutItem = new JMenuItem();
    public JMenu fileMenu = new JMenu();
    public JMenu serverMenu = new JMenu();
    public JMenu viewMenu = new JMenu();
    public JMenu toolsMenu = new JMenu();
    public JMenu windowMenu = new JMenu();
    public JMenu helpMenu = new JMenu();


    JProgressBar progressBar = new JProgressBar();
    JLabel statusLabel = new JLabel();

    /**
     * Shown as the Task Pane content; addDashboard and showFavorites add their panes to it.
     */
    JXTaskPaneContainer taskPaneContainer = new JXTaskPaneContainer();

    /** The link to the licence: purchase in the demo mode, the licence details otherwise. */
    public JXHyperlink tryLink = new JXHyperlink();

    /**
     * Base frame title; TitleUpdateListener appends the selected content's tooltip to it.
     */
    public static String windowTitle = "Caché Monitor";

    /**
     * Set once in initComponents; every content and workspace method below goes through it.
     */
    private ToolWindowManager toolWindowManager;

	/**
	 * Kept so isDataInspectorVisible and showDataInspector can reach the window later; it stays
	 * null until initComponents registers it.
	 */
	ToolWindow dataInspectorWindow = null;

    public MainFrame() {
    	super();
		// Any exception from initComponents is printed, and the frame is still constructed,
		// possibly only partly built.
		try {
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    private void initComponents() {

        fileMenu.setText("File");
        serverMenu.setText("Server");
        viewMenu.setText("View");
        toolsMenu.setText("Tools");
        windowMenu.setText("Window");
        helpMenu.setText("Help");

        // the menus are filled in by the ActionManager
        this.setJMenuBar(menuBar);

        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(topToolBar, BorderLayout.NORTH);
        setSize(new Dimension(794, 549));
        setTitle(windowTitle);

        statusPanel.setMinimumSize(new Dimension(704, 25));
        statusPanel.setLayout(new GridBagLayout());
        this.getContentPane().add(statusPanel, BorderLayout.SOUTH);
        // The label in column 0 takes all spare width (weightx 1.0). The progress bar in column 1
        // has weight 0, so it keeps its preferred width at the right.
        statusPanel.add(progressBar, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        statusPanel.add(statusLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // init mydoggy
        //
        MyDoggyToolWindowManager manager = new MyDoggyToolWindowManager();
        this.toolWindowManager = manager;

        this.toolWindowManager.getToolWindowManagerDescriptor().setNumberingEnabled(false);

        // create and register tool windows
        //
        JPanel scriptNavigatorPanel = new JPanel();
        // The panel starts empty; ScriptsPanelListener fills it when it first gets a size, so the
        // navigator is built only then.
        scriptNavigatorPanel.addComponentListener(new ScriptsPanelListener(this, scriptNavigatorPanel));

        ToolWindow scriptNavigatorWindow = this.toolWindowManager.registerToolWindow("Scripts", "Scripts", IconManager.scriptIcon, scriptNavigatorPanel, ToolWindowAnchor.LEFT);
        DockedTypeDescriptor dockedTypeDescriptorSN = (DockedTypeDescriptor) scriptNavigatorWindow.getTypeDescriptor(ToolWindowType.DOCKED);
        dockedTypeDescriptorSN.setIdVisibleOnTitleBar(false);
        scriptNavigatorWindow.setActive(true);

		ServerTreePanel serverNavigatorPanel = new ServerTreePanel();

		this.navigatorTree = serverNavigatorPanel.tree;
        this.outputArea = serverNavigatorPanel.infoText;
        this.toolBar = serverNavigatorPanel.toolBar;

        ToolWindow serverNavigatorWindow = this.toolWindowManager.registerToolWindow("Server Navigator", "Server Navigator", IconManager.serversIcon, serverNavigatorPanel, ToolWindowAnchor.LEFT);
        DockedTypeDescriptor dockedTypeDescriptorSW = (DockedTypeDescriptor) serverNavigatorWindow.getTypeDescriptor(ToolWindowType.DOCKED);
		dockedTypeDescriptorSW.setIdVisibleOnTitleBar(false);
        serverNavigatorWindow.setActive(true);

        // add the content manager for additional windows
        //
        ContentManager contentManager = this.toolWindowManager.getContentManager();
        // The Task Pane is the first content added; showContent selects it again whenever it is
        // given a null component.
        contentManager.addContent("TaskPane", "Task Pane", null, this.taskPaneContainer);
        contentManager.getContentManagerUI().setDetachable(false);
        contentManager.getContentManagerUI().setMinimizable(false);

        // data inspector, its content is added on the first resize
        JPanel dataInspectorPanel = new JPanel();
        dataInspectorPanel.addComponentListener(new DataInspectorPanelListener(this, dataInspectorPanel));

        this.dataInspectorWindow = this.toolWindowManager.registerToolWindow("Data Inspector", "Data Inspector", IconManager.dataInspectorIcon, dataInspectorPanel, ToolWindowAnchor.BOTTOM);
        // Registered hidden but available, so it can be opened later, for example by
        // showDataInspector.
        this.dataInspectorWindow.setVisible(false);
        this.dataInspectorWindow.setAvailable(true);

        // SQL history, its content is added on the first resize
        JPanel historyPanel = new JPanel();
        historyPanel.addComponentListener(new HistoryPanelListener(this, historyPanel));

        ToolWindow historyWindow = this.toolWindowManager.registerToolWindow("SQL History", "SQL History", IconManager.historyIcon, historyPanel, ToolWindowAnchor.BOTTOM);
        historyWindow.setVisible(false);
        historyWindow.setAvailable(true);

        // setup the contentManager tabs
        TabbedContentManagerUI tabbedContentManagerUI = (TabbedContentManagerUI) this.toolWindowManager.getContentManager().getContentManagerUI();
        // The cast requires the content UI to be tabbed. The tab strip stays visible even with a
        // single content, and ContentRemovingListener can veto each close.
        tabbedContentManagerUI.setShowAlwaysTab(true);
        tabbedContentManagerUI.addContentManagerUIListener(new ContentRemovingListener(this));

        // post our handlers
        contentManager.addContentManagerListener(new TitleUpdateListener(this));
        // The manager's own component fills the centre of the content pane beneath the top tool
        // bar.
        this.getContentPane().add(manager, BorderLayout.CENTER);
    }

    /**
     * Selects the content shown under key, adding it first when no content has that key yet. A
     * null component selects the Task Pane instead and ignores the other arguments. For example,
     * showing key "A" twice adds one tab and then only reselects it, keeping the first call's
     * component, name and icon.
     */
    public void showContent(final String key, final Icon icon, String name, JComponent component, String toolTipText)
    {
        if (null == component)
        {
        	final Content taskPannel = this.toolWindowManager.getContentManager().getContent("TaskPane");
        	if (taskPannel != null) {
        		taskPannel.setSelected(true);
        	}
        	return;
        }

        // see if component has already been added
        //
        MyDoggyContent content = null;
        // A lookup that throws is treated like a missing key, so the content is then added anew.
        try {
        	content = (MyDoggyContent)this.toolWindowManager.getContentManager().getContent(key);
        }
        catch (Exception ex) {
        	;
        }

        if (content == null)
        {
        	// The key becomes the content id, name the tab title and toolTipText its tooltip,
        	// which TitleUpdateListener appends to the frame title on selection.
        	content = (MyDoggyContent)this.toolWindowManager.getContentManager().addContent(key, name, icon, component, toolTipText);
            content.setSelected(true);
        }
        else
		{
			try {
				content.setSelected(true);
			} catch (Exception ex) {
                ex.printStackTrace();
            }
		}
    }

    /** Shows the dashboard component in the task pane. */
    public void addDashboard(JComponent dashboard) {
        JXTaskPane favoritesTP = new JXTaskPane();
        favoritesTP.setTitle("Favorites");
        favoritesTP.add(dashboard);
        this.taskPaneContainer.add(favoritesTP);
    }

    /** Adds the panel of the action buttons and the licence link. */
    public void showFavorites(ActionManager actions) {
        this.taskPaneContainer.add(new ActionButtonsPanel(actions));
        this.taskPaneContainer.add(tryLink);
    }

    /**
     * Passing a null component makes showContent take the branch that selects the Task Pane.
     */
    public void showTaskPane() {
        showContent(null, null, null, null, null);
    }

    /** Gives the content shown under the given key its new title and tooltip. */
    public void updateContentTitle(String key, String title) {
        Content content = this.toolWindowManager.getContentManager().getContent(key);
        // If no content has this key, it falls back to the selected content; with neither, nothing
        // changes.
        if (content == null) {
            content = this.toolWindowManager.getContentManager().getSelectedContent();
        }
        if (content != null) {
            content.setTitle(title);
            // The key becomes the tooltip, which TitleUpdateListener appends to the frame title
            // when the content is next selected.
            content.setToolTipText(key);
        }
    }

    public void saveWorkspace() {
        // Writes the tool window layout through the manager's persistence delegate.
        // Try-with-resources closes the stream, and any failure is only printed.
        try (OutputStream out = new FileOutputStream(WORKSPACE_FILE)) {
            this.toolWindowManager.getPersistenceDelegate().save(out);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void loadWorkspace() {
        // A saved layout is applied only when the file exists, so a first run keeps the layout
        // built in initComponents. Read or apply failures are printed.
        if (WORKSPACE_FILE.exists()) {
            try (InputStream in = new FileInputStream(WORKSPACE_FILE)) {
                this.toolWindowManager.getPersistenceDelegate().apply(in);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public Component getSelectedComponent () {
		// Returns null when no content is selected.
		Content content = this.toolWindowManager.getContentManager().getSelectedContent();
		if (content  != null) {
			return content.getComponent();
		}
		return null;
	}

    public void removeContent2(String title, JComponent component) {
    	// The content is found by its component, not by key or title.
    	Content content = this.toolWindowManager.getContentManager().getContentByComponent(component);
    	this.toolWindowManager.getContentManager().removeContent(content);
	}


	public boolean isDataInspectorVisible() {
    	// False both before the window is registered and while it is hidden.
    	return this.dataInspectorWindow != null && this.dataInspectorWindow.isVisible();
	}

	public void showDataInspector() {
        // This needs initComponents to have registered dataInspectorWindow.
        this.dataInspectorWindow.setVisible(true);
	}
}
