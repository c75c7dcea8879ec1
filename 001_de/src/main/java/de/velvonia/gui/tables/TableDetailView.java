package de.velvonia.gui.tables;

import de.velvonia.gui.BasePanel;

/**
 * View that displays detailed information about a single table.
 */
final class TableDetailView extends BasePanel
{
	public TableDetailPanel detailPanel = new TableDetailPanel();

	public void refresh()
	{
		detailPanel.refreshAll();
		this.headerPanel.refresh();
	}

	/**
	 *  Frees all allocated resources
	 */
	public void dispose()
	{
		detailPanel.disposeAll();
		this.headerPanel = null;
		this.splitPane.setTopComponent(null);
		this.splitPane.setBottomComponent(null);
		this.splitPane = null;
	}

	public TableDetailView()
	{
		super();
		initComponents();
		this.setMainComponent(detailPanel.titledPanel);
	}
}
