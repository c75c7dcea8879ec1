package de.velvonia.gui.tables;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The "Row Count" tab of the table details.
 */
final class RowCountPanel extends JPanel
{

	JLabel countLabel = new JLabel();

	RowCountPanel()
	{
		super(new FlowLayout(FlowLayout.LEFT));
		add(new JLabel("Rows:"));
		add(countLabel);
	}
}
