/*
 * Lays out the edit-index form on a GridBagLayout. Row 0 holds the icon and read-only description,
 * row 1 the index name, and row 2 the column table. Row 3 holds Up/Down, rows 4 to 6 the options
 * label and the Unique and Bitmap check boxes, and row 7 a button strip with Edit SQL, Ok and
 * Cancel. Widgets are package-private so EditIndexDialog can fill them and attach listeners; the
 * panel attaches none itself.
 */
package de.velvonia.gui.indexanalyzer;

import de.velvonia.gui.controls.ResultPanel;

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

class IndexEditPanel extends JPanel
{
    GridBagLayout layout = new GridBagLayout();
    JTextArea tableTextArea = new JTextArea();
    JLabel indexNameLabel = new JLabel();
    JTextField indexNameField = new JTextField();
    JButton upButton = new JButton();
    JButton downButton = new JButton();
    ResultPanel columnTable = new ResultPanel();
    JCheckBox uniqueCheckBox = new JCheckBox();
    JCheckBox bitmapCheckBox = new JCheckBox();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    JButton editSqlButton = new JButton();
    private JPanel buttonPanel = new JPanel();
    private GridBagLayout buttonLayout = new GridBagLayout();
    private JLabel optionsLabel = new JLabel();
    JLabel iconLabel = new JLabel();
    private JLabel columnOrderLabel = new JLabel();

    public IndexEditPanel() {
        super();
        // Any exception during layout is printed and swallowed, leaving a partly built panel
        // rather than a failed constructor.
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() {
        setLayout(layout);
        // Not opaque and not editable, so the text area reads like a multi-line label sized to two
        // rows.
        tableTextArea.setOpaque(false);
        tableTextArea.setEditable(false);
        tableTextArea.setText("Table:");
        tableTextArea.setWrapStyleWord(true);
        tableTextArea.setRows(2);
        indexNameLabel.setToolTipText("");
        indexNameLabel.setText("Indexname:");
        // Read-only; the placeholder text is overwritten by showEditIndex.
        indexNameField.setEditable(false);
        indexNameField.setText("-dxname-");
        // Equal minimum, maximum and preferred sizes fix Up, Down and Ok at 73 by 27 pixels
        // whatever their text.
        upButton.setMaximumSize(new Dimension(73, 27));
        upButton.setMinimumSize(new Dimension(73, 27));
        upButton.setPreferredSize(new Dimension(73, 27));
        upButton.setText("Up");
        downButton.setMaximumSize(new Dimension(73, 27));
        downButton.setMinimumSize(new Dimension(73, 27));
        downButton.setPreferredSize(new Dimension(73, 27));
        downButton.setText("Down");
        uniqueCheckBox.setText("Unique values");
        bitmapCheckBox.setText("Bitmap");
        okButton.setMaximumSize(new Dimension(73, 27));
        okButton.setMinimumSize(new Dimension(73, 27));
        okButton.setPreferredSize(new Dimension(73, 27));
        okButton.setText("Ok");
        cancelButton.setText("Cancel");
        editSqlButton.setText("Edit SQL");
        buttonPanel.setLayout(buttonLayout);
        optionsLabel.setText("Index options");
        columnOrderLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        columnOrderLabel.setText("Change column order");
        // Inside the strip, grid x values 1, 0 and 2 put Edit SQL first, then Ok, then Cancel.
        // Edit SQL's 15-pixel right inset sets it apart from the other two.
        buttonPanel.add(okButton,   new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));
        buttonPanel.add(editSqlButton,   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 15), 0, 0));
        buttonPanel.add(cancelButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        // The column table is the only cell with both weights at 1.0 and fill BOTH, so it takes
        // all extra height; extra width is shared with the other x-weighted cells.
        add(columnTable,         new GridBagConstraints(0, 2, 4, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), 0, 0));
        // A 25-pixel left inset indents the check boxes 15 pixels past the options label's 10.
        add(bitmapCheckBox,       new GridBagConstraints(0, 6, 4, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 25, 0, 0), 0, 0));
        add(uniqueCheckBox,    new GridBagConstraints(0, 5, 4, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 25, 0, 0), 0, 0));
        add(optionsLabel,   new GridBagConstraints(0, 4, 6, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        // Weight 1.0 with no fill and a SOUTHEAST anchor pushes the button strip to the
        // bottom-right corner.
        add(buttonPanel,     new GridBagConstraints(0, 7, 7, 1, 1.0, 0.0
                ,GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        add(downButton,    new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 0, 10, 10), 0, 0));
        add(iconLabel,          new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 15, 5), 0, 0));
        add(upButton,   new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
        // The label's x weight of 1.0 with horizontal fill pushes Up and Down to the right end of
        // row 3.
        add(columnOrderLabel,  new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 10, 15), 0, 0));
        add(indexNameLabel,       new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 15, 0), 0, 0));
        add(indexNameField, new GridBagConstraints(1, 1, 3, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 15, 10), 0, 0));
        add(tableTextArea,  new GridBagConstraints(1, 0, 4, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 15, 15, 10), 0, 0));
    }
}
