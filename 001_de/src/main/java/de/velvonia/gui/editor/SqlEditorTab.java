/*
 * Drives one SQL editor tab bound to a single JDBC Connection, server and namespace.
 * createComponent builds the SqlResultPanel once. It puts the connection, server, namespace, panel
 * and this controller on the editor's Document as properties, wires listeners and actions, and
 * restores saved preferences. Actions and listeners call back into public methods such as
 * runQuery, runStatement, exportResults and reconnect. These first make sure a connection is open,
 * then hand the work to a ScriptRunner on the shared executor or to a worker. setSession writes a
 * backup of the editor text and closes the connection. removeSession detaches everything and nulls
 * the fields, so methods that dereference sqlPanel must not run after it.
 */
package de.velvonia.gui.editor;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.CacheView;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.actions.OpenSqlReferenceAction;
import de.velvonia.gui.editoractions.CommitAction;
import de.velvonia.gui.editoractions.CreateScriptAction;
import de.velvonia.gui.editoractions.DuplicateLineAction;
import de.velvonia.gui.editoractions.ExecuteAction;
import de.velvonia.gui.editoractions.ExecuteAllAction;
import de.velvonia.gui.editoractions.ExecuteCtrlEnterAction;
import de.velvonia.gui.editoractions.ExecuteNextAction;
import de.velvonia.gui.editoractions.ExecuteToTableAction;
import de.velvonia.gui.editoractions.FormatSqlAction;
import de.velvonia.gui.editoractions.InsertScriptAction;
import de.velvonia.gui.editoractions.InsertSeparatorAction;
import de.velvonia.gui.editoractions.NewQueryAction;
import de.velvonia.gui.editoractions.OpenAction;
import de.velvonia.gui.editoractions.ReconnectAction;
import de.velvonia.gui.editoractions.RollbackAction;
import de.velvonia.gui.editoractions.SaveAction;
import de.velvonia.gui.editoractions.SaveAsAction;
import de.velvonia.gui.editoractions.SaveResultAction;
import de.velvonia.gui.editoractions.SelectScriptAction;
import de.velvonia.gui.editoractions.StopAction;
import de.velvonia.gui.plan.ExecutionPlanController;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.MetaEngine;
import de.velvonia.metaengine.SearchQuery;
import de.velvonia.metaengine.SearchResult;
import de.velvonia.metaengine.StatementSplitter;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;

import lombok.SneakyThrows;

import org.fife.ui.autocomplete.AutoCompletion;
import org.fife.ui.autocomplete.CompletionCellRenderer;
import org.fife.ui.rsyntaxtextarea.CodeTemplateManager;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.templates.StaticCodeTemplate;

import workbench.db.WbConnection;
import workbench.db.exporter.DataExporter;
import workbench.gui.d.ac;
import workbench.resource.ResourceMgr;
import workbench.util.ao;
import workbench.util.ax;

public final class SqlEditorTab extends CacheView
{
  /**
   * Document of the tab that called openNewTab. On the first createComponent its SCHEMACACHE,
   * TABLECACHE, INDEXCACHE and CURRENTNAMESPACE properties are copied into the new editor
   * document, and then the reference is dropped. It is set only through setSavedDocument.
   */
  private Document savedDocument;

  /**
   * Null until createComponent runs and again after removeSession, so most methods need
   * createComponent to have run first.
   */
  SqlResultPanel sqlPanel = null;
  /**
   * The last ScriptRunner handed to the executor. cancelRunning and setSession call stop() on it,
   * and only cancelRunning and removeSession clear it.
   */
  private ScriptRunner runningTask;
  /**
   * May be null when the tab is disconnected. ensureConnected replaces a null or closed connection
   * by calling reconnect.
   */
  private Connection connection = null;
  private Server server;
  private Namespace namespace;
  /**
   * Short name in the form "namespace@logicalName", built by buildTitle and returned by getName.
   * The inherited title adds a connection marker and the file name to it.
   */
  private String title2;
  /**
   * Set after refreshMetaData has shown a plan, so later calls only toggle the panel's visibility.
   * runQuery, runStatement and exportResults reset it, so the next refreshMetaData recomputes the
   * plan for the statement at the caret.
   */
  private boolean metaLoaded = false;
  
  /**
   * Created on the first refreshMetaData with the connection current at that moment, and kept
   * until removeSession.
   */
  private ExecutionPlanController metaCache;
  /**
   * Created in createComponent over the editor document. The save and open methods use it, and
   * setSession uses it when called with null.
   */
  private FileDocumentController fileManager;  
  
  /**
   * Each listener below gets this tab in its constructor. bindListeners attaches them, and
   * removeSession detaches, clears and nulls each one.
   */
  private EditorTabChangeListener tabChangeListener = new EditorTabChangeListener(this);
  private MaxRowsKeyListener maxRowsListener = new MaxRowsKeyListener(this);
  private MaxCharsKeyListener maxCharsListener = new MaxCharsKeyListener(this);
  private ToggleItemListener newTabListener = new ToggleItemListener(this);
  private ExecuteActionListener autoCommitListener = new ExecuteActionListener(this);
  private ItemRefreshListener gridListener = new ItemRefreshListener(this);
  private ActionTriggerListener popupListener = new ActionTriggerListener(this);  
  
  /**
   * Assigned in initActions. createComponent reads it only after initActions has run, so that
   * order must be kept.
   */
  AutoCompletion autoCompletion;   
  private ItemSelectListener isolationListener = new ItemSelectListener(this);

  /**
   * Leaves the namespace object null; createComponent or reconnect looks it up later by name.
   * Title and status are built only when server is non-null, otherwise title and title2 stay null.
   * createComponent still dereferences server without a check.
   */
  public SqlEditorTab(Connection con, Server server, String namespace)
  {
    treeNode = new SqlAnalyzerTab();
    this.connection = con;
    this.server = server;
    this.namespaceName = namespace;
    if (this.server != null)
    {
      buildTitle();
      updateStatusText();
    }
  }

  /**
   * namespace must be non-null, since its name is read at once to fill namespaceName.
   */
  public SqlEditorTab(Connection con, Server server, Namespace namespace)
  {
    treeNode = new SqlAnalyzerTab();
    this.connection = con;
    this.server = server;
    this.namespace = namespace;
    this.namespaceName = namespace.getNamespaceName();
    if (this.server != null)
    {
      buildTitle();
      updateStatusText();
    }
  }    

  private String buildTitle()
  {
    // For example, namespace "USER" on a server whose logical name is "dev" gives "USER@dev".
    title2 = (namespaceName + "@" + server.getLogicalName());
    return title2;
  }

  /**
   * Composes the tab title from title2, a connection marker and an optional file name. For
   * example, "USER@dev [PID:1234] query.sql", or "USER@dev [disconnected]" when no connection
   * exists. When a file is known, its absolute path also goes to the panel status.
   */
  private String updateStatusText()
  {
    StringBuilder buf = new StringBuilder();
    buf.append(title2);
    if (null != connection)
    {
      // For servers that are not plain JDBC, the job id is read by calling a no-argument
      // getCacheJobID on the connection's runtime class through reflection. Any failure prints the
      // stack trace and leaves "?" as the PID.
      if(!server.isJDBCConnection())
      {
        Object pid = "?";
        try
        {
          java.lang.reflect.Method method = connection.getClass().getMethod("getCacheJobID");
          pid = method.invoke(connection);
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }
        buf.append(" [PID:").append(pid).append("]");
      }
      else
      {
        // Plain JDBC connections are shown by their hash code, which only tells different
        // connection objects apart.
        buf.append(" [").append(connection.hashCode()).append("]");
      }
    }
    else
    {
      buf.append(" [disconnected]");
    }    
    if (sqlPanel != null)
    {
      // The "file" property is what loadBackup sets here. When it is present, its name is appended
      // to the title.
      File file2 = (File)sqlPanel.editor.getDocument().getProperty("file");
      if (file2 != null)
      {
        buf.append(" ").append(file2.getName());
        sqlPanel.setStatusText("File: " + file2.getAbsolutePath());
      }
    }  
    // title is the inherited field that getTooltip returns.
    title = buf.toString();
    return title;
  }

  @Override
  public CacheTreeNode getContext()
  {
    return treeNode;
  }

  @Override
  public void select(Object node)
  {
    // do nothing
  }

  @Override
  public void addNode(DefaultMutableTreeNode node)
  {
    // do nothing
  }

  @Override
  public String getTooltip()
  {
    return title;
  }

  @Override
  public String getName()
  {
    return title2;
  }

  /**
   * Builds the panel only on the first call; later calls return the same panel. Inside, the order
   * matters. Document properties come before the savedDocument copy, and the namespace lookup
   * after it overrides the copied CURRENTNAMESPACE. initActions must run before autoCompletion is
   * used.
   */
  @Override
  public JComponent createComponent(CacheTreeNode node)
  {
    if (sqlPanel == null)
    {
      this.opened = true;
      sqlPanel = new SqlResultPanel();   
      // With focus traversal keys disabled, Tab and Shift-Tab reach the component as key events
      // instead of moving focus.
      sqlPanel.setFocusTraversalKeysEnabled(false);
      Document componentDoc = sqlPanel.editor.getDocument();
      if (null != connection)
      {
        sqlPanel.setStatusText("Connected");
        sqlPanel.showConnectedIcon();
        // Filling the isolation combo here, before bindListeners attaches isolationListener, means
        // listing and preselecting the current level does not trigger setIsolationLevel.
        initIsolationLevels();                
        try
        {
          namespace = MainController.getInstance().getMetadataCache().getNamespace(server, namespaceName);
          // On a lookup failure the error is reported and namespace keeps its previous value,
          // which may be null.
          componentDoc.putProperty("CURRENTNAMESPACE", namespace);
        }
        catch (Exception ex)
        {
          ErrorReporter.report(ex);
        }        
      }
      else
      {
        sqlPanel.setStatusText("Disconnected");
        sqlPanel.showDisconnectedIcon();
      }
      // CONNECTION is stored even when it is null, so readers of the document see the disconnected
      // state.
      componentDoc.putProperty("CONNECTION", connection);
      componentDoc.putProperty("SERVER", server);
      componentDoc.putProperty("SQLMAINPANEL", sqlPanel);
      componentDoc.putProperty("SQLMAINCTRL", this);
      componentDoc.putProperty("RESULTINNEWTAB", Boolean.FALSE);  
      // Copies the caches from the tab that spawned this one, so completion data need not be
      // loaded again. The CURRENTNAMESPACE copied here stays only when the later lookup is skipped
      // or fails.
      if (null != savedDocument)
      {
        Document doc2 = sqlPanel.editor.getDocument();
        doc2.putProperty("SCHEMACACHE", savedDocument.getProperty("SCHEMACACHE"));
        doc2.putProperty("TABLECACHE", savedDocument.getProperty("TABLECACHE"));
        doc2.putProperty("INDEXCACHE", savedDocument.getProperty("INDEXCACHE"));
        doc2.putProperty("CURRENTNAMESPACE", savedDocument.getProperty("CURRENTNAMESPACE"));        
        savedDocument = null;
      }
      // When connected, this second lookup overwrites the CURRENTNAMESPACE just copied from
      // savedDocument with this server's namespace.
      if (connection != null)
      {
        try
        {
          namespace = MainController.getInstance().getMetadataCache().getNamespace(server, namespaceName);
          componentDoc.putProperty("CURRENTNAMESPACE", namespace);
        }
        catch (Exception ex)
        {
          ErrorReporter.report(ex);
        }
      }
      fileManager = new FileDocumentController(sqlPanel.editor.getDocument());

      this.bindListeners();

      this.initActions();              
            
      // Defaults are "100" rows and an empty character limit. setText raises no key events, so the
      // MAXROWS and MAXCHARS document properties are written only once the user types in these
      // fields.
      String maxRows = MainController.preferences.get("MAXROWS", "100");
      sqlPanel.maxRowsField.setText(maxRows);
      String maxChars = MainController.preferences.get("MAXCHARS", "");
      sqlPanel.maxCharsField.setText(maxChars);          
      sqlPanel.editor.enableDrop();

      String gridVal = MainController.preferences.get("RESULTASGRID", "TRUE");
      sqlPanel.gridResultsItem.setSelected(Boolean.parseBoolean(gridVal));
      componentDoc.putProperty("RESULTASGRID", Boolean.parseBoolean(gridVal));  
      // Makes sure one of the two result modes is shown as selected when the grid preference is
      // false.
      if (!sqlPanel.textResultsItem.isSelected() && !sqlPanel.gridResultsItem.isSelected())
      {
        sqlPanel.textResultsItem.setSelected(true);
      }      
      
      sqlPanel.setNamespace(namespaceName);
      sqlPanel.setConnectionInfo(server.getLogicalName());
      
      String bindVar = MainController.preferences.get("EXECUTEVARSUBS", "FALSE");
      sqlPanel.variableSubstButton.setSelected(Boolean.parseBoolean(bindVar));

      String autoPopup = MainController.preferences.get("AUTOPOPUP", "FALSE");
      // Only the exact string "FALSE" turns auto-popup off. Any other stored value, for example
      // "false" or "TRUE", turns it on with a 200 ms activation delay.
      if("FALSE".equals(autoPopup))
      {
        sqlPanel.autoPopupLabel.setText("Auto:OFF");
        sqlPanel.autoPopupLabel.setToolTipText("Code completion Auto-Popup: OFF - double-click to toggle autocomplete popup hints on:off");        
        sqlPanel.editor.getDocument().putProperty("AUTOCOMPLETE", Boolean.FALSE);          
        autoCompletion.setAutoActivationEnabled(false);
      }
      else
      {
        sqlPanel.autoPopupLabel.setText("Auto:ON");
        sqlPanel.autoPopupLabel.setToolTipText("Code completion Auto-Popup: ON - double-click to toggle autocomplete popup hints on:off");          
        sqlPanel.editor.getDocument().putProperty("AUTOCOMPLETE", Boolean.TRUE);
        autoCompletion.setAutoActivationEnabled(true);
        autoCompletion.setAutoActivationDelay(200); 
      }
      
      sqlPanel.autoPopupLabel.addMouseListener(new AutoPopupToggleListener(this));
    }

    return sqlPanel;
  }

  /**
   * Binds actions to the toolbar buttons, installs code completion and templates, and adds
   * keyboard bindings and popup menu entries. Buttons are bound by position, not by name:
   * openButton gets NewQueryAction, saveButton OpenAction, newButton SaveAction, closeButton
   * SaveAsAction and explainButton ExecuteToTableAction. Changes must follow the action, not the
   * field name.
   */
  private void initActions()
  {
    final SqlResultPanel panel = sqlPanel;

    panel.openButton.setAction(new NewQueryAction(this));
    panel.saveButton.setAction(new OpenAction(this));
    panel.newButton.setAction(new SaveAction(this));
    panel.closeButton.setAction(new SaveAsAction(this));
    panel.executeToFileButton.setAction(new SaveResultAction(this));
    panel.explainButton.setAction(new ExecuteToTableAction(this));    
    panel.explainButton.setText("");
    panel.cancelButton.setAction(new StopAction(this));
    panel.commitButton.setAction(new CommitAction(this));
    panel.rollbackButton.setAction(new RollbackAction(this));

	SqlCompletionProvider provider = new SqlCompletionProvider(this);
    // Completion pops up automatically after typing a letter sequence, or after '.' or ','.
    provider.setAutoActivationRules(true, ".,");
    
    // The template manager is static and shared by every RSyntaxTextArea, so these templates are
    // global. Each new tab registers the same five again, for example "sf" expanding to "SELECT *
    // FROM ".
    RSyntaxTextArea.setTemplatesEnabled(true);
    CodeTemplateManager ctm = RSyntaxTextArea.getCodeTemplateManager();
    ctm.addTemplate(new StaticCodeTemplate("sf", "SELECT * FROM ", null));
    ctm.addTemplate(new StaticCodeTemplate("wh", "WHERE ", null));
    ctm.addTemplate(new StaticCodeTemplate("ij", "INNER JOIN ", null));
    ctm.addTemplate(new StaticCodeTemplate("le", "LEFT OUTER JOIN ", null));
    ctm.addTemplate(new StaticCodeTemplate("de", "DELETE FROM ", null));    
    
    autoCompletion = new AutoCompletion(provider);
    autoCompletion.setListCellRenderer(new CompletionCellRenderer());    
    autoCompletion.setShowDescWindow(true);
    autoCompletion.install(panel.getEditorComponent());    

    // setAction copies the action's name onto the button, so the text is cleared afterwards to
    // leave only the icon.
    Action ex = new ExecuteAction(this);
    panel.executeButton.setAction(ex);
    panel.executeButton.setText("");
    this.registerAction(ex);

    // This action gets only a keyboard binding; no button or menu entry shows it.
    ex = new ExecuteCtrlEnterAction(this);
    this.registerAction(ex);

    ex = new ExecuteNextAction(this);
    panel.executeAllButton.setAction(ex);
    panel.executeAllButton.setText("");
    this.registerAction(ex);

    ex = new ExecuteAllAction(this);
    panel.executeSelectionButton.setAction(ex);
    panel.executeSelectionButton.setText("");
    this.registerAction(ex);

    // Gives the NewQueryAction now on openButton its keyboard shortcut too.
    this.registerAction(panel.openButton.getAction());

    panel.toolBar.add(new ReconnectAction(this));

    // The popup reuses the action objects bound to the buttons, so enabling or disabling one also
    // affects its menu entry.
    JPopupMenu pop = sqlPanel.editor.getPopupMenu();
    pop.addSeparator();
    pop.add(panel.executeButton.getAction());
    pop.add(panel.executeAllButton.getAction());
    pop.add(panel.executeSelectionButton.getAction());
    pop.add(panel.explainButton.getAction());
    pop.addSeparator();

    JMenu scriptMenu = new JMenu("Script as");
    scriptMenu.setIcon(IconManager.getIcon("script_code.png"));
    scriptMenu.add(new SelectScriptAction(this));
    scriptMenu.add(new InsertScriptAction(this));
    scriptMenu.add(new CreateScriptAction(this));
    pop.add(scriptMenu);

    final Action formatAction = new FormatSqlAction();
    pop.add(formatAction);
    this.registerAction(formatAction);

    Action duplicateAction = new DuplicateLineAction();
    pop.add(duplicateAction);
    this.registerAction(duplicateAction);

    pop.add(new InsertDateAction(this));

    Action insSep = new InsertSeparatorAction();
    pop.add(insSep);
    this.registerAction(insSep);

    pop.addSeparator();
    pop.add(new OpenSqlReferenceAction(this.server));
  }

  /**
   * Puts the action in the editor's ActionMap under its ACTION_COMMAND_KEY. It maps the
   * ACCELERATOR_KEY keystroke to that key in both the WHEN_IN_FOCUSED_WINDOW (2) and WHEN_FOCUSED
   * (0) input maps. Two actions with the same command key overwrite each other.
   */
  private void registerAction(Action action)
  {
    JComponent c = sqlPanel.getEditorComponent();
    c.getActionMap().put(action.getValue("ActionCommandKey"), action);
    InputMap im = c.getInputMap(2);
    im.put((KeyStroke)action.getValue("AcceleratorKey"), action.getValue("ActionCommandKey"));
    im = c.getInputMap(0);
    im.put((KeyStroke)action.getValue("AcceleratorKey"), action.getValue("ActionCommandKey"));
  }

  /**
   * setSelected on the auto-commit item raises no action event. The item is only shown checked,
   * and syncAutoCommit runs only when the user clicks it.
   */
  private void bindListeners()
  {
    sqlPanel.isolationCombo.addItemListener(isolationListener);
    sqlPanel.resultTabs.addChangeListener(tabChangeListener);
    sqlPanel.executionPlanItem.addItemListener(newTabListener);
    sqlPanel.autoCommitItem.setSelected(true);
    sqlPanel.autoCommitItem.addActionListener(autoCommitListener);
    sqlPanel.gridResultsItem.addItemListener(gridListener);
    sqlPanel.newTabItem.addActionListener(popupListener);
    sqlPanel.maxRowsField.addKeyListener(maxRowsListener);
    sqlPanel.maxCharsField.addKeyListener(maxCharsListener);

    // Saves the variable-substitution toggle to preferences as soon as it is clicked.
    sqlPanel.variableSubstButton.addActionListener(e->{
      MainController.preferences.put("EXECUTEVARSUBS", Boolean.toString(sqlPanel.variableSubstButton.isSelected()));
    });
  }

  final void syncResultInNewTab()
  {
    Boolean val = sqlPanel.newTabItem.isSelected() ? Boolean.TRUE : Boolean.FALSE;
    sqlPanel.editor.getDocument().putProperty("RESULTINNEWTAB", val);
  }

  /**
   * Writes the grid flag to the document, to preferences and to setBusy, all from the same
   * Boolean.
   */
  final void syncResultAsGrid()
  {
    Boolean val = sqlPanel.gridResultsItem.isSelected() ? Boolean.TRUE : Boolean.FALSE;
    sqlPanel.editor.getDocument().putProperty("RESULTASGRID", val);
    sqlPanel.setBusy(val.booleanValue());
    MainController.preferences.put("RESULTASGRID", val.toString());
  }

  /**
   * Applies the checkbox state to the connection first. If setAutoCommit throws, the preference
   * and the commit and rollback buttons stay unchanged. Commit and rollback are enabled only while
   * auto-commit is off.
   */
  final void syncAutoCommit()
  {
    try
    {
      Boolean autoCommit = sqlPanel.autoCommitItem.isSelected() ? Boolean.TRUE : Boolean.FALSE;
      connection.setAutoCommit(autoCommit.booleanValue());
      MainController.preferences.put("AUTOCOMMIT", autoCommit.toString());
      sqlPanel.commitButton.getAction().setEnabled(!autoCommit.booleanValue());
      sqlPanel.rollbackButton.getAction().setEnabled(!autoCommit.booleanValue());

      String msg = autoCommit.booleanValue() ? "\nauto-commit is enabled" : "\nauto-commit is disabled";
      sqlPanel.showMessage(msg);
    }
    catch (SQLException ex)
    {
      ErrorReporter.report(ex);
    }
  }

  /**
   * Stores the raw field text without parsing it, so input such as "abc" is saved and published as
   * it is.
   */
  final void syncMaxRows()
  {
    String toString = sqlPanel.maxRowsField.getText();
    MainController.preferences.put("MAXROWS", toString);
    sqlPanel.editor.getDocument().putProperty("MAXROWS", toString);
  }

  final void syncMaxChars()
  {
    String chars = sqlPanel.maxCharsField.getText();
    MainController.preferences.put("MAXCHARS", chars);
    sqlPanel.editor.getDocument().putProperty("MAXCHARS", chars);
  }

  /**
   * Maps the combo item's name, ignoring case, to the matching JDBC isolation constant. An unknown
   * name throws IllegalArgumentException, which this catch does not handle; only SQLException is
   * reported.
   */
  void setIsolationLevel(ItemEvent e)
  {
    try
    {
      String cmd = (String) e.getItem();
      if (cmd.equalsIgnoreCase("READ_UNCOMMITTED"))
      {
        connection.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
      }
      else if (cmd.equalsIgnoreCase("READ_COMMITTED"))
      {
        connection.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
      }
      else if (cmd.equalsIgnoreCase("REPEATABLE_READ"))
      {
        connection.setTransactionIsolation(Connection.TRANSACTION_REPEATABLE_READ);
      }
      else if (cmd.equalsIgnoreCase("SERIALIZABLE"))
      {
        connection.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
      }
      else
      {
        throw new IllegalArgumentException("Value " + cmd + " not supported");
      }
    }
    catch (SQLException ex)
    {
      ErrorReporter.report(ex);
    }
  }

  /**
   * Shows or hides the plan panel, then computes a plan at most once per execution. The controller
   * needs namespace to be non-null when it is first created. The plan is computed even when run is
   * false, as long as metaLoaded is false.
   */
  void refreshMetaData(boolean run)
  {
    sqlPanel.setExecutionPlanVisible(run);

    if (null == metaCache)
    {
      metaCache = new ExecutionPlanController(server, namespace.getNamespaceName(), sqlPanel.executionPlanPanel, connection);
    }

    if (metaLoaded)
    {
      return;
    }

    String sql = getCurrentStatement();
    metaCache.showPlan(sql);

    metaLoaded = true;
  }

  /**
   * Reads the whole backup file into a buffer sized from its length and inserts it at offset 0
   * with the platform default charset. It marks the document modified, and restores the file
   * property when the session has a non-empty path.
   */
  public void loadBackup(Session session)
  {
    File backupFile = new File(session.getBackupFilePath());
    byte[] buf = new byte[(int)backupFile.length()];
    try (FileInputStream is = new FileInputStream(backupFile))
    {
      is.read(buf);
      Document doc = getSqlPanel().editor.getDocument();
      doc.insertString(0, new String(buf), null);
      doc.putProperty("modified", Boolean.TRUE);
      if (null != session.getFilepath() && session.getFilepath().length() > 0)
      {
        doc.putProperty("file", new File(session.getFilepath()));
      }
    }
    catch(Exception e)
    {
      ErrorReporter.report(e);
    }
  }

  @Override
  @SneakyThrows
  public void setSession(Session session)
  {
    try
    {
      if(session != null)
      {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmm_ssSSS");
        String backupName;
        Document doc = getSqlPanel().editor.getDocument();
        File file2 = (File)doc.getProperty("file");
        if(file2 != null)
        {
          session.setFilepath(file2.getAbsolutePath());
          // The backup name is the file name or "new " followed by "@" and a timestamp, so
          // repeated backups of one file do not collide.
          backupName = file2.getName() + "@" + format.format(new Date());
        }
        else
        {
          backupName = "new @" + format.format(new Date());
        }
        session.setConnectionName(this.server.getLogicalName());
        session.setNamespace(namespaceName);
        // Backups go to .cm/backup under the user's home directory.
        File userHome = new File(System.getProperty("user.home") + File.separator + ".cm" + File.separator + "backup");
        if(!userHome.exists())
        {
          userHome.mkdir();
        }
        File backupFile = new File(userHome, backupName);
        session.setBackupFilePath(backupFile.getAbsolutePath());

        // Closing the writer in try-with-resources flushes its buffer. A write failure is
        // reported, and the method still goes on to stop the task and close the connection.
        try (FileOutputStream fout = new FileOutputStream(backupFile);
             OutputStreamWriter writer = new OutputStreamWriter(fout))
        {
          writer.write(doc.getText(0, doc.getLength()));
          fout.flush();
        }
        catch(Exception e)
        {
          ErrorReporter.report(e);
        }
      }
      else if (fileManager.saveModified() == 3)
      {
        throw new PropertyVetoException("cancel", new PropertyChangeEvent(this, "", "", ""));
      }
      if (runningTask != null)
      {
        runningTask.stop();
      }
      if (connection != null)
      {
        connection.close();
      }
    }
    catch (SQLException ex)
    {
      ErrorReporter.report(ex);
    }
  }

  /**
   * Tears the tab down. It unbinds button actions so they drop their reference to this tab, and
   * detaches, clears and nulls each listener. It then clears the inherited listener list and nulls
   * the references. A repeated call, or a call before createComponent, returns at the null check.
   */
  @Override
  public void removeSession(Session session)
  {
    if (sqlPanel == null)
    {
      return;
    }

    sqlPanel.openButton.setAction(null);
    sqlPanel.saveButton.setAction(null);
    sqlPanel.newButton.setAction(null);
    sqlPanel.closeButton.setAction(null);
    sqlPanel.executeToFileButton.setAction(null);
    sqlPanel.explainButton.setAction(null);
    sqlPanel.cancelButton.setAction(null);
    sqlPanel.commitButton.setAction(null);
    sqlPanel.rollbackButton.setAction(null);
    sqlPanel.executeAllButton.setAction(null);
    sqlPanel.executeButton.setAction(null);
    
    sqlPanel.isolationCombo.removeItemListener(isolationListener);
    isolationListener.clear();
    isolationListener = null; 
    sqlPanel.resultTabs.removeChangeListener(tabChangeListener);
    tabChangeListener.clear();
    tabChangeListener = null;    
    sqlPanel.maxRowsField.removeKeyListener(maxRowsListener);
    maxRowsListener.clear();
    maxRowsListener = null;
    sqlPanel.maxCharsField.removeKeyListener(maxCharsListener);
    maxCharsListener.clear();
    maxCharsListener = null;    
    sqlPanel.executionPlanItem.removeItemListener(newTabListener);
    newTabListener.clear();
    newTabListener = null;    
    sqlPanel.autoCommitItem.removeActionListener(autoCommitListener);
    autoCommitListener.clear();
    autoCommitListener = null;    
    sqlPanel.gridResultsItem.removeItemListener(gridListener);
    gridListener.clear();
    gridListener = null;
    sqlPanel.newTabItem.removeActionListener(popupListener);    
    popupListener.clear();
    popupListener = null;    
    
    sqlPanel.dispose();
    sqlPanel = null;
    listeners.clear();
    listeners = null;
    runningTask = null;
    treeNode = null;
    connection = null;
    server = null;
    metaCache = null;
    fileManager = null;
  }

  @Override
  public String toString()
  {
    return "Sql-Analyzer";
  }

  /**
   * A non-empty selection is run as given with the flag true. Otherwise the statement at the caret
   * runs with the flag false. For example, a selected "SELECT 1; SELECT 2" goes in whole, while
   * with no selection only the statement under the caret does. The task runs on the shared
   * executor, not on the event thread.
   */
  public void runQuery()
  {
    try
    {
      ensureConnected();

      metaLoaded = false;
      String sql = getEditorText();
      if (sql == null || sql.length() == 0)
      {
        sql = getCurrentStatement();
        runningTask = new ScriptRunner(sqlPanel, connection, sql, false);
      }
      else
      {
        runningTask = new ScriptRunner(sqlPanel, connection, sql, true);
      }

      MainController.getInstance().getExecutor().execute(runningTask);
    }
    catch (Exception ex)
    {
      ErrorReporter.report(ex);
    }
  }

  private String getEditorText()
  {
    return sqlPanel.getSelectedSql();
  }

  /**
   * Parses the whole editor text and returns the statement containing the caret position, or ""
   * when there is none. When variable substitution is on, an interruption or a ParseException also
   * yields "", so callers get nothing to run.
   */
  private String getCurrentStatement()
  {
    final SqlResultPanel sql = this.sqlPanel;
    String fullSql = sql.editor.getText();
    int caretPos = sql.editor.getCaretPosition();
    SearchQuery query = MetaEngine.getInstance().createQuery(true);
    query.parse(fullSql);
    String sqlToExecute = query.statementAt(caretPos).sql;
    if (sqlToExecute == null || sqlToExecute.length() == 0)
    {
      return "";
    }
    if (sqlPanel.variableSubstButton.isSelected())
    {
      try
      {
        sqlToExecute = new VariableReplacer().replaceVariables(sqlToExecute, sqlPanel.editor.getDocument());
      }
      catch (InterruptedException ex)
      {
        return "";
      }
      catch (ParseException ex)
      {
        return "";
      }
    }
    return sqlToExecute;
  }

  /**
   * Uses the statement at the caret, or the whole text when that is empty, and splits it into
   * statements. For each one it asks for a target table. A blank or cancelled name skips it.
   * Statements whose type is not 6 are skipped with a message, but only after the prompt. Server
   * replies are collected and shown as text results.
   */
  public void exportQueryToTable()
  {
    try
    {
      ensureConnected();
      
      SqlResultPanel sql = sqlPanel;
      sql.setTextResults("");
      String query = getCurrentStatement();
      if (query ==  null || query.length() == 0)
      {
        query = sql.editor.getText();
      }

      StatementSplitter splitter = new StatementSplitter(false);
      splitter.parse(query);
      List<SearchResult> result = splitter.getStatements();
      if (result == null || result.size() == 0)
      {
        JOptionPane.showMessageDialog(sqlPanel, "No SQL found, please select!");
        return;
      }    
      StringBuilder respBuf = new StringBuilder();
      for (SearchResult sResult : result)
      {
        String tableName = JOptionPane.showInputDialog(sqlPanel, "Please enter table name (including Schema) for " + sResult.sql, "Query to table", JOptionPane.QUESTION_MESSAGE);
        if (tableName == null || tableName.trim().equals(""))
        {
          continue;
        }
        if (sResult.type != 6)
        {
          sqlPanel.showMessage("skipped SQL " + sResult.sql);
          continue;
        }
        String queryResp = MainController.getInstance().getMetadataCache().queryToTable(server, namespace.getNamespaceName(), tableName, sResult.sql);
        respBuf.append("<Query to table finished!> Server Message:").append(queryResp);
      }
      sql.setTextResults(respBuf.toString());      
    }
    catch (Exception ex)
    {
      ErrorReporter.report(ex);
    }
  }

  public void openSchemaBrowser(final String table)
  {
    try
    {
      ensureConnected();
      new ScriptWorker(sqlPanel, table).execute();
    }
    catch (Exception ex)
    {
      ErrorReporter.report(ex);
    }
  }

  /**
   * Opens a second connection to the same server and namespace. It passes this tab's document so
   * the new tab copies its cache properties when built; the editor text itself is not copied.
   */
  public void openNewTab()
  {
    try
    {
      Connection con2 = MainController.getInstance().getMetadataCache().openConnection(server, namespaceName);
      SqlEditorTab sqlTab = new SqlEditorTab(con2, server, namespaceName);
      sqlTab.setSavedDocument(sqlPanel.editor.getDocument());      
      MainController.getInstance().openTab(sqlTab, null);
    }
    catch (Exception ex)
    {
      ErrorReporter.report(ex);
    }
  }

  private void setSavedDocument(Document doc)
  {
    this.savedDocument = doc;
  }

  public void cancelRunning()
  {
    if (runningTask != null)
    {
      runningTask.stop();
      runningTask = null;
    }
  }
  
  /**
   * Errors are shown in the panel's message area rather than through ErrorReporter, so the tab
   * stays usable.
   */
  public void commitTransaction()
  {
    try
    {
      connection.commit();
      sqlPanel.showMessage("\ncommit successfully executed");
    }
    catch (SQLException ex)
    {
      sqlPanel.showMessage(ex.getMessage());
    }
  }
  
  public void rollbackTransaction()
  {
    try
    {
      connection.rollback();
      sqlPanel.showMessage("\nrollback successfully executed");
    }
    catch (SQLException ex)
    {
      sqlPanel.showMessage(ex.getMessage());
    }
  }
  
  public SqlResultPanel getSqlPanel()
  {
    return sqlPanel;
  }
  
  /**
   * Each file operation rebuilds the title afterwards so a new or changed file name shows, then
   * calls fireChanged.
   */
  public void saveFileAs()
  {
    fileManager.saveAs();
    updateStatusText();
    fireChanged();
  }
  
  public void saveFile()
  {
    fileManager.save();
    updateStatusText();
    fireChanged();
  }
  
  public void loadFile(File file)
  {
    fileManager.openFile(file);
    updateStatusText();
    fireChanged();
  }    

  public void openFile()
  {
    fileManager.open();
    updateStatusText();
    fireChanged();
  }  
  
  /**
   * Moves to the next statement first, so the runQuery that follows sees the panel's new selection
   * or caret.
   */
  public void runAll()
  {
    try
    {
      sqlPanel.moveToNextStatement();
      runQuery();
    }
    catch (Exception ex)
    {
      ErrorReporter.report(ex);
    }    
  }
  
  /**
   * Runs the whole editor text as one script with the flag false. An interruption during
   * substitution cancels the run. A ParseException keeps the unsubstituted text, unlike
   * getCurrentStatement, which returns "".
   */
  public void runStatement()
  {
    try
    {
      ensureConnected();
      
      metaLoaded = false;
      String sql = sqlPanel.editor.getText();
      if(sqlPanel.variableSubstButton.isSelected())
      {
        try
        {
          sql = new VariableReplacer().replaceVariables(sql, sqlPanel.editor.getDocument());
        }
        catch (InterruptedException ex)
        {
          return;
        }
        catch (ParseException ex)
        {
        }
      }
      ExecutorService exec = MainController.getInstance().getExecutor();
      runningTask = new ScriptRunner(sqlPanel, connection, sql, false);
      exec.execute(runningTask);
    }
    catch (Exception ex)
    {
      ErrorReporter.report(ex);
    }    
  }
  
  /**
   * isClosed can throw SQLException, which reaches the caller's catch together with any reconnect
   * failure.
   */
  private void ensureConnected() throws SQLException
  {
    if (connection == null || connection.isClosed())
    {
      reconnect();
    }     
  }

  /**
   * Picks the SQL the way runQuery does, with the selection first and the caret statement as
   * fallback. It wraps the connection for the exporter with an empty name. When o() on the dialog
   * is false, it returns without exporting. Otherwise it fills the %type% and %sql% placeholders
   * of the MsgQueryExportInit message and hands exporter and progress to a FileExportWorker.
   */
  public void exportResults()
  {
    try
    {
      ensureConnected();
 
      metaLoaded = false;
      String sql = getEditorText();
      if (sql == null || sql.length() == 0)
      {
        sql = getCurrentStatement();
      }      
      
      Window window = MainController.getInstance().getWindow();
      WbConnection con = new WbConnection("", connection, null);
      workbench.gui.e.b.b spoolDialog = new workbench.gui.e.b.b(window);
      spoolDialog.a(sql, con);
      spoolDialog.b(true);
      if (!spoolDialog.o())
      {
        return;
      }
      DataExporter exporter = new DataExporter(con);
      exporter.a(sql, new ax(spoolDialog.m()), null);
      spoolDialog.a(exporter);
      String msg = ResourceMgr.b("MsgQueryExportInit");
      msg = ao.a(msg, "%type%", exporter.L());
      msg = ao.a(msg, "%sql%", ao.c(sql, 100));      
      sqlPanel.showMessage(msg);
      ac progress = new ac(ResourceMgr.b("MsgSpoolWindowTitle"), (Frame)window, exporter);
      exporter.a(progress.c());
      progress.d();
      progress.a().a(7);
      progress.a().a(ResourceMgr.b("MsgDiffRetrieveDbInfo"), -1L, -1L);
      FileExportWorker table = new FileExportWorker(this, exporter, progress);
      table.execute();
    }
    catch (Exception ex)
    {
      ErrorReporter.report(ex);
    }     
  }

  /**
   * Closes any old connection, reporting a close failure only as a message, then opens a new one
   * and republishes it as CONNECTION. It looks up the namespace only if it is still unknown,
   * rebuilds the title, refills isolation levels and notifies the main controller. On failure it
   * shows the disconnected state and rethrows. The rethrow needs no throws clause because the try
   * body throws no checked exception, so only unchecked failures reach callers.
   */
  public void reconnect()
  {
    try
    {
      if (connection != null)
      {
        try
        {
          connection.close();
          sqlPanel.setStatusText("Disconnected");
          sqlPanel.showDisconnectedIcon();
        }
        catch (SQLException ex)
        {
          sqlPanel.showMessage("\nexception while closing connection: " + ex.getMessage());
        }
      }
      MainController main = MainController.getInstance();
      connection = main.getMetadataCache().openConnection(server, namespaceName);
      sqlPanel.showMessage("\nnew connection opened: " + server + " namespace:" + namespaceName);      
      Document componentDoc = sqlPanel.editor.getDocument();
      componentDoc.putProperty("CONNECTION", connection);
      if (namespace == null)
      {
        namespace = main.getMetadataCache().getNamespace(server, namespaceName);
      }
      componentDoc.putProperty("CURRENTNAMESPACE", namespace);
      buildTitle();
      updateStatusText();
      sqlPanel.setStatusText("Connected");
      sqlPanel.showConnectedIcon();      
      initIsolationLevels();
      main.stateChanged(new ChangeEvent(this));      
    }
    catch (Exception ex)
    {
      sqlPanel.setStatusText("Disconnected");
      sqlPanel.showDisconnectedIcon();
      throw ex;
    } 
  }

  /**
   * Lists the supported levels in fixed order and selects the connection's current one. Any other
   * value, such as TRANSACTION_NONE, leaves the selection unchanged. Called from createComponent
   * before isolationListener is bound, and from reconnect after it is bound. Failures are only
   * printed.
   */
  private void initIsolationLevels()
  {
    try
    {
      DatabaseMetaData metaData = connection.getMetaData();
      if (metaData.supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_UNCOMMITTED))
      {
        sqlPanel.isolationCombo.addItem("READ_UNCOMMITTED");
      }
      if (metaData.supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_COMMITTED))
      {
        sqlPanel.isolationCombo.addItem("READ_COMMITTED");
      }
      if (metaData.supportsTransactionIsolationLevel(Connection.TRANSACTION_REPEATABLE_READ))
      {
        sqlPanel.isolationCombo.addItem("REPEATABLE_READ");
      }
      if (metaData.supportsTransactionIsolationLevel(Connection.TRANSACTION_SERIALIZABLE))
      {
        sqlPanel.isolationCombo.addItem("SERIALIZABLE");
      }
      switch (connection.getTransactionIsolation())
      {
        case Connection.TRANSACTION_READ_UNCOMMITTED:
          sqlPanel.isolationCombo.setSelectedItem("READ_UNCOMMITTED");
          break;
        case Connection.TRANSACTION_READ_COMMITTED:
          sqlPanel.isolationCombo.setSelectedItem("READ_COMMITTED");
          break;
        case Connection.TRANSACTION_REPEATABLE_READ:
          sqlPanel.isolationCombo.setSelectedItem("REPEATABLE_READ");
          break;
        case Connection.TRANSACTION_SERIALIZABLE:
          sqlPanel.isolationCombo.setSelectedItem("SERIALIZABLE");
          break;
        default:    
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }     
  }

  /**
   * Hands the text to the panel's setSql; what happens to existing editor text depends on
   * SqlResultPanel.
   */
  public void appendText(String sql)
  {
    sqlPanel.setSql(sql);
  }  
}
