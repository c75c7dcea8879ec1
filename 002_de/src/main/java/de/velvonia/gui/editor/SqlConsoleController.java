/*
 * Runs one SQL console tab on a JDBC connection it owns. The tab's panel, toolbar actions, key
 * bindings, listeners and code completion are built on the first openPanel call. User commands are
 * routed to statement execution, commit and rollback, file handling and search. Settings are
 * shared mostly through properties on the editor's Document and persisted in MainController's
 * prefs. Queries run asynchronously as QueryRunner tasks on the main executor. Most methods
 * dereference sqlPanel, so they need openPanel to have run first; dispose detaches listeners and
 * nulls the state.
 */
package de.velvonia.gui.editor;

import de.velvonia.gui.AbstractMonitorItem;
import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.controls.ResultPanel;
import de.velvonia.gui.actions.SqlReferenceAction;
import de.velvonia.gui.dbtree.actions.CommitAction;
import de.velvonia.gui.dbtree.actions.ExecuteAllAction;
import de.velvonia.gui.dbtree.actions.ExecuteCtrlEnterAction;
import de.velvonia.gui.dbtree.actions.ExecuteF5Action;
import de.velvonia.gui.dbtree.actions.ExecuteNextAction;
import de.velvonia.gui.dbtree.actions.ExecuteToTableAction;
import de.velvonia.gui.dbtree.actions.NewQueryAnalyzerAction;
import de.velvonia.gui.dbtree.actions.OpenAction;
import de.velvonia.gui.dbtree.actions.ReconnectAction;
import de.velvonia.gui.dbtree.actions.RollbackAction;
import de.velvonia.gui.dbtree.actions.SaveAction;
import de.velvonia.gui.dbtree.actions.SaveAsAction;
import de.velvonia.gui.dbtree.actions.SaveResultsAction;
import de.velvonia.gui.dbtree.actions.ScriptTableAction;
import de.velvonia.gui.dbtree.actions.StopAction;
import de.velvonia.gui.executionplan.ExecutionPlanController;
import de.velvonia.sql.DelegatingCompletionProvider;
import de.velvonia.sql.ParsedStatement;
import de.velvonia.sql.ParserFactory;
import de.velvonia.sql.StatementSplitter;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;

import org.fife.rsta.ui.search.FindDialog;
import org.fife.rsta.ui.search.ReplaceDialog;
import org.fife.rsta.ui.search.SearchDialogSearchContext;
import org.fife.ui.autocomplete.AutoCompletion;
import org.fife.ui.rsyntaxtextarea.CodeTemplateManager;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.templates.StaticCodeTemplate;
import org.fife.ui.rtextarea.SearchEngine;

public final class SqlConsoleController extends AbstractMonitorItem implements ActionListener
{
	/**
	 * Document of another console. openPanel copies its cache, namespace and schema properties
	 * into the new editor's document. It is set by openNewWindow before this controller's panel
	 * exists.
	 */
	private Document pendingDocument;
	/**
	 * Null until the first openPanel call and again after dispose. openPanel uses this null check
	 * so the panel is built only once.
	 */
	SqlConsolePanel sqlPanel = null;
	/**
	 * Holds the most recently submitted QueryRunner. Each execution overwrites it, so
	 * cancelExecution can only reach the latest task.
	 */
	private QueryRunner runningTask;
	private Connection connection = null;
	private Server server;
	private boolean contentLoaded = false;
	private ExecutionPlanController schemaLoader;
	private MetaDataTreeController tabState;
	private String namespace2;
	/**
	 * SqlFileManager bound to the editor document that performs the save and open operations. It
	 * is created in openPanel, so the file methods below require the panel to exist.
	 */
	private SqlFileManager statementParser;
	/**
	 * Raw list of ChangeListeners notified by fireStateChanged after file operations. dispose sets
	 * it to null, which is why add and remove check for null.
	 */
	private List changeListeners = new ArrayList();

	public SqlConsoleController( Connection _connection,
								 Server _server, String _namespace)
	{
		this.treeNode = new SqlAnalyzerTab();
		this.connection = _connection;
		this.server = _server;
		this.namespace2 = _namespace;
		
		// Both builders dereference server, so with a null server no id or title is computed here.
		if (_server != null)
		{
			buildId();
			buildTitle();
		}
	}

	private String buildId()
	{
		// Example: namespace "USER" and logical name "dev" give "USER@dev". buildTitle uses this
		// value as its prefix, so this must run first.
		this.subtitle = namespace2 + "@" + server.getLogicalName();
		
		return subtitle;
	}

	private String buildTitle()
	{
		StringBuilder sb = new StringBuilder();

		Object cacheJobId = "?";

		// the server-side job id is only available on the driver's own connection class
		try
		{
			// The method is looked up reflectively on the runtime connection class. Any failure
			// (method absent, invocation error) is printed, and the title keeps "?" as the id.
			cacheJobId = connection.getClass().getMethod("getCacheJobID").invoke(connection);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Example result: "USER@dev [PID:1234] query.sql". The file name part appears only when a
		// file is attached.
		sb.append(subtitle);
		sb.append(" [PID:").append(cacheJobId).append("]");
		
		// Before openPanel there is no panel, so the file name is omitted. When the document's
		// "file" property is set, the status line also shows the absolute path.
		if (sqlPanel != null)
		{
			File file = (File) sqlPanel.editor.getDocument().getProperty("file");
			if (file != null)
			{
				sb.append(" ").append(file.getName());
				sqlPanel.setStatus("File: " + file.getAbsolutePath());
			}
		}

		this.title = sb.toString();
		return title;
	}
	
	@Override
	public CacheTreeNode getTreeNode()
	{
		return treeNode;
	}

	@Override
	public void setSelection(Object value)
	{
	}

	@Override
	public String getCacheKey()
	{ return title;
	}

	@Override
	public void onNodeChanged(DefaultMutableTreeNode _subject)
	{
	}


	@Override
	public String getTitle()
	{ return title;
	}

	@Override
	public String getSubtitle()
	{ return subtitle;
	}

	@Override
	public JComponent openPanel(CacheTreeNode _n)
	{
		System.out.println("activate for selectedNode = " + _n);

		// Only the first call builds anything. Later calls return the same panel whatever node is
		// passed.
		if (sqlPanel == null)
		{
			active = true;
			sqlPanel = new SqlConsolePanel();

			sqlPanel.setFocusTraversalKeysEnabled(false);
			Document doc = sqlPanel.editor.getDocument();
			// The connection, panel and controller are stored on the document so they can be
			// looked up from the document alone. reconnect later replaces CONNECTION.
			doc.putProperty("CONNECTION", connection);
			doc.putProperty("SQLMAINPANEL", sqlPanel);
			doc.putProperty("SQLMAINCTRL", this);
			doc.putProperty("RESULTINNEWTAB", Boolean.FALSE);

			// The first added item becomes selected before any listener is attached. So no item
			// event fires here, and the connection's isolation level is left as it is.
			sqlPanel.comboBox.addItem("TRANSACTION_READ_UNCOMMITTED");
			sqlPanel.comboBox.addItem("TRANSACTION_READ_COMMITTED");
			sqlPanel.comboBox.setSelectedIndex(0);

			// Only set when this console was opened from another one through openNewWindow. The
			// five properties are copied before the file manager is created on this document.
			if (null != pendingDocument)
			{
				Document doc2 = sqlPanel.editor.getDocument();
				doc2.putProperty("SCHEMACACHE", pendingDocument.getProperty("SCHEMACACHE"));
				doc2.putProperty("TABLECACHE", pendingDocument.getProperty("TABLECACHE"));
				doc2.putProperty("INDEXCACHE", pendingDocument.getProperty("INDEXCACHE"));
				doc2.putProperty("CURRENTNAMESPACE", pendingDocument.getProperty("CURRENTNAMESPACE"));
				doc2.putProperty("CURRENTSCHEMA", pendingDocument.getProperty("CURRENTSCHEMA"));
			}

			statementParser = new SqlFileManager(sqlPanel.editor.getDocument());

			try
			{
				MainController mainController = MainController.getInstance();
				// If fetching schema names fails, the error is reported, the schema combo and
				// ALLSCHEMAS stay unset, and setup continues.
				List allSchemas = mainController.getServiceConnector().getSchemaNames(server, namespace2);
				populateSchemas(allSchemas);

				// Keys are upper-cased names mapped to their original spelling, for example
				// "sales" stored under "SALES". Names that differ only in case keep the last one
				// seen.
				Map allSchemaMap = new HashMap();
				for (Iterator it = allSchemas.iterator(); it.hasNext();)
				{
					String next = (String) it.next();
					allSchemaMap.put(next.toUpperCase(), next);
				}
				doc.putProperty("ALLSCHEMAS", allSchemaMap);
			}
			catch (Exception e)
			{
				ErrorReporter.reportException(e);
			}

			// Must come before the preference block. onAutoCommitChanged enables actions that
			// bindActions installs on the commit and rollback buttons, and autoCompletion is
			// created in bindActions.
			addListeners();
			bindActions();

			// apply the stored preferences
			//
			String maxRows = MainController.getInstance().prefs.get("MAXROWS", "100");
			// Setting text programmatically raises no key events. So the MAXROWS and MAXCHARS
			// document properties are written only when the user types in these fields.
			sqlPanel.maxRowsField.setText(maxRows);

			String maxChars = MainController.getInstance().prefs.get("MAXCHARS", "");
			sqlPanel.maxCharsField.setText(maxChars);

			String autoCommit = MainController.getInstance().prefs.get("AUTOCOMMIT", "TRUE");
			// This overrides the true set in addListeners with the stored preference (default
			// TRUE). setSelected fires no ActionListener, so the change is applied to the
			// connection by calling the handler directly.
			sqlPanel.autoCommitItem.setSelected(Boolean.parseBoolean(autoCommit));
			onAutoCommitChanged();

			String resultAsGrid = MainController.getInstance().prefs.get("RESULTASGRID", "FALSE");
			sqlPanel.gridResultsItem.setSelected(Boolean.parseBoolean(resultAsGrid));
			sqlPanel.editor.getDocument().putProperty("RESULTASGRID", Boolean.parseBoolean(resultAsGrid));

			// Falls back to text results when neither result mode ends up selected.
			if (!sqlPanel.textResultsItem.isSelected() && !sqlPanel.gridResultsItem.isSelected())
			{
				sqlPanel.textResultsItem.setSelected(true);
			}

			sqlPanel.setNamespace(namespace2);
			sqlPanel.editor.getDocument().putProperty("CURRENTNAMESPACE", namespace2);

			// Blocked fetch is enabled and switched on only when text results are not selected.
			// USEBLOCKEDFETCH then mirrors the final checkbox state.
			if (!sqlPanel.textResultsItem.isSelected())
			{
				sqlPanel.blockedFetchItem.setEnabled(true);
				sqlPanel.blockedFetchItem.setSelected(true);
			}
			else
			{
				sqlPanel.blockedFetchItem.setEnabled(false);
				sqlPanel.blockedFetchItem.setSelected(false);
			}
			doc.putProperty("USEBLOCKEDFETCH", sqlPanel.blockedFetchItem.isSelected());


			String executeVarSubs = MainController.getInstance().prefs.get("EXECUTEVARSUBS", "FALSE");
			// setSelected fires no ActionListener, so the substitution listener added in
			// addListeners does not run for this restore.
			sqlPanel.substitutionToggle.setSelected(Boolean.parseBoolean(executeVarSubs));

			// Auto-popup is off when the preference is absent or exactly "FALSE". Any other stored
			// value turns it on with a 200 ms activation delay.
			if ("FALSE".equals(MainController.getInstance().prefs.get("AUTOPOPUP", "FALSE")))
			{
				sqlPanel.autocompleteLabel.setText("Code completion Auto-Popup: OFF");
				sqlPanel.editor.getDocument().putProperty("AUTOCOMPLETE", Boolean.FALSE);
				autoCompletion.setAutoActivationEnabled(false);
			}
			else
			{
				sqlPanel.autocompleteLabel.setText("Code completion Auto-Popup: ON");
				sqlPanel.editor.getDocument().putProperty("AUTOCOMPLETE", Boolean.TRUE);
				autoCompletion.setAutoActivationEnabled(true);
				autoCompletion.setAutoActivationDelay(200);
			}

			sqlPanel.autocompleteLabel.addMouseListener(new AutoPopupToggleListener(this));
		}

		return sqlPanel;
	}

	/**
	 * Wires buttons, popup menu entries, templates, completion and shortcuts. The RSyntaxTextArea
	 * template switch and template manager are static, so the templates apply to all
	 * RSyntaxTextArea instances and are added again each time a console panel opens.
	 */
	private void bindActions()
	{
		SqlConsolePanel panel = sqlPanel;
		panel.newButton.setAction(new NewQueryAnalyzerAction(this));
		panel.openButton.setAction(new OpenAction(this));
		panel.saveButton.setAction(new SaveAction(this));
		panel.saveAsButton.setAction(new SaveAsAction(this));
		panel.closeButton.setAction(new SaveResultsAction(this));

		panel.stopButton.setAction(new ExecuteToTableAction(this));
		panel.cancelButton.setAction(new StopAction(this));

		panel.commitButton.setAction(new CommitAction(this));
		panel.rollbackButton.setAction(new RollbackAction(this));

		panel.variablesButton.setAction(VariablesAction.ACTION);

		JCheckBoxMenuItem foldControl = new JCheckBoxMenuItem("Code Folding", true);
		foldControl.addActionListener(new CodeFoldingToggleListener(this, foldControl));
		panel.editor.getPopupMenu().add(foldControl);

		panel.editor.getPopupMenu().addSeparator();
		panel.editor.getPopupMenu().add(new PopupMenuItem());

		SqlCompletionProvider provider = new SqlCompletionProvider(this);
		RSyntaxTextArea.setTemplatesEnabled(true);
		CodeTemplateManager ctm = RSyntaxTextArea.getCodeTemplateManager();
		ctm.addTemplate(new StaticCodeTemplate("sf", "SELECT * FROM ", null));
		ctm.addTemplate(new StaticCodeTemplate("wh", "WHERE ", null));
		ctm.addTemplate(new StaticCodeTemplate("ij", "INNER JOIN  ", null));
		ctm.addTemplate(new StaticCodeTemplate("le", "LEFT OUTER JOIN ", null));
		ctm.addTemplate(new StaticCodeTemplate("de", "DELETE FROM ", null));
		

		// openPanel configures auto-activation on this instance right after bindActions returns.
		// Parameter assistance is switched on here for the editor it is installed on.
		autoCompletion = new AutoCompletion(provider);
		autoCompletion.setParameterAssistanceEnabled(true);
		autoCompletion.install(panel.editor);

		ExecuteF5Action runAction = new ExecuteF5Action(this);
		panel.runButton.setAction(runAction);
		// The same action instance serves both the button and the keyboard shortcut, so enabling
		// or disabling it affects both.
		bindAction(runAction);

		bindAction(new ExecuteCtrlEnterAction(this));
		ExecuteNextAction nextAction = new ExecuteNextAction(this);
		panel.runAllButton.setAction(nextAction);
		bindAction(nextAction);

		ExecuteAllAction allAction = new ExecuteAllAction(this);
		panel.stepButton.setAction(allAction);
		bindAction(allAction);

		// Registered for its shortcut only; the new button got its own instance above.
		bindAction(new NewQueryAnalyzerAction(this));

		ScriptTableAction exportAction = new ScriptTableAction(this);
		panel.toolBar.add(exportAction);

		// Find, replace and go-to-line are added both to the editor popup and as keyboard
		// shortcuts.
		JPopupMenu popupMenu = sqlPanel.editor.getPopupMenu();
		popupMenu.addSeparator();
		FindAction action = new FindAction(this);
		bindAction(action);
		popupMenu.add(action);

		ReplaceAction action2 = new ReplaceAction(this);
		bindAction(action2);
		popupMenu.add(action2);

		GoToLineAction action3 = new GoToLineAction(this);
		bindAction(action3);
		popupMenu.add(action3);


		SqlReferenceAction action4 = new SqlReferenceAction(server);
		panel.toolBar.add(action4);

		ReconnectAction action5 = new ReconnectAction(this);
		panel.toolBar.add(action5);
	}

	private void bindAction(Action _action)
	{
		JComponent editor = sqlPanel.editor;
		// Each action must define ACTION_COMMAND_KEY and ACCELERATOR_KEY. The command string links
		// the input-map entries below to this action-map entry.
		editor.getActionMap().put(_action.getValue(Action.ACTION_COMMAND_KEY), _action);

		// Mapping the accelerator in both WHEN_IN_FOCUSED_WINDOW and WHEN_FOCUSED makes the
		// shortcut work whether or not the editor has focus. The WHEN_FOCUSED entry is consulted
		// before the window-level one.
		editor.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put((KeyStroke) _action.getValue(Action.ACCELERATOR_KEY),
														_action.getValue(Action.ACTION_COMMAND_KEY));

		editor.getInputMap(JComponent.WHEN_FOCUSED).put((KeyStroke) _action.getValue(Action.ACCELERATOR_KEY),
														_action.getValue(Action.ACTION_COMMAND_KEY));
	}

	private void populateSchemas(List _allSchemas)
	{
		sqlPanel.schemaComboBox.removeAllItems();
		for (Iterator iterator = _allSchemas.iterator(); iterator.hasNext();)
		{
			sqlPanel.schemaComboBox.addItem((String) iterator.next());
		}

		// The "[all schemas]" entry is always appended, so the combo holds at least one item and
		// the count check below always passes.
		sqlPanel.schemaComboBox.addItem("[all schemas]");

		String selectedItem;

		if (sqlPanel.schemaComboBox.getItemCount() > 0)
		{
			// setSelectedItem leaves a non-editable combo unchanged when the value is not in the
			// list. Example: schemas ["A","B"] with stored "C" keeps "A", the first item
			// auto-selected by addItem. CURRENTSCHEMA then becomes "A".
			String lastSchema = MainController.getInstance().prefs.get("lastschema", (String) sqlPanel.schemaComboBox.getItemAt(0));
			sqlPanel.schemaComboBox.setSelectedItem(lastSchema);

			selectedItem = (String) sqlPanel.schemaComboBox.getSelectedItem();

			if (selectedItem == null)
			{
				sqlPanel.schemaComboBox.setSelectedIndex(0);
			}
		}

		selectedItem = (String) sqlPanel.schemaComboBox.getSelectedItem();
		// The schema action listener is attached later in addListeners, so the selections made
		// here do not trigger it.
		sqlPanel.editor.getDocument().putProperty("CURRENTSCHEMA", selectedItem);
	}

	/**
	 * Listeners are kept in fields so dispose can remove the same instances and call clear on
	 * each.
	 */
	private ItemSelectionListener transactionListener = new ItemSelectionListener(this);
	private SchemaSelectionListener schemaSelectionListener = new SchemaSelectionListener(this);
	private ExecutionPlanTabListener tabChangeListener = new ExecutionPlanTabListener(this);
	private MaxRowsKeyListener maxRowsKeyListener = new MaxRowsKeyListener(this);
	private MaxCharsKeyListener maxCharsKeyListener = new MaxCharsKeyListener(this);
	private ExecutionPlanToggleListener itemListener = new ExecutionPlanToggleListener(this);
	private ExecuteListener autoCommitListener = new ExecuteListener(this);
	private ItemChangeListener gridItemListener = new ItemChangeListener(this);
	private ToolbarActionListener blockedFetchListener = new ToolbarActionListener(this);
	private CommandListener newTabListener = new CommandListener(this);

	private void addListeners()
	{
		sqlPanel.comboBox.addItemListener(transactionListener);
		sqlPanel.tabbedPane.addChangeListener(tabChangeListener);
		sqlPanel.showPlanItem.addItemListener(itemListener);

		sqlPanel.autoCommitItem.setSelected(true);
		sqlPanel.autoCommitItem.addActionListener(autoCommitListener);
		sqlPanel.gridResultsItem.addItemListener(gridItemListener);
		sqlPanel.blockedFetchItem.addActionListener(blockedFetchListener);
		sqlPanel.newTabItem.addActionListener(newTabListener);

		sqlPanel.maxRowsField.addKeyListener(maxRowsKeyListener);
		sqlPanel.maxCharsField.addKeyListener(maxCharsKeyListener);

		sqlPanel.schemaComboBox.setRenderer(new SchemaListCellRenderer());

		sqlPanel.schemaComboBox.addActionListener(schemaSelectionListener);
		sqlPanel.substitutionToggle.addActionListener(new VarSubstitutionListener(this));
	}

	final void onBlockedFetchChanged()
	{
		Boolean blockedFetch = sqlPanel.blockedFetchItem.isSelected() ? Boolean.TRUE : Boolean.FALSE;
		// Mirrors the checkbox into the document property, for example unchecking stores
		// Boolean.FALSE under USEBLOCKEDFETCH.
		sqlPanel.editor.getDocument().putProperty("USEBLOCKEDFETCH", blockedFetch);
	}

	final void onNewTabChanged()
	{
		Boolean resultInNewTab = sqlPanel.newTabItem.isSelected() ? Boolean.TRUE : Boolean.FALSE;
		sqlPanel.editor.getDocument().putProperty("RESULTINNEWTAB", resultInNewTab);
	}

	final void onResultAsGridChanged()
	{
		Boolean value = sqlPanel.gridResultsItem.isSelected() ? Boolean.TRUE : Boolean.FALSE;

		// The busy flag is set to the grid state. isResultVisible reads it back, so viewResult
		// picks its branch from the grid setting.
		sqlPanel.editor.getDocument().putProperty("RESULTASGRID", value);
		sqlPanel.setBusy(value.booleanValue());

		MainController.getInstance().prefs.put("RESULTASGRID", value.toString());

		// Text mode turns blocked fetch off and disables it, matching the rule applied in
		// openPanel.
		if (!value)
		{
			sqlPanel.blockedFetchItem.setSelected(false);

			sqlPanel.blockedFetchItem.setEnabled(false);
		}
		else
		{
			sqlPanel.blockedFetchItem.setEnabled(true);
		}
	}

	final void onAutoCommitChanged()
	{
		try
		{
			Boolean value = sqlPanel.autoCommitItem.isSelected() ? Boolean.TRUE : Boolean.FALSE;
			// The connection is changed first. If it throws, the preference, button states and log
			// stay unchanged and the error is reported.
			connection.setAutoCommit(value.booleanValue());

			MainController.getInstance().prefs.put("AUTOCOMMIT", value.toString());
			// Commit and rollback are enabled only while auto-commit is off. This needs
			// bindActions to have installed actions on both buttons.
			sqlPanel.commitButton.getAction().setEnabled(!value.booleanValue());
			sqlPanel.rollbackButton.getAction().setEnabled(!value.booleanValue());

			sqlPanel.logMessage(value.booleanValue() ? "\nauto-commit is enabled" : "\nauto-commit is disabled");
		}
		catch (SQLException sqle)
		{
			ErrorReporter.reportException(sqle);
		}
	}

	final void onMaxRowsChanged()
	{
		// The field text is stored as typed, without validation, both in prefs and on the
		// document; "abc" is saved unchanged.
		String newValue = sqlPanel.maxRowsField.getText();

		MainController.getInstance().prefs.put("MAXROWS", newValue);
		sqlPanel.editor.getDocument().putProperty("MAXROWS", newValue);
	}

	final void onMaxCharsChanged()
	{
		String newValue = sqlPanel.maxCharsField.getText();

		MainController.getInstance().prefs.put("MAXCHARS", newValue);
		sqlPanel.editor.getDocument().putProperty("MAXCHARS", newValue);
	}

	private void onTransactionIsolationChanged(ItemEvent e)
	{
		try
		{
			String txIsolation = (String) e.getItem();

			if (txIsolation.equals("TRANSACTION_READ_UNCOMMITTED"))
			{
				connection.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
			}
			else if (txIsolation.equals("TRANSACTION_READ_COMMITTED"))
			{
				connection.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
			}
			else if (txIsolation.equals("TRANSACTION_REPEATABLE_READ"))
			{
				connection.setTransactionIsolation(Connection.TRANSACTION_REPEATABLE_READ);
			}
			else if (txIsolation.equals("TRANSACTION_SERIALIZABLE"))
			{
				connection.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
			}
			else
			{
				throw new IllegalArgumentException("Value " + txIsolation + " not supported");
			}
		}
		catch (SQLException x)
		{
			ErrorReporter.reportException(x);
		}
	}

	private void prepareHistory(boolean _showPlan)
	{
		sqlPanel.setExecutionPlanVisible(_showPlan);

		if (null == schemaLoader)
		{
			schemaLoader = new ExecutionPlanController(server, namespace2, sqlPanel.executionPlanPanel, connection);
		}

		if (contentLoaded)
		{
			return;
		}

		String conditionsStr = getStatementAtCaret();
		schemaLoader.showPlan(conditionsStr);
		contentLoaded = true;
	}

	// closes the connection unless saving the editor content was cancelled
	//
	@Override
	public void deactivate(boolean _quick) throws PropertyVetoException
	{
		try
		{
			// A result of 3 vetoes deactivation through PropertyVetoException and leaves the
			// connection open. Any other result closes the connection if one exists.
			int result = statementParser.saveIfNeeded();

			if (result == 3)
			{
				throw new PropertyVetoException("cancel", new PropertyChangeEvent(this, "", "", ""));
			}
			else if (connection != null)
			{
				connection.close();
			}
		}
		catch (SQLException e)
		{
			// A failing close is reported but not rethrown, so deactivation still completes.
			ErrorReporter.reportException(e);
		}
	}

	@Override
	public void addChangeListener(ChangeListener _listener)
	{
		if (changeListeners != null)
		{
			changeListeners.add(_listener);
		}
	}

	@Override
	public void removeChangeListener(ChangeListener _listener)
	{
		if (changeListeners != null)
		{
			changeListeners.remove(_listener);
		}
	}

	@Override
	public void dispose()
	{
		// A controller whose panel was never opened has nothing attached, so it returns at once.
		// This check also makes a second call a no-op.
		if (sqlPanel == null)
		{
			return;
		}

		// Buttons drop their actions before the listeners are removed and cleared, then the panel
		// is disposed. References are nulled last because the removal steps still need sqlPanel.
		sqlPanel.newButton.setAction(null);
		sqlPanel.openButton.setAction(null);
		sqlPanel.saveButton.setAction(null);
		sqlPanel.saveAsButton.setAction(null);
		sqlPanel.closeButton.setAction(null);
		sqlPanel.stopButton.setAction(null);
		sqlPanel.cancelButton.setAction(null);
		sqlPanel.commitButton.setAction(null);
		sqlPanel.rollbackButton.setAction(null);
		sqlPanel.runAllButton.setAction(null);
		sqlPanel.runButton.setAction(null);

		sqlPanel.schemaComboBox.removeActionListener(schemaSelectionListener);
		schemaSelectionListener.clear();
		schemaSelectionListener = null;

		sqlPanel.comboBox.removeItemListener(transactionListener);
		transactionListener.clear();
		transactionListener = null;

		sqlPanel.tabbedPane.removeChangeListener(tabChangeListener);
		tabChangeListener.clear();
		tabChangeListener = null;

		sqlPanel.maxRowsField.removeKeyListener(maxRowsKeyListener);
		maxRowsKeyListener.clear();
		maxRowsKeyListener = null;

		sqlPanel.maxCharsField.removeKeyListener(maxCharsKeyListener);
		maxCharsKeyListener.clear();
		maxCharsKeyListener = null;

		sqlPanel.showPlanItem.removeItemListener(itemListener);
		itemListener.clear();
		itemListener = null;

		sqlPanel.autoCommitItem.removeActionListener(autoCommitListener);
		autoCommitListener.clear();
		autoCommitListener = null;

		sqlPanel.gridResultsItem.removeItemListener(gridItemListener);
		gridItemListener.clear();
		gridItemListener = null;

		sqlPanel.blockedFetchItem.removeActionListener(blockedFetchListener);
		blockedFetchListener.clear();
		blockedFetchListener = null;

		sqlPanel.newTabItem.removeActionListener(newTabListener);
		newTabListener.clear();
		newTabListener = null;
		
		sqlPanel.dispose();
		
		changeListeners.clear();
		// After this, addChangeListener and removeChangeListener skip their work because of their
		// null checks.
		changeListeners = null;
		
		sqlPanel = null;
		runningTask = null;
		treeNode = null;
		connection = null;
		server = null;
		schemaLoader = null;

		if (tabState != null)
		{
			tabState.dispose();
			tabState = null;
		}

		statementParser = null;
	}

	@Override
	public String toString()
	{
		return "Sql-Analyzer";
	}

	/**
	 * Selected text takes priority over the statement at the caret. Only the caret path applies
	 * variable substitution, and the QueryRunner flag is true only when a selection is run.
	 */
	public void executeSql()
	{
		try
		{
			contentLoaded = false;
			String sql = getSelectedSql();

			// A caret statement of "" (nothing parsed, substitution cancelled or failed) is still
			// submitted as an empty task.
			if ((sql == null) || (sql.length() == 0))
			{
				sql = getStatementAtCaret();
				ExecutorService executor = MainController.getInstance().getExecutor();
				runningTask = new QueryRunner(this.sqlPanel, this.connection, sql, false);
				// Runs on the shared executor, so this method returns before the query finishes.
				executor.execute(runningTask);
			}
			else
			{
				ExecutorService executor = MainController.getInstance().getExecutor();
				runningTask = new QueryRunner(this.sqlPanel, this.connection, sql, true);
				executor.execute(runningTask);
			}
		}
		catch (Exception e)
		{
			ErrorReporter.reportException(e);
		}
	}

	private String getSelectedSql()
	{
		return sqlPanel.editor.getSelectedText();
	}


	private String getStatementAtCaret()
	{
		SqlConsolePanel panel = sqlPanel;
		String text = panel.editor.getText();
		int caretPosition = panel.editor.getCaretPosition();
		// A fresh provider parses the whole editor text on every call, and the statement whose
		// range contains the caret is chosen.
		DelegatingCompletionProvider completionProvider = ParserFactory.getInstance().createProvider(true);
		completionProvider.setText(text);
		ParsedStatement statement = completionProvider.getStatementAt(caretPosition);
		String sql = statement.text;

		// An empty statement, an interrupted substitution and a substitution parse error all give
		// "". Callers therefore cannot tell a cancel from an empty caret position.
		if ((sql == null) || (sql.length() == 0))
		{
			return "";
		}

		if (this.sqlPanel.substitutionToggle.isSelected())
		{
			try
			{
				sql = new VariableSubstitutor().substitute(sql, this.sqlPanel.editor.getDocument());
			}
			catch (InterruptedException e)
			{
				return "";
			}
			catch (ParseException e)
			{
				return "";
			}
		}
		return sql;
	}

	public void queryToTable()
	{
		try
		{
			SqlConsolePanel panel = sqlPanel;
			// Clears previous results before any dialog is shown.
			panel.setResultsText("");

			String sql = getStatementAtCaret();

			// With no caret statement, for example after a cancelled substitution, the whole
			// editor text is split into statements instead.
			if (sql == null || sql.length() == 0)
			{
				sql = panel.editor.getText();
			}

			StatementSplitter helper = new StatementSplitter(false);
			helper.setText(sql);
			List statementList = helper.getStatements();

			if (statementList != null && statementList.size() != 0)
			{
				StringBuilder buf = new StringBuilder();

				for (Iterator iterator = statementList.iterator(); iterator.hasNext();)
				{
					ParsedStatement caretPosition = (ParsedStatement) iterator.next();
					
					// The table name is asked for before the type check, so the user is prompted
					// even for statements that are then skipped. A cancelled or blank answer skips
					// the statement without logging.
					String input = JOptionPane.showInputDialog(sqlPanel, "Please enter table name (including Schema) for " + caretPosition.text, "Query to table", JOptionPane.QUESTION_MESSAGE);
					if ((input == null) || (input.trim().equals("")))
					{
						continue;
					}
					
					// only SELECT statements can be written into a table
					if (caretPosition.type != 6)
					{
						sqlPanel.logMessage("skipped SQL " + caretPosition.text);
						continue;
					}
					else
					{
						MainController mainController = MainController.getInstance();
						String message = mainController.getServiceConnector().executeQueryToTable(server, namespace2, input, caretPosition.text);
						// Server messages are appended one after another with no separator.
						buf.append("<Query to table finished!> Server Message:").append(message);
					}
				}
				panel.setResultsText(buf.toString());
			}
			else
			{
				JOptionPane.showMessageDialog(this.sqlPanel, "No SQL found, please select!");
			}
		}
		catch (Exception e)
		{
			ErrorReporter.reportException(e);
		}
	}

	public void explainStatement()
	{
		try
		{
			// Only SQLException is caught here; any other exception propagates to the caller.
			DdlScriptAction ddlScriptAction = new DdlScriptAction(this.sqlPanel);
			ddlScriptAction.createDdlScript();
		}
		catch (SQLException sqle)
		{
			ErrorReporter.reportException(sqle);
		}
	}

	public void openNewWindow()
	{
		try
		{
			MainController mainController = MainController.getInstance();
			// Opens a second connection to the same server and namespace. The current document is
			// passed as pending, so the new controller's openPanel copies its caches.
			Connection new_connection = mainController.getServiceConnector().openConnection(server, null, namespace2);
			SqlConsoleController workController = new SqlConsoleController(new_connection, server, namespace2);
			workController.setPendingDocument(sqlPanel.editor.getDocument());
			mainController.openPanel(workController, null);
		}
		catch (Exception sqle)
		{
			ErrorReporter.reportException(sqle);
		}
	}

	private void setPendingDocument(Document _document)
	{
		pendingDocument = _document;
	}

	public void cancelExecution()
	{
		// A second call does nothing because the reference is cleared after cancel.
		if (runningTask != null)
		{
			runningTask.cancel();
			runningTask = null;
		}
	}

	public void commit()
	{
		try
		{
			// Failures are written to the panel log, not to ErrorReporter. The buttons are enabled
			// only while auto-commit is off.
			connection.commit();
			sqlPanel.logMessage("\ncommit successfully executed");
		}
		catch (SQLException sqle)
		{
			sqlPanel.logMessage(sqle.getMessage());
		}
	}

	public void rollback()
	{
		try
		{
			connection.rollback();
			sqlPanel.logMessage("\nrollback successfully executed");
		}
		catch (SQLException sqle)
		{
			sqlPanel.logMessage(sqle.getMessage());
		}
	}

	public SqlConsolePanel getPanel()
	{
		return sqlPanel;
	}

	public void undoEdit()
	{
		// Each file operation is followed by buildTitle, which picks up the document's "file"
		// property. Registered listeners are then notified of the change.
		statementParser.saveAs();
		buildTitle();

		fireStateChanged();
	}

	public void redoEdit()
	{
		statementParser.save();
		buildTitle();

		fireStateChanged();
	}

	public void clearEdits()
	{
		statementParser.showOpenDialog();
		buildTitle();
		fireStateChanged();
	}

	public void loadFile(File initialFile)
	{
		statementParser.openFile(initialFile);
		buildTitle();
		fireStateChanged();
	}

	private void fireStateChanged()
	{
		// A new ChangeEvent with this controller as source is created for each listener.
		for (Iterator iterator = changeListeners.iterator(); iterator.hasNext();)
		{
			ChangeListener listener = (ChangeListener) iterator.next();
			listener.stateChanged(new ChangeEvent(this));
		}
	}

	public void resetAndExecute()
	{
		try
		{
			// The current statement is selected first, so executeSql takes its selection path and
			// runs it without variable substitution.
			sqlPanel.selectCurrentStatement();
			executeSql();
		}
		catch (Exception e)
		{
			ErrorReporter.reportException(e);
		}
	}

	public void executeFullScript()
	{
		try
		{
			// Resetting contentLoaded marks earlier loaded content as stale for the new run.
			contentLoaded = false;
			String sql = sqlPanel.editor.getText();
			/* check if variable substitution is enabled */
			if (this.sqlPanel.substitutionToggle.isSelected())
			{
				try
				{
					// Here an interruption aborts the run, but a ParseException runs the
					// unsubstituted text. The caret path instead returns "" in both cases.
					sql = new VariableSubstitutor().substitute(sql, this.sqlPanel.editor.getDocument());
				}
				catch (InterruptedException e) { return; }
				catch (ParseException e) { /* do nothing */ }
			}

			ExecutorService executor = MainController.getInstance().getExecutor();
			runningTask = new QueryRunner(this.sqlPanel, this.connection, sql, false);
			executor.execute(runningTask);
		}
		catch (Exception e)
		{
			ErrorReporter.reportException(e);
		}
	}

	public boolean isResultVisible()
	{
		// Reads the panel busy flag, which onResultAsGridChanged sets to the grid-results state.
		return sqlPanel.isBusy();
	}

	public void viewResult()
	{
		// Does nothing when no results panel exists.
		if (sqlPanel.resultsPanel == null)
		{
			return;
		}

		if (isResultVisible())
		{
			ResultPanel panel = (ResultPanel)sqlPanel.resultsPanel.getComponent(0);
			if (panel.getModel() instanceof workbench.gui.components.ab)
			{
				workbench.gui.components.ab model = (workbench.gui.components.ab)panel.getModel();
				workbench.gui.d.b.a_2 dlg = new workbench.gui.d.b.a_2(model.a(), MainController.getInstance().getFrame());
				dlg.a();
			}
		}
		else
		{
			// In text mode the results document is wrapped in a new SqlFileManager, its full text
			// is copied in, and the user is asked where to save it.
			Document resultDoc = getPanel().getResultsDocument();
			SqlFileManager manager = new SqlFileManager(resultDoc);
			try
			{
				manager.setText(resultDoc.getText(0, resultDoc.getLength()));
				manager.saveAs();
			}
			catch (BadLocationException blex)
			{
				ErrorReporter.reportException(blex);
			}
		}
	}

	public void reconnect()
	{
		try
		{
			try
			{
				// A failure closing the old connection is only logged, so a new connection is
				// still opened.
				connection.close();
			}
			catch (SQLException e)
			{
				sqlPanel.logMessage("\nexception while closing _connection: " + e.getMessage());
			}

			MainController mainController = MainController.getInstance();

			connection = mainController.getServiceConnector().openConnection(server, null, namespace2);
			sqlPanel.logMessage("\nnew _connection opened: "  + server + " namespace:" + namespace2);
			// The new connection replaces the document property so code reading CONNECTION from
			// the document gets it. Id and title are rebuilt because the job id shown in the title
			// comes from the connection.
			sqlPanel.editor.getDocument().putProperty("CONNECTION", connection);

			buildId();
			buildTitle();

			MainController.getInstance().stateChanged(null);
		}
		catch (Exception e)
		{
			ErrorReporter.reportException(e);
		}
		
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		// This is the callback for both search dialogs, since createDialogs passes this controller
		// to them. It reads the find dialog's context, which the replace dialog shares. Commands
		// other than the three below are ignored.
		SearchDialogSearchContext context = findDialog.getSearchContext();

		if ("FindNext".equals(command))
		{
			boolean found = SearchEngine.find(sqlPanel.editor, context);
			if (!found)
			{
				// Gives the look-and-feel's error feedback when no further match is found.
				UIManager.getLookAndFeel().provideErrorFeedback(sqlPanel.editor);
			}
		}
		else if ("Replace".equals(command))
		{
			boolean found = SearchEngine.replace(sqlPanel.editor, context);
			if (!found)
			{
				UIManager.getLookAndFeel().provideErrorFeedback(sqlPanel.editor);
			}
		}
		else if ("ReplaceAll".equals(command))
		{
			int count = SearchEngine.replaceAll(sqlPanel.editor, context);
			// Reports the replacement count, for example "3 occurrences replaced.", in a dialog
			// with no parent component.
			JOptionPane.showMessageDialog(null, count + " occurrences replaced.");
		}
	}

	private void createDialogs()
	{
		// Both dialogs are created together, so calling either getter first creates both.
		Frame frame = (Frame) MainController.getInstance().getFrame();
		findDialog = new FindDialog(frame, this);
		replaceDialog = new ReplaceDialog(frame, this);

		// This ties the properties of the two dialogs together (match case,
		// regex, etc.).
		SearchDialogSearchContext context = findDialog.getSearchContext();
		// Sharing one context keeps match case, regex and the other options in step between the
		// two dialogs.
		replaceDialog.setSearchContext(context);
	}

	final ReplaceDialog getReplaceDialog()
	{
		// Created lazily on first use, together with the find dialog.
		if (null == replaceDialog)
		{
			createDialogs();
		}

		return replaceDialog;
	}

	final FindDialog getFindDialog()
	{
		if (null == findDialog)
		{
			createDialogs();
		}

		return findDialog;
	}

	/**
	 * Null until getFindDialog or getReplaceDialog first runs.
	 */
	private FindDialog findDialog;
	private ReplaceDialog replaceDialog;
	/**
	 * Package-private and assigned in bindActions. openPanel then configures its auto-activation
	 * from the AUTOPOPUP preference.
	 */
	AutoCompletion autoCompletion;
}
