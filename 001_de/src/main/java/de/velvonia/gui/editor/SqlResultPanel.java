/*
 * Builds the SQL editor panel: a toolbar of action buttons, limit fields and an isolation combo, a
 * CodeEditor in the centre, a status bar below, and a tabbed result area that stays off screen
 * until needed. The first message or result runs ensureResultsVisible, which puts the editor and
 * the result tabs into a vertical split. showResults either adds each table as its own tab or
 * stacks consecutive tables in nested split panes, using resultMode and two weak references to
 * find the previous table and container. dispose saves the split position and releases the parts.
 */
package de.velvonia.gui.editor;

import com.jidesoft.swing.JideTabbedPane;

import de.velvonia.gui.MainController;
import de.velvonia.gui.controls.CodeEditor;
import de.velvonia.gui.controls.ResultTablePanel;
import de.velvonia.gui.controls.persistence.ToolbarPersistence;
import de.velvonia.gui.plan.PlanPanel;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.MetaEngine;
import de.velvonia.metaengine.SearchQuery;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.jdesktop.swingx.JXStatusBar;

import workbench.gui.components.D;

public final class SqlResultPanel extends JPanel
{
	private JPanel limitPanel = new JPanel();
	/**
	 * Opened by ConfigPopupListener just below configButton; holds the grid/text radio pair, the
	 * new-tab and execution-plan check items and the auto-commit item.
	 */
	final JPopupMenu configMenu = new JPopupMenu( "Config" );

	private JLabel maxRowsLabel = new JLabel();
	private JLabel maxCharsLabel = new JLabel();
	JTextField maxRowsField = new JTextField();
	JTextField maxCharsField = new JTextField();
	JComboBox isolationCombo = new JComboBox();

	public CodeEditor editor = new CodeEditor();

	JButton executeButton = new JButton();
	JButton executeAllButton = new JButton();
	JButton executeSelectionButton = new JButton();
	JButton explainButton = new JButton();
	JButton executeToFileButton = new JButton();
	JButton cancelButton = new JButton();

	JButton commitButton = new JButton();
	JButton rollbackButton = new JButton();

	JButton openButton = new JButton();
	JButton saveButton = new JButton();
	JButton newButton = new JButton();
	JButton closeButton = new JButton();
	JButton configButton = new JButton( IconManager.getIcon( "interface_preferences.png" ) );

	JToggleButton variableSubstButton = new JToggleButton( IconManager.getIcon( "var_subs.png" ) );

	/**
	 * Created with the Messages tab at index 0, which is marked not closable; result and execution
	 * plan tabs are added after it.
	 */
	JideTabbedPane resultTabs = new JideTabbedPane();
	/**
	 * Created lazily by createTextResults and set back to null by resetResultTabs when its tab is
	 * removed, so every use checks for null first.
	 */
	private JTextArea textResultArea;
	/**
	 * Stays null until setExecutionPlanVisible(true) first runs; EditorTabChangeListener tests for
	 * that before comparing tabs.
	 */
	PlanPanel executionPlanPanel;
	JToolBar toolBar = new JToolBar();

	JRadioButtonMenuItem gridResultsItem = new JRadioButtonMenuItem( "Results in Grid" );
	JRadioButtonMenuItem textResultsItem = new JRadioButtonMenuItem( "Results in Text" );
	JCheckBoxMenuItem autoCommitItem = new JCheckBoxMenuItem( "Auto Commit" );
	JCheckBoxMenuItem newTabItem = new JCheckBoxMenuItem( "Results in new Tab" );
	JCheckBoxMenuItem executionPlanItem = new JCheckBoxMenuItem( "Show Executionplan" );

	private JSplitPane editorSplitPane = new JSplitPane();

	private JTextPane messagesPane = new JTextPane();
	private JXStatusBar statusBar = new JXStatusBar();
	private JLabel statusLabel = new JLabel();
	private JLabel connectionLabel = new JLabel();
	private JLabel namespaceLabel = new JLabel();
	private JLabel rowCountLabel = new JLabel();
	/**
	 * Its text is switched between Auto:ON and Auto:OFF by AutoPopupToggleListener on
	 * double-click.
	 */
	JLabel autoPopupLabel = new JLabel();

	private JLabel statementLabel = new JLabel();

	private JScrollPane messagesScroll = new JScrollPane( messagesPane );

	private ConfigPopupListener configListener = new ConfigPopupListener( this );

	private boolean busy;

	/**
	 * Shown by showPopup when a mouse press or release over the result tabs is the platform popup
	 * trigger.
	 */
	private JPopupMenu popupMenu = new JPopupMenu();
	/**
	 * Counts tables stacked since the last resetResultTabs: 0 opens a new tab, 1 moves the
	 * previous table and the new one into a split pane, 2 and above nest another split pane inside
	 * it. Only showResults with asSingleTab false reads or advances it.
	 */
	private int resultMode;
	/**
	 * Weak reference to the newest ResultTablePanel from single tabs and modes 0 and 1; mode 1
	 * takes it as the top half of the new split. Being weak, it does not keep a closed tab's table
	 * alive.
	 */
	private WeakReference lastResultRef;
	/**
	 * Weak reference to the outermost component of the current results: the text-result scroll
	 * pane, a single ResultTablePanel, or the outer split pane once tables are stacked.
	 * resetResultTabs removes it, and mode 2 and above append beneath it.
	 */
	private WeakReference resultsRef;
	/**
	 * Shared text styles built once in the static block: appendMessage uses boldStyle for normal
	 * messages and errorStyle, red text, for errors.
	 */
	private static final MutableAttributeSet boldStyle;
	private static final MutableAttributeSet highlightStyle;
	private static final MutableAttributeSet errorStyle;

	static
	{
		boldStyle = new SimpleAttributeSet();
		StyleConstants.setBold( boldStyle, true );

		highlightStyle = new SimpleAttributeSet();
		StyleConstants.setBackground( highlightStyle, Color.yellow );

		errorStyle = new SimpleAttributeSet();
		StyleConstants.setForeground( errorStyle, Color.red );
	}

	SqlResultPanel()
	{

		toolBar.setFloatable( false );

		// The ButtonGroup makes the grid and text result items mutually exclusive; the other menu
		// items toggle independently.
		final ButtonGroup resultOptionGroup = new ButtonGroup();
		resultOptionGroup.add( gridResultsItem );
		resultOptionGroup.add( textResultsItem );

		configMenu.add( gridResultsItem );
		configMenu.add( textResultsItem );
		configMenu.add( newTabItem );
		configMenu.addSeparator();
		configMenu.add( executionPlanItem );
		configMenu.addSeparator();
		configMenu.add( autoCommitItem );

		configButton.addActionListener( configListener );

		// The messages pane is registered with the editor's zoom controller, as the text result
		// area is in createTextResults.
		editor.getZoomController().addComponent( messagesPane );

		limitPanel.setLayout( new GridBagLayout() );

		maxRowsLabel.setText( "Max Rows:" );
		maxCharsLabel.setText( "Max Chars:" );
		// Only max rows gets a default, 100; max chars starts empty.
		maxRowsField.setText( "100" );

		autoCommitItem.setToolTipText( "Switch autocommit ON/OFF" );

		toolBar.add( openButton, null );
		toolBar.add( saveButton, null );
		toolBar.add( newButton, null );
		toolBar.add( closeButton, null );
		toolBar.addSeparator();
		toolBar.add( executeButton, null );
		toolBar.add( executeAllButton, null );
		toolBar.add( executeSelectionButton, null );
		toolBar.add( executeToFileButton, null );
		toolBar.add( explainButton, null );
		toolBar.add( variableSubstButton, null );
		toolBar.add( cancelButton, null );

		toolBar.addSeparator();
		toolBar.add( commitButton, null );
		toolBar.add( rollbackButton, null );
		toolBar.addSeparator();

		toolBar.add( maxRowsLabel, null );
		toolBar.add( maxRowsField, null );
		toolBar.add( maxCharsLabel, null );
		toolBar.add( maxCharsField, null );
		toolBar.addSeparator();

		// Keeps the combo's default minimum height but raises its minimum width to 120.
		final Dimension d = isolationCombo.getMinimumSize();
		d.setSize( 120, d.getHeight() );
		isolationCombo.setMinimumSize( d );
		toolBar.add( isolationCombo, null );
		toolBar.addSeparator();
		toolBar.add( configButton, null );

		configButton.setToolTipText( "Options" );
		variableSubstButton.setToolTipText( "Enable/Disable sql script variable substitution" );
		editorSplitPane.setOrientation( JSplitPane.VERTICAL_SPLIT );
		editorSplitPane.setOneTouchExpandable( true );
		// A resize weight of .5 splits extra height equally between the editor and the results.
		editorSplitPane.setResizeWeight( .5 );

		messagesPane.setFont( new Font( "Courier", 0, 12 ) );
		messagesPane.setEditable( false );
		resultTabs.setShowCloseButton( true );
		resultTabs.setHideOneTab( true );
		resultTabs.setShowTabButtons( true );
		resultTabs.setShowCloseButtonOnTab( true );
		resultTabs.setTabShape( 2 );
		resultTabs.addTab( "Messages", IconManager.getIcon( "error_log.png" ), messagesScroll, "" );

		// Index 0, the Messages tab, is exempted from the close buttons enabled above.
		resultTabs.setTabClosableAt( 0, false );

		// The status text takes all leftover width; the other labels get fixed widths of 50, 70
		// for connection and namespace, and 90 for statement and row count.
		final JXStatusBar.Constraint mainConstraint = new JXStatusBar.Constraint( org.jdesktop.swingx.JXStatusBar.Constraint.ResizeBehavior.FILL );
		statusBar.add( statusLabel, mainConstraint );

		final JXStatusBar.Constraint smallConstraint = new JXStatusBar.Constraint();
		smallConstraint.setFixedWidth( 50 );
		statusBar.add( autoPopupLabel, smallConstraint );

		final JXStatusBar.Constraint middleConstraint = new JXStatusBar.Constraint();
		middleConstraint.setFixedWidth( 70 );
		statusBar.add( connectionLabel, middleConstraint );
		statusBar.add( namespaceLabel, middleConstraint );

		final JXStatusBar.Constraint statementConstraint = new JXStatusBar.Constraint();
		statementConstraint.setFixedWidth( 90 );
		statusBar.add( statementLabel, statementConstraint );
		statusBar.add( rowCountLabel, statementConstraint );

		// The editor alone fills the centre here; ensureResultsVisible later swaps it for
		// editorSplitPane.
		setLayout( new BorderLayout() );
		add( toolBar, BorderLayout.NORTH );
		add( editor, BorderLayout.CENTER );
		add( statusBar, BorderLayout.SOUTH );

		final Document sqlDoc = editor.getDocument();

		// The field texts at this moment are stored as document properties, e.g. MAXROWS holds
		// 100; later edits to the fields do not change them here.
		sqlDoc.putProperty( "MAXROWS", maxRowsField.getText() );
		sqlDoc.putProperty( "MAXCHARS", maxCharsField.getText() );

		autoPopupLabel.setToolTipText( "double-click to toggle autocomplete popup hints on:off" );

		// Both press and release go to showPopup because platforms differ in which of the two
		// reports the popup trigger.
		resultTabs.addMouseListener( new MouseAdapter()
		{
			@Override
			public void mousePressed( final MouseEvent e )
			{
				showPopup( e );

			};

			@Override
			public void mouseReleased( final MouseEvent e )
			{
				showPopup( e );

			};
		} );

	}

	/**
	 * Releases the panel's parts and nulls editor, toolBar, editorSplitPane and other fields, so
	 * no other method may run afterwards. The split position is saved first, while editorSplitPane
	 * still exists; ensureResultsVisible restores it from the same preferences.
	 */
	void dispose()
	{
		new ToolbarPersistence().save( editorSplitPane, MainController.preferences );

		getActionMap().clear();
		getInputMap().clear();
		editor.disposeEditor();
		limitPanel.getActionMap().clear();
		limitPanel.getInputMap().clear();

		// The listener is detached before its owner is cleared, so no later click reaches it with
		// a null panel.
		configButton.removeActionListener( configListener );
		configListener.clear();
		configListener = null;

		lastResultRef = null;
		editor.removeNotify();
		editor = null;
		isolationCombo = null;

		toolBar.removeAll();
		toolBar = null;
		editorSplitPane.removeAll();
		editorSplitPane = null;
		resultTabs.removeAll();

		limitPanel = null;

		removeAll();
	}

	/**
	 * Creates the text result area and its tab on first use, then returns that area's document.
	 */
	Document getResultDocument()
	{
		if( textResultArea == null )
			createTextResults();
		return textResultArea.getDocument();
	}

	/**
	 * true shows the collecting icon, clears statement and row count, disables execute,
	 * execute-all, execute-selection and explain and enables cancel; false reverses the enabling
	 * but leaves labels and icon unchanged.
	 */
	void setExecuting( final boolean flag )
	{
		if( flag )
		{
			showCollectingIcon();
			setStatement( "" );
			rowCountLabel.setText( "" );
			rowCountLabel.setToolTipText( "" );

		}

		// This class never assigns these buttons' actions, so they must be set before setExecuting
		// runs or getAction() returns null.
		executeButton.getAction().setEnabled( !flag );
		executeAllButton.getAction().setEnabled( !flag );
		executeSelectionButton.getAction().setEnabled( !flag );
		explainButton.getAction().setEnabled( !flag );
		cancelButton.getAction().setEnabled( flag );

		// With auto-commit on, commit and rollback keep whatever enabled state they already had.
		if( !autoCommitItem.isSelected() )
		{
			commitButton.getAction().setEnabled( !flag );
			rollbackButton.getAction().setEnabled( !flag );
		}
	}

	void disableCancelButton()
	{
		cancelButton.getAction().setEnabled( false );
	}

	public void insertText( final String newText )
	{
		editor.insertText( newText );
	}

	/**
	 * Replaces the current selection; with no selection the text is inserted at the caret.
	 */
	public void replaceText( final String newText )
	{
		editor.getTextComponent().replaceSelection( newText );
	}

	public void setStatement( final String statement )
	{
		statementLabel.setText( statement );
		statementLabel.setToolTipText( statement );
	}

	public void setConnectionInfo( final String info )
	{
		connectionLabel.setText( info );
		connectionLabel.setToolTipText( info );
	}

	public void setNamespace( final String namespace )
	{
		namespaceLabel.setText( namespace );
		namespaceLabel.setToolTipText( "selected namespace is " + namespace );
	}

	/**
	 * Text and tooltip read the same, e.g. 25 gives 25 rows.
	 */
	void setRowCount( final int currentRowCount )
	{
		rowCountLabel.setText( currentRowCount + " rows" );
		rowCountLabel.setToolTipText( currentRowCount + " rows" );

	}

	/**
	 * Called for both press and release; isPopupTrigger picks the one that opens the menu at the
	 * mouse position within the clicked component.
	 */
	private void showPopup( final MouseEvent e )
	{
		{
			if( e.isPopupTrigger() )
				popupMenu.show( e.getComponent(), e.getX(), e.getY() );
		}

	}

	/**
	 * Makes a read-only monospaced area sized like the messages font, adds it in a new Results tab
	 * and points resultsRef at its scroll pane, so the next resetResultTabs removes that tab.
	 * Calling it again adds another tab and replaces textResultArea, which is why callers check
	 * for null first.
	 */
	void createTextResults()
	{
		textResultArea = new javax.swing.JTextArea();
		editor.getZoomController().addComponent( textResultArea );
		textResultArea.setFont( new Font( "Monospaced", Font.PLAIN, messagesPane.getFont().getSize() ) );
		textResultArea.setEditable( false );
		final javax.swing.JScrollPane sc = new JScrollPane( textResultArea );
		resultTabs.addTab( "Results", IconManager.getIcon( "table.png" ), sc, "" );

		resultsRef = new WeakReference( sc );
	}

	/**
	 * Always restarts stacking at mode 0. Unless keepIndex is true, also removes the component
	 * resultsRef points to, if it has not been collected yet.
	 */
	void resetResultTabs( final boolean keepIndex )
	{
		resultMode = 0;
		if( !keepIndex && resultsRef != null )
		{

			final JComponent comp = (JComponent) resultsRef.get();
			if( null != comp )
			{
				resultTabs.remove( comp );
				// If the text result area lived inside the removed component it is forgotten, so
				// the next text result builds a new tab.
				if( textResultArea != null && SwingUtilities.isDescendingFrom( textResultArea, comp ) )
					textResultArea = null;
			}

		}
	}

	/**
	 * With asSingleTab each call adds its own Results tab, selects it and leaves resultMode
	 * unchanged. Otherwise resultMode picks the layout: three calls in a row after a reset give
	 * first in a tab, then split(first, second), then split(first, split(second, third)), ending
	 * in one tab.
	 */
	void showResults( final TableModel tm, final boolean asSingleTab )
	{
		this.ensureResultsVisible();

		ResultTablePanel rtp = null;
		if( asSingleTab )
		{
			rtp = new ResultTablePanel( tm );

			String shortSql = "";

			// Only a D model supplies tooltip text for the tab; any other model gets an empty
			// tooltip.
			if( tm instanceof D )
			{
				final D udtm = (D) tm;
				shortSql = udtm.a().z();
			}

			resultTabs.addTab( "Results", IconManager.getIcon( "table.png" ), rtp, shortSql );
			resultTabs.setSelectedComponent( rtp );
			lastResultRef = new WeakReference( rtp );
			resultsRef = new WeakReference( rtp );

		}
		else
		{

			if( resultMode == 0 )
			{
				rtp = new ResultTablePanel( tm );
				String shortSql = "";
				if( tm instanceof D )
				{
					final D udtm = (D) tm;
					shortSql = udtm.a().z();
				}

				resultTabs.addTab( "Results", IconManager.getIcon( "table.png" ), rtp, shortSql );
				resultTabs.setSelectedComponent( rtp );
				lastResultRef = new WeakReference( rtp );
				resultsRef = new WeakReference( rtp );

			}

			else if( resultMode == 1 )
			{
				final JSplitPane sp = new JSplitPane();
				sp.setBorder( null );
				sp.setOrientation( JSplitPane.VERTICAL_SPLIT );
				sp.setOneTouchExpandable( true );

				// 1. vorhandenes tab referenzieren
				final ResultTablePanel vorhanden = (ResultTablePanel) lastResultRef.get();
				// If the previous table was collected the split opens with an empty top half;
				// otherwise its tab is removed and it becomes the top half.
				if( vorhanden != null )
				{
					resultTabs.remove( vorhanden );
					// Setting the viewport size to the table's preferred size lets its scroll pane
					// ask for the table's full size instead of JTable's fixed default.
					final Dimension dim = vorhanden.getDataTable().getPreferredSize();
					vorhanden.getDataTable().setPreferredScrollableViewportSize( dim );
					sp.setTopComponent( vorhanden );
				}
				rtp = new ResultTablePanel( tm );

				final Dimension dim = rtp.getDataTable().getPreferredSize();
				rtp.getDataTable().setPreferredScrollableViewportSize( dim );

				sp.setBottomComponent( rtp );
				// The tab shows a scroll pane around the split, but resultsRef keeps the split
				// itself because mode 2 and above cast it to JSplitPane.
				final JScrollPane sc = new JScrollPane( sp );

				resultTabs.addTab( "Results", IconManager.getIcon( "table.png" ), sc, "" );
				resultTabs.setSelectedComponent( sc );

				lastResultRef = new WeakReference( rtp );
				resultsRef = new WeakReference( sp );

			}

			else
			{
				// weitere Ergebnisse unten anfuegen
				final JComponent comp = (JComponent) resultsRef.get();
				// comp is null once the outer split has been collected; then the new split gets an
				// empty top and goes into a fresh tab.
				JSplitPane oldSp = null;
				Component bottom = null;
				if( null != comp )
				{
					oldSp = (JSplitPane) comp;
					bottom = oldSp.getBottomComponent();
				}

				final JSplitPane sp = new JSplitPane();
				sp.setBorder( null );
				sp.setOrientation( JSplitPane.VERTICAL_SPLIT );
				sp.setOneTouchExpandable( true );
				sp.setTopComponent( bottom );

				rtp = new ResultTablePanel( tm );

				final Dimension dim = rtp.getDataTable().getPreferredSize();
				rtp.getDataTable().setPreferredScrollableViewportSize( dim );

				sp.setBottomComponent( rtp );
				// With an outer split present, the new split takes its bottom slot and resultsRef
				// still names the outer split, so the next result wraps this one in turn.
				if( oldSp != null )
					oldSp.setBottomComponent( sp );
				else
				{
					final JScrollPane sc = new JScrollPane( sp );
					resultTabs.addTab( "Results", IconManager.getIcon( "table.png" ), sc, "" );
					resultTabs.setSelectedComponent( sc );
					resultsRef = new WeakReference( sp );
				}

			}

			// Advanced only for stacked results; mode 2 and above share one branch, so growth past
			// 2 changes nothing but the count.
			resultMode++;
		}

	}

	/**
	 * Returns at once when resultTabs is already the split's bottom; otherwise moves the editor
	 * from the centre into the top of editorSplitPane and puts the result tabs below.
	 */
	private void ensureResultsVisible()
	{
		if( editorSplitPane.getBottomComponent() == resultTabs )
			return; // nix zu tun

		remove( editor );
		// Verhaeltnis setzen, damit editor top und result bottom
		editorSplitPane.setDividerLocation( 1.0 );
		editorSplitPane.setTopComponent( editor );
		add( editorSplitPane, BorderLayout.CENTER );
		editorSplitPane.setBottomComponent( resultTabs );
		// Half height is the starting divider position; the restore that follows then applies what
		// ToolbarPersistence reads from the preferences that dispose saves to.
		editorSplitPane.setDividerLocation( .5 );
		new ToolbarPersistence().restore( editorSplitPane, MainController.preferences );

		invalidate();
		repaint();
	}

	void setStatusText( final String str )
	{
		statusLabel.setText( str );
	}

	void showErrorIcon()
	{
		statusLabel.setIcon( IconManager.getIcon( "error.png" ) );
	}

	void showDisconnectedIcon()
	{
		statusLabel.setIcon( IconManager.getIcon( "disconnect.png" ) );
	}

	void showConnectedIcon()
	{
		statusLabel.setIcon( IconManager.getIcon( "connect.png" ) );
	}

	void showAcceptedIcon()
	{
		statusLabel.setIcon( IconManager.getIcon( "accept_button.png" ) );
	}

	private void showCollectingIcon()
	{
		statusLabel.setIcon( IconManager.getIcon( "collecting_data.png" ) );
	}

	void setTextResults( final String text )
	{
		if( textResultArea == null )
			createTextResults();

		textResultArea.setText( text );
	}

	void showMessage( final String msg )
	{
		this.ensureResultsVisible();
		appendMessage( msg, false );
	}

	/**
	 * Errors are inserted at the top in red, normal messages appended at the end in bold, each
	 * with a trailing newline. The same text, unstyled, also goes to the start of the text result
	 * area when one exists. Both offsets come from the document itself, so BadLocationException is
	 * not expected here and is ignored.
	 */
	void appendMessage( final String msg, final boolean isError )
	{
		this.ensureResultsVisible();

		final Document messageDoc = messagesPane.getDocument();
		try
		{

			if( isError )
				messageDoc.insertString( 0, msg + "\n", errorStyle );
			else
				// am ende anfuegen
				messageDoc.insertString( messageDoc.getLength(), msg + "\n", boldStyle );

		}
		catch( final BadLocationException e )
		{}

		try
		{
			if( textResultArea != null )
				textResultArea.getDocument().insertString( 0, msg + "\n", null );
		}
		catch( final BadLocationException bl )
		{}
	}

	void setBusy( final boolean flag )
	{
		busy = flag;
	}

	/**
	 * Ensure that the messages tab is active
	 */
	void showMessagesTab()
	{
		resultTabs.setSelectedComponent( messagesScroll );
	}

	/**
	 * Show or hide the execution plan panel (depending on the passed parameter)
	 */
	void setExecutionPlanVisible( final boolean visibility )
	{
		if( visibility )
		{
			if( null == executionPlanPanel )
				executionPlanPanel = new PlanPanel();
			if( resultTabs.indexOfComponent( executionPlanPanel ) == -1 )
				resultTabs.addTab( "Execution Plan", IconManager.getIcon( "showexecplan.gif" ), executionPlanPanel );
		}
		else
			resultTabs.remove( executionPlanPanel );
	}

	void clearResults( final boolean clearMessages )
	{
		if( textResultArea != null )
			textResultArea.setText( "" );

		messagesPane.setText( "" );
	}

	/**
	 * Verschiebt den sql cursor auf das naechste statement
	 */
	void moveToNextStatement()
	{
		final int cursorPos = editor.getCaretPosition();

		final SearchQuery query = MetaEngine.getInstance().createQuery( false );

		query.setText( editor.getText() );

		int toLine = query.getLineAt( cursorPos );

		toLine++;

		final int toOffset = query.getLineOffset( toLine );
		final int toCol = query.getLineColumn( toLine );
		editor.selectRange( toOffset - 1, toCol );
	}

	/**
	 * Return the text component
	 */
	JTextComponent getEditorComponent()
	{
		return editor.getTextComponent();
	}

	String getSelectedSql()
	{
		return editor.getSelectedText();
	}

	/**
	 * Replaces the whole editor text and puts the caret at the start.
	 */
	public void setSql( final String sql )
	{
		editor.setText( sql );
		editor.setCaretPos( 0 );

	}

}
