package de.velvonia.gui.tables;

import de.velvonia.gui.BasePanel;
import de.velvonia.gui.MainController;
import de.velvonia.gui.controls.persistence.ToolbarPersistence;

import java.awt.Cursor;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * View that displays detailed information about a single table.
 */
final class TableDetailView extends BasePanel
{
	public TableDetailPanel detailPanel = new TableDetailPanel();

	/** true while a single table (not the table list) is shown */
	private boolean tableMode = false;

	/** where the divider was while the table list was shown */
	private int listDividerLocation = -1;

	public void refresh()
	{
		detailPanel.refreshAll();
		this.resultPanel.removeAllMouseListeners();
	}

	/**
	 *  Frees all allocated resources
	 */
	public void dispose()
	{
		// After this, refresh and setTableMode fail because resultPanel and splitPane are null.
		detailPanel.disposeAll();
		this.resultPanel = null;
		this.splitPane.setTopComponent(null);
		this.splitPane.setBottomComponent(null);
		this.splitPane = null;
	}

	public TableDetailView()
	{
		super();
		initComponents();
		// The main component is the titled panel that wraps the detail tabs.
		this.setMainComponent(detailPanel.titledPanel);
	}

	/**
	 * Restores the divider position saved when the view was last closed.
	 */
	void init()
	{
		// Needs splitPane, so it may only run after the constructor's initComponents.
		new ToolbarPersistence().restore(splitPane, MainController.preferences);
	}

	/**
	 * Shows the details of a single table only (true) or the table list above them (false).
	 */
	void setTableMode(boolean tableMode)
	{
		// Saved only when switching into table mode, so repeated calls do not overwrite the list's
		// position.
		if (tableMode && !this.tableMode)
		{
			listDividerLocation = splitPane.getDividerLocation();
		}
		// Read before the field is overwritten; true only when switching from table mode back to
		// the list.
		boolean backToList = !tableMode && this.tableMode;
		this.tableMode = tableMode;
		resultPanel.setVisible(!tableMode);
		refreshButton.setVisible(!tableMode);
		// the hidden list left the divider at the top: the list gets its place back once it is laid out again
		if (backToList && listDividerLocation > 0)
		{
			final int location = listDividerLocation;
			final JSplitPane pane = splitPane;
			SwingUtilities.invokeLater(() -> pane.setDividerLocation(location));
		}
	}

	boolean isTableMode()
	{
		return tableMode;
	}

	/**
	 * Marks the view busy while a background task works on the table list.
	 */
	void setBusy(boolean busy)
	{
		refreshButton.setEnabled(!busy);
		setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
	}
}
