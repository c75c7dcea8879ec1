/*
 * Lays out the export wizard's content: a label on top, the table in a scroll pane in the middle,
 * and two rows of buttons at the bottom. The buttons and popup items are package-visible fields,
 * and this class attaches no listeners to any of them.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTable;

/**
 * The content of the export wizard: the tables of a namespace with a check box each, buttons to check or
 * uncheck them, to save and load such a selection and to start the export.
 */
final class ExportPanel extends JPanel
{
	final JXTable table = new JXTable();

	final JButton selectButton = new JButton("Select all");
	final JButton unselectButton = new JButton("Unselect all");
	final JButton loadSelectionButton = new JButton("Load selection...", IconManager.getIcon("folder.png"));
	final JButton saveSelectionButton = new JButton("Save selection...", IconManager.getIcon("saveas.png"));
	final JButton exportButton = new JButton("Export...");
	final JButton closeButton = new JButton("Close");

	final JMenuItem selectAllMenuItem = new JMenuItem("Select highlighted tables");
	final JMenuItem unselectMenuItem = new JMenuItem("Unselect highlighted tables");

	ExportPanel()
	{
		super(new BorderLayout(4, 4));
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		add(new JLabel("Check the tables to export:"), BorderLayout.NORTH);

		// The popup holds the two menu items and opens over the table on the platform's popup
		// gesture.
		JPopupMenu popup = new JPopupMenu();
		popup.add(this.selectAllMenuItem);
		popup.add(this.unselectMenuItem);
		this.table.setComponentPopupMenu(popup);
		// Makes every cell non-editable in the table itself, whatever the model reports.
		this.table.setEditable(false);
		JScrollPane scroll = new JScrollPane(this.table);
		// The preferred size goes on the scroll pane rather than the table, so packing the window
		// sizes it around a 450 by 350 table area.
		scroll.setPreferredSize(new Dimension(450, 350));
		add(scroll, BorderLayout.CENTER);

		JPanel selectionButtons = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		selectionButtons.add(this.selectButton);
		selectionButtons.add(this.unselectButton);
		selectionButtons.add(this.loadSelectionButton);
		selectionButtons.add(this.saveSelectionButton);

		JPanel dialogButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
		dialogButtons.add(this.exportButton);
		dialogButtons.add(this.closeButton);

		// Stacks the left-aligned selection buttons above the right-aligned Export and Close
		// buttons.
		JPanel buttons = new JPanel(new BorderLayout());
		buttons.add(selectionButtons, BorderLayout.NORTH);
		buttons.add(dialogButtons, BorderLayout.SOUTH);
		add(buttons, BorderLayout.SOUTH);
	}
}
