package de.velvonia.gui.sqlscanner;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;

/**
 * The scanner's screen: the namespace to scan with start and cancel buttons,
 * and one result tree for each check
 * <ul>
 * <li>tab 0: foreign keys without index (constraint check)
 * <li>tab 1: JOINs of cached queries without index
 * <li>tab 2: redundant indexes
 * </ul>
 */
final class SqlScannerView extends JPanel {

  JComboBox namespaceBox = new JComboBox();

  JButton startButton = new JButton("Start");

  JButton cancelButton = new JButton("Cancel");

  JTabbedPane tabbedPane = new JTabbedPane();

  JTree foreignKeyTree = new JTree();

  JTree joinTree = new JTree();

  JTree indexTree = new JTree();

  SqlScannerView() {
    super(new BorderLayout());

    JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT));
    controls.add(new JLabel("Namespace:"));
    controls.add(namespaceBox);
    controls.add(startButton);
    controls.add(cancelButton);
    cancelButton.setEnabled(false);

    tabbedPane.addTab("Constraint check", createTreePane(foreignKeyTree));
    tabbedPane.addTab("Cached query check", createTreePane(joinTree));
    tabbedPane.addTab("Redundant index check", createTreePane(indexTree));

    add(controls, BorderLayout.NORTH);
    add(tabbedPane, BorderLayout.CENTER);
  }


  private static JScrollPane createTreePane(JTree tree) {
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);
    return new JScrollPane(tree);
  }
}
