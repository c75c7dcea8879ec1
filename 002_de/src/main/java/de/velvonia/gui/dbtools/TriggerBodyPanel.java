/*
 * Panel that edits a trigger's body between two read-only delimiter fields above and below a
 * scrolling text area. loadTrigger fills the area from a TriggerDefinition and picks delimiters
 * from its language, and saveTrigger writes only the body text back. The delimiters are
 * display-only and are never stored into the trigger.
 */
package de.velvonia.gui.dbtools;

import de.velvonia.db.ddl.TriggerDefinition;

class TriggerBodyPanel extends javax.swing.JPanel {

	public TriggerBodyPanel() {
		initComponents();
	}

	private javax.swing.JTextField beginField;
	private javax.swing.JTextArea bodyArea;
	private javax.swing.JTextField endField;
	private javax.swing.JScrollPane scrollPane;

	/**
	 * All three components stretch to the full width, preferring 512. Vertically the begin field,
	 * body and end field are stacked, and only the body grows, preferring a height of 279.
	 */
	private void initComponents() {

		this.beginField = new javax.swing.JTextField();
		this.endField = new javax.swing.JTextField();
		this.scrollPane = new javax.swing.JScrollPane();
		this.bodyArea = new javax.swing.JTextArea();

		// The delimiter fields start as BEGIN and END and cannot be edited; updateDelimiters
		// replaces the text according to the trigger language.
		this.beginField.setEditable(false);
		this.beginField.setText("BEGIN");

		this.endField.setEditable(false);
		this.endField.setText("END");

		this.bodyArea.setColumns(20);
		this.bodyArea.setRows(5);
		this.scrollPane.setViewportView(this.bodyArea);

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addComponent(this.beginField, javax.swing.GroupLayout.DEFAULT_SIZE, 512,
						Short.MAX_VALUE)
				.addComponent(this.endField, javax.swing.GroupLayout.DEFAULT_SIZE, 512,
						Short.MAX_VALUE)
				.addComponent(this.scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 512,
						Short.MAX_VALUE));
		layout.setVerticalGroup(layout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addComponent(this.beginField,
										javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(this.scrollPane,
										javax.swing.GroupLayout.DEFAULT_SIZE, 279,
										Short.MAX_VALUE)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(this.endField,
										javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE)));

	}

	void loadTrigger(final TriggerDefinition trigger) {
		this.bodyArea.setText(trigger.getBody());
		this.updateDelimiters(trigger);
	}

	void saveTrigger(final TriggerDefinition trigger) {
		trigger.setBody(this.bodyArea.getText());
	}

	/**
	 * Only an exact match on LANGUAGE SQL gives BEGIN/END; any other value, such as null or
	 * lowercase "language sql", gives braces.
	 */
	void updateDelimiters(final TriggerDefinition trigger) {
		if ("LANGUAGE SQL".equals(trigger.getLanguage())) {
			this.beginField.setText("BEGIN");
			this.endField.setText("END");
		} else {
			this.beginField.setText("{");
			this.endField.setText("}");
		}
	}
}
