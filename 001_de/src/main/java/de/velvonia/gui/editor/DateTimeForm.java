/*
 * Builds a small dialog with separate year, month, day, hour, minute and second fields above a row
 * of buttons for timestamp, date and time escapes, plus Cancel. Each field selects its text on
 * focus. Cancel and the Escape key share one close action, and Enter triggers the Timestamp
 * button.
 */
package de.velvonia.gui.editor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/** The form of the date/time dialog: fields for date and time, a button for each kind of escape.
 */
@SuppressWarnings("serial")
class DateTimeForm extends JDialog {
    JTextField year = new JTextField(4);
    JTextField month = new JTextField(2);
    JTextField day = new JTextField(2);
    JTextField hour = new JTextField(2);
    JTextField minute = new JTextField(2);
    JTextField second = new JTextField(2);

    JButton timestampButton = new JButton("Timestamp");
    JButton dateButton = new JButton("Date");
    JButton timeButton = new JButton("Time");
    JButton cancelButton = new JButton("Cancel");

    DateTimeForm(Window parent) {
        super(parent, "Escape Date/Time");
        // Closing through the window frame disposes of the dialog, the same as Cancel would.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // The grid is filled row by row, four rows of three: a label row, then a field row, twice.
        // This puts each label directly above its field.
        JPanel fields = new JPanel(new GridLayout(4, 3, 5, 2));
        fields.add(new JLabel("Year"));
        fields.add(new JLabel("Month"));
        fields.add(new JLabel("Day"));
        fields.add(year);
        fields.add(month);
        fields.add(day);
        fields.add(new JLabel("Hour"));
        fields.add(new JLabel("Minute"));
        fields.add(new JLabel("Second"));
        fields.add(hour);
        fields.add(minute);
        fields.add(second);
        fields.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        JTextField[] all = { year, month, day, hour, minute, second };
        for (JTextField field : all) {
            // Every field gets its own focus adapter bound to that field.
            field.addFocusListener(new FocusSelectAdapter(this, field));
        }

        CloseAction close = new CloseAction(this);
        cancelButton.addActionListener(close);
        // Binding Escape in the root pane's WHEN_IN_FOCUSED_WINDOW map lets it close the dialog
        // whichever field has the focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close");
        getRootPane().getActionMap().put("close", close);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(timestampButton);
        buttons.add(dateButton);
        buttons.add(timeButton);
        buttons.add(cancelButton);

        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Enter in any field runs the Timestamp button, making a full timestamp the default
        // escape.
        getRootPane().setDefaultButton(timestampButton);
        // Sizes the dialog to the preferred size of the grid and the button row.
        pack();
    }
}
