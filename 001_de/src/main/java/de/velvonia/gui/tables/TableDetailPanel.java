/*
 * Tabbed container for everything shown about one table: columns, data, row count, keys,
 * references, indexes, triggers, privileges, constraints, SQL source and storage, wrapped in a
 * titled panel. The constructor adds the tabs in a fixed order that disableTabs depends on.
 * showSource creates its editor on first use. refreshAll strips mouse listeners and refreshes the
 * data tab, and disposeAll tears the panel down and nulls its children.
 */
package de.velvonia.gui.tables;

import com.jidesoft.swing.JideTabbedPane;

import de.velvonia.gui.controls.CodeEditor;
import de.velvonia.gui.controls.ResultTablePanel;
import de.velvonia.gui.icons.IconManager;

import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ChangeListener;

import org.jdesktop.swingx.JXTitledPanel;

/**
 * The panel that holds all detailed table information.
 *
 */
final class TableDetailPanel extends JideTabbedPane
{

	ResultTablePanel cachedColumnsPane = new ResultTablePanel();

	ResultTablePanel columnsPane = new ResultTablePanel();

	TableDataPanel dataPane = new TableDataPanel();

	/**
	 * Not created here: the constructor points it at the result panel inside dataPane, so both
	 * fields refer to the same component.
	 */
	ResultTablePanel dataViewPane;

	RowCountPanel rowCountPane = new RowCountPanel();

	ResultTablePanel primaryKeyPane = new ResultTablePanel();

	ReferencesSplitPane referencesPane = new ReferencesSplitPane();

	ResultTablePanel jdbcIndexesPane = new ResultTablePanel();

	ResultTablePanel cachedIndexesPane = new ResultTablePanel();

	ResultTablePanel triggersPane = new ResultTablePanel();

	ResultTablePanel privilegesPane = new ResultTablePanel();

	ResultTablePanel constraintsPane = new ResultTablePanel();

	ResultTablePanel storagePane = new ResultTablePanel();

	private JPanel sourcePanel = new JPanel();

	private CodeEditor sourceEditor;

	/**
	 * The constructor makes this tabbed pane the content of titledPanel, so the pair is displayed
	 * through titledPanel.
	 */
	JXTitledPanel titledPanel = new JXTitledPanel();

	TableDetailPanel()
	{
		super();
		// Placeholder title until a table is chosen.
		titledPanel.setTitle("<no table selected>");

		dataViewPane = dataPane.resultPanel;

		// The table keeps whatever column model is set later instead of regenerating columns when
		// its table model changes.
		columnsPane.getDataTable().setAutoCreateColumnsFromModel(false);
		columnsPane.getDataTable().setHorizontalScrollEnabled(false);
		// With auto resize off, columns keep their widths and the table may grow wider than its
		// viewport.
		columnsPane.getDataTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		columnsPane.setToolbarVisible(false);

		cachedColumnsPane.getDataTable().setHorizontalScrollEnabled(false);
		cachedColumnsPane.getDataTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		cachedColumnsPane.setToolbarVisible(false);

		dataViewPane.getDataTable().setHorizontalScrollEnabled(false);
		dataViewPane.getDataTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		dataViewPane.setToolbarVisible(false);

		// Tab indices follow this addTab order, 0 for Columns through 12 for Storage, and
		// disableTabs uses these numbers.
		addTab("Columns", IconManager.loadIcon("table_column.png"), columnsPane);
		addTab("Data", IconManager.loadIcon("table.png"), dataPane);
		addTab("Caché Column Info", IconManager.loadIcon("table_column.png"),
				cachedColumnsPane);
		addTab("Row Count", IconManager.loadIcon("table_sum.png"), rowCountPane);
		addTab("Primary Key", IconManager.loadIcon("key.png"), primaryKeyPane);
		addTab("References", IconManager.loadIcon("dbdiagram.png"), referencesPane);
		addTab("JDBC Indexes", IconManager.loadIcon("index.png"), jdbcIndexesPane);
		addTab("Caché Indexes", IconManager.loadIcon("index.png"), cachedIndexesPane);
		addTab("Triggers", IconManager.loadIcon("after_insert.png"), triggersPane);
		addTab("Privileges", IconManager.loadIcon("protect_sheet.png"),
				privilegesPane);
		addTab("Constraints", IconManager.loadIcon("constraint.png"), constraintsPane);
		addTab("Source", IconManager.loadIcon("script_code.png"), sourcePanel);
		addTab("Storage", IconManager.loadIcon("global.png"), storagePane);
		titledPanel.setContentContainer(this);

	}

	public void showSource(String sqlText)
	{
		// The editor is built on the first call only; later calls just replace its text.
		if (null == sourceEditor)
		{
			sourceEditor = new CodeEditor();
			sourceEditor.setEditable(false);
			sourceEditor.setContentType("text/sql");
			sourceEditor.setLineNumbersVisible(true);
			sourceEditor.setToolbarVisible(false);
			sourcePanel.add(sourceEditor);
			// revalidate lays out the panel again so the newly added editor gets a size and shows.
			sourcePanel.revalidate();
		}
		sourceEditor.setText(sqlText);
	}

	/**
	 * Uses fields that disposeAll sets to null, so it must only run before disposal.
	 */
	public void refreshAll()
	{
		//refresh the child panels
		cachedColumnsPane.removeAllMouseListeners();
		columnsPane.removeAllMouseListeners();
		dataPane.refresh();
		if (null != dataViewPane)
		{
			dataViewPane.removeAllMouseListeners();
		}
		primaryKeyPane.removeAllMouseListeners();
		jdbcIndexesPane.removeAllMouseListeners();
		triggersPane.removeAllMouseListeners();
		privilegesPane.removeAllMouseListeners();
		constraintsPane.removeAllMouseListeners();
	}

	/**
	 * Child panels are disposed while still referenced. Then this pane's property and change
	 * listeners and all tabs are removed, and last the fields are nulled. After this the panel
	 * cannot be used again.
	 */
	public void disposeAll()
	{
		//dispose the child panels
		cachedColumnsPane.dispose();
		columnsPane.dispose();
		if (null != dataViewPane)
		{
			dataViewPane.dispose();
		}
		primaryKeyPane.dispose();
		jdbcIndexesPane.dispose();
		triggersPane.dispose();
		privilegesPane.dispose();
		constraintsPane.dispose();
		titledPanel = null;

		//remove all property change and change listeners
		PropertyChangeListener[] pcls = getPropertyChangeListeners();
		// getPropertyChangeListeners returns an array copy, so removing listeners inside this loop
		// is allowed.
		for (PropertyChangeListener element : pcls)
		{
			removePropertyChangeListener(element);
		}
		
		ChangeListener[] cls = getChangeListeners();
		for (ChangeListener element : cls)
		{
			removeChangeListener(element);
		}
		// removeAll takes every tab out of this tabbed pane.
		removeAll();

		cachedColumnsPane = null;
		columnsPane = null;
		// The shared result panel is cleared through dataPane before dataPane itself is dropped,
		// in line with dataViewPane being the same component.
		dataPane.resultPanel = null;
		dataPane = null;
		dataViewPane = null;

		rowCountPane = null;
		primaryKeyPane = null;

		jdbcIndexesPane = null;
		triggersPane = null;
		privilegesPane = null;
		constraintsPane = null;
	}

	/**
	 * Disables tabs 2, 7, 8, 10 and 12, which by the constructor's order hold cachedColumnsPane,
	 * cachedIndexesPane, triggersPane, constraintsPane and storagePane; reordering the addTab
	 * calls changes which tabs this hits.
	 */
	void disableTabs()
	{
		setEnabledAt(2, false);
		setEnabledAt(7, false);
		setEnabledAt(8, false);
		setEnabledAt(10, false);
		setEnabledAt(12, false);
	}

}
