/*
 * Builds the layout of the data tab only. A toolbar across the top holds the WHERE filter field,
 * the filter and reload buttons, the edit-mode toggle and four row-editing buttons, then the row
 * and character limit fields, and the ResultTablePanel fills the rest. No listeners are attached
 * here; the controls are package-private fields that other classes of the package can reach.
 * refresh() only clears the result panel's mouse listeners.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.controls.ResultTablePanel;
import de.velvonia.gui.icons.IconManager;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * The "Data" tab of the table details: the rows of the table, with a where-clause
 * filter, the row and character limits and the buttons to edit the rows.
 */
final class TableDataPanel extends JPanel
{

	/**
	 * Placed in the center of the BorderLayout, so it takes all the space the toolbar leaves.
	 */
	ResultTablePanel resultPanel = new ResultTablePanel();

	JTextField filterField = new JTextField(30);

	JButton applyFilterButton = new JButton(IconManager.getIcon("filter.png"));

	JButton refreshButton = new JButton(IconManager.getIcon("refresh.png"));

	JToggleButton editModeToggle = new JToggleButton(IconManager.getIcon("edit.png"));

	JButton dataActionButton = new JButton(IconManager.getIcon("add.png"));

	JButton editRowButton = new JButton(IconManager.getIcon("delete.png"));

	JButton showDetailsButton = new JButton(IconManager.getIcon("rollback.png"));

	JButton runStatementButton = new JButton(IconManager.getIcon("commit.png"));

	JLabel maxRowsLabel = new JLabel("Max. rows");

	JTextField maxRowsField = new JTextField(5);

	/**
	 * Has no label field of its own; its caption is a plain label added in the constructor.
	 */
	JTextField maxCharsField = new JTextField(5);

	TableDataPanel()
	{
		super(new BorderLayout());

		applyFilterButton.setToolTipText("Apply the filter (WHERE clause)");
		refreshButton.setToolTipText("Reload the data");
		editModeToggle.setToolTipText("Edit mode: load the data updatable");
		dataActionButton.setToolTipText("Insert a new row");
		editRowButton.setToolTipText("Delete the selected row");
		showDetailsButton.setToolTipText("Undo the changes not yet saved");
		runStatementButton.setToolTipText("Save the changes to the database");
		maxRowsField.setToolTipText("The number of rows to load, empty or 0 loads all rows");
		maxCharsField.setToolTipText("The number of characters to load of a value, empty or 0 loads all");

		JToolBar toolbar = new JToolBar();
		// Not floatable, so the toolbar cannot be dragged out of the tab.
		toolbar.setFloatable(false);
		toolbar.add(new JLabel("WHERE "));
		toolbar.add(filterField);
		toolbar.add(applyFilterButton);
		toolbar.add(refreshButton);
		// Separators split the toolbar into a filter group, an editing group and a limits group.
		toolbar.addSeparator();
		toolbar.add(editModeToggle);
		toolbar.add(dataActionButton);
		toolbar.add(editRowButton);
		toolbar.add(showDetailsButton);
		toolbar.add(runStatementButton);
		toolbar.addSeparator();
		toolbar.add(maxRowsLabel);
		toolbar.add(maxRowsField);
		toolbar.add(new JLabel(" Max. chars"));
		toolbar.add(maxCharsField);

		add(toolbar, BorderLayout.NORTH);
		add(resultPanel, BorderLayout.CENTER);
	}

	/**
	 * Releases the mouse listeners of the result table.
	 */
	public void refresh()
	{
		resultPanel.removeAllMouseListeners();
	}
}
