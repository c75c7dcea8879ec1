package de.velvonia.gui.controls;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Lets the user check the servers to take over: a table of servers with a
 * check box in the first column, and OK / Cancel buttons.
 */
public class ServerSelectionPanel extends JPanel
{
  public JTable table = new JTable();
  public JButton okButton = new JButton("OK");
  public JButton cancelButton = new JButton("Cancel");

  public ServerSelectionPanel()
  {
    super(new BorderLayout(5, 5));
    setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

    add(new JLabel("Select the servers to import:"), BorderLayout.NORTH);

    table.setFillsViewportHeight(true);
    add(new JScrollPane(table), BorderLayout.CENTER);

    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(okButton);
    buttons.add(cancelButton);
    add(buttons, BorderLayout.SOUTH);
  }
}
