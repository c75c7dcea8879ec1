package de.velvonia.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.HierarchyEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import workbench.gui.components.D;

/**
 * Shows one row of a result as a form: every column's name with its value, one below the other.
 * The field of the given column gets the focus.
 */
public final class RecordModel extends JPanel {

	public RecordModel(D model, int row, int column) {
		super(new GridBagLayout());
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		JTextField focusField = null;
		for (int i = 0; i < model.getColumnCount(); i++) {
			Object value = model.getValueAt(row, i);

			JLabel label = new JLabel(model.getColumnName(i));
			JTextField field = new JTextField(value == null ? "" : value.toString(), 30);
			field.setEditable(false);
			field.setCaretPosition(0);
			label.setLabelFor(field);

			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = i;
			c.anchor = GridBagConstraints.LINE_START;
			c.insets = new Insets(2, 0, 2, 8);
			add(label, c);

			c = new GridBagConstraints();
			c.gridx = 1;
			c.gridy = i;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.insets = new Insets(2, 0, 2, 0);
			add(field, c);

			if (i == column) {
				focusField = field;
			}
		}

		if (focusField != null) {
			// once the dialog shows the form, move to the field of the column the user was in
			final JTextField initial = focusField;
			addHierarchyListener(e -> {
				if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing()) {
					initial.requestFocusInWindow();
					scrollRectToVisible(initial.getBounds());
				}
			});
		}
	}

}
