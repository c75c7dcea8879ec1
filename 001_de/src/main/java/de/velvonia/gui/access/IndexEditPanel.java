/*
 * A GridBagLayout form for viewing one index. It holds an icon and a description at the top, then
 * the index name, then the list of the index's columns with Up and Down buttons. Below those are
 * the unique and bitmap options and a group of Edit SQL, Ok and Cancel buttons in the bottom
 * right. The components are package-private so that IndexEditor can fill the texts and attach
 * listeners; the panel itself registers no listeners.
 */
package de.velvonia.gui.access;

import de.velvonia.gui.controls.ResultTablePanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

class IndexEditPanel extends JPanel {

  GridBagLayout layout = new GridBagLayout();
  JTextArea description = new JTextArea();
  JLabel nameLabel = new JLabel();
  JTextField indexNameField = new JTextField();
  JButton upButton = new JButton();
  JButton downButton = new JButton();
  ResultTablePanel columnList = new ResultTablePanel();
  JCheckBox uniqueCheckBox = new JCheckBox();
  JCheckBox bitmapCheckBox = new JCheckBox();
  JButton okButton = new JButton();
  JButton cancelButton = new JButton();
  JButton editSqlButton = new JButton();
  private JPanel optionsPanel = new JPanel();
  private GridBagLayout optionsLayout = new GridBagLayout();
  private JLabel optionsLabel = new JLabel();
  JLabel iconLabel = new JLabel();
  private JLabel columnOrderLabel = new JLabel();

  public IndexEditPanel() {
    // A failure while laying out is only printed, and the panel is then returned partly built.
    try {
      this.layoutComponents();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void layoutComponents() {
    this.setLayout(this.layout);
    this.description.setOpaque(false);
    this.description.setEditable(false);
    this.description.setText("Table:");
    this.description.setWrapStyleWord(true);
    this.description.setRows(2);
    this.nameLabel.setToolTipText("");
    this.nameLabel.setText("Indexname:");
    // The name field is read-only; IndexEditor.showEditIndex overwrites its initial text with the
    // index name.
    this.indexNameField.setEditable(false);
    this.indexNameField.setText("-dxname-");
    // Up, Down and Ok get the same minimum, preferred and maximum size of 73 by 27 pixels, so the
    // layout neither stretches nor shrinks them.
    this.upButton.setMaximumSize(new Dimension(73, 27));
    this.upButton.setMinimumSize(new Dimension(73, 27));
    this.upButton.setPreferredSize(new Dimension(73, 27));
    this.upButton.setText("Up");
    this.downButton.setMaximumSize(new Dimension(73, 27));
    this.downButton.setMinimumSize(new Dimension(73, 27));
    this.downButton.setPreferredSize(new Dimension(73, 27));
    this.downButton.setText("Down");
    this.uniqueCheckBox.setText("Unique values");
    this.bitmapCheckBox.setText("Bitmap");
    this.okButton.setMaximumSize(new Dimension(73, 27));
    this.okButton.setMinimumSize(new Dimension(73, 27));
    this.okButton.setPreferredSize(new Dimension(73, 27));
    this.okButton.setText("Ok");
    this.cancelButton.setText("Cancel");
    this.editSqlButton.setText("Edit SQL");
    // The three buttons sit in their own panel so they can be aligned as one group.
    this.optionsPanel.setLayout(this.optionsLayout);
    this.optionsLabel.setText("Index options");
    this.columnOrderLabel.setHorizontalAlignment(
      SwingConstants.RIGHT);
    this.columnOrderLabel.setText("Change column order");
    // optionsPanel has one row: Edit SQL at grid x 0 with a 15 pixel right inset that sets it
    // apart, Ok at x 1 and Cancel at x 2.
    this.optionsPanel.add(
      this.okButton,
      new GridBagConstraints(
        1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
        GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0)
    );
    this.optionsPanel.add(
      this.editSqlButton,
      new GridBagConstraints(
        0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
        GridBagConstraints.NONE, new Insets(0, 0, 0, 15), 0, 0)
    );
    this.optionsPanel.add(
      this.cancelButton,
      new GridBagConstraints(
        2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
        GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0)
    );
    // The column list spans grid columns 0 to 3 in row 2. It is the only component with weight 1.0
    // in both directions, so it takes the extra width and height when the dialog grows.
    this.add(
        this.columnList,
        new GridBagConstraints(
          0, 2, 4, 1, 1.0, 1.0, GridBagConstraints.CENTER,
          GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), 0, 0)
    );
    // Rows 5 and 6 hold the bitmap and unique check boxes, indented 25 pixels under the options
    // label in row 4.
    this.add(
        this.bitmapCheckBox,
        new GridBagConstraints(
          0, 6, 4, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.NONE, new Insets(0, 25, 0, 0), 0, 0)
    );
    this.add(
      this.uniqueCheckBox,
      new GridBagConstraints(
        0, 5, 4, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
          GridBagConstraints.NONE, new Insets(0, 25, 0, 0), 0, 0)
    );
    this.add(
        this.optionsLabel,
        new GridBagConstraints(
          0, 4, 6, 1, 0.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0)
    );
    // Row 7 with weightx 1.0 and anchor SOUTHEAST keeps the button group in the lower right, 10
    // pixels from the bottom and right edges.
    this.add(
        this.optionsPanel,
        new GridBagConstraints(
          0, 7, 7, 1, 1.0, 0.0, GridBagConstraints.SOUTHEAST,
           GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0)
    );
    // Row 3 places the order label, Up and Down side by side. The label has weightx 1.0 and fills
    // horizontally, which pushes the two buttons to the right edge.
    this.add(
        this.downButton,
         new GridBagConstraints(
           3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,
           GridBagConstraints.NONE, new Insets(5, 0, 10, 10), 0, 0)
    );
    // In row 0 the icon sits in grid column 0, and the description starts at column 1 and fills
    // its cell.
    this.add(
        this.iconLabel,
         new GridBagConstraints(
           0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
           GridBagConstraints.NONE, new Insets(10, 10, 15, 5), 0, 0)
    );
    this.add(
        this.upButton,
         new GridBagConstraints(
           2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,
         GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0)
    );
    this.add(
        this.columnOrderLabel,
         new GridBagConstraints(
           1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
           GridBagConstraints.HORIZONTAL, new Insets(5, 0, 10, 15), 0, 0)
    );
    // Row 1 holds the Indexname label and the name field, which spans three grid columns and fills
    // them horizontally.
    this.add(
        this.nameLabel,
         new GridBagConstraints(
           0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
           GridBagConstraints.NONE, new Insets(0, 10, 15, 0), 0, 0)
    );
    this.add(
        this.indexNameField,
        new GridBagConstraints(
          1, 1, 3, 1, 0.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.HORIZONTAL, new Insets(0, 0, 15, 10), 0, 0)
    );
    this.add(
        this.description,
        new GridBagConstraints(
          1, 0, 4, 1, 0.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.BOTH, new Insets(10, 15, 15, 10), 0, 0)
    );
  }

}

// EOF
