/*
 * Swing form for editing one trigger definition. The constructor builds every control, loadFrom
 * copies a TriggerDefinition into the controls, and saveTo writes the controls back into a
 * definition. Three button groups keep the language, timing and event choices mutually exclusive.
 * Small listener classes in the same package call back into the update methods near the end:
 * ticking a clause box enables its text field, choosing the update event enables the column list,
 * and leaving SQL disables and unticks the alias, WHEN and FOR EACH ROW options. Every control is
 * a field created in initComponents, so the other methods rely on the constructor having run.
 */
package de.velvonia.gui.dbtools;

import de.velvonia.data.model.TriggerDefinition;

import java.awt.event.ItemEvent;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

class TriggerEditorPanel extends JPanel {
	
	/**
	 * Builds and lays out every control before anything else touches them; saveTo, loadFrom and
	 * the update methods all dereference fields that stay null until initComponents has run.
	 */
	public TriggerEditorPanel() {
		initComponents();
	}
	
	
	/**
	 * Copies the form into the given definition field by field. The table name is not written,
	 * because its field is read-only and only displays the value. The definition must not be null.
	 */
	public void saveTo(TriggerDefinition definition) {
		definition.setName(triggerNameField.getText());
		// The cast holds because orderSpinner comes from the no-argument JSpinner constructor,
		// whose number model holds Integer values starting at 0; a spinner given any other model
		// would throw ClassCastException here.
		definition.setOrder(((Integer) orderSpinner.getValue()).intValue());
		// Timing is a two-way choice: any state in which before is not selected is saved as AFTER.
		definition.setTime(beforeRadio.isSelected() ? "BEFORE" : "AFTER");
		
		// eventGroup allows at most one of the three boxes to be ticked, so at most one branch
		// runs. When none is ticked, as on a fresh panel, setEvent is not called and the
		// definition keeps whatever event it already had.
		if (insertCheckBox.isSelected())
			definition.setEvent("INSERT");
		else if (updateCheckBox.isSelected()) {
			definition.setEvent("UPDATE");
		} else if (deleteCheckBox.isSelected())
			definition.setEvent("DELETE");

		// Each optional clause is saved as null when its box is unticked, whatever its field
		// holds, and as the field text, possibly empty, when it is ticked. For example, an
		// unticked WHEN whose field holds x > 1 saves a null condition.
		definition.setOldRowAlias(oldRowCheckBox.isSelected()?oldRowField.getText():null);
		definition.setNewRowAlias(newRowCheckBox.isSelected()?newRowField.getText():null);
		definition.setWhenCondition(whenCheckBox.isSelected()?whenField.getText():null);
		definition.setForEachRow(forEachRowCheckBox.isSelected());
		// These two language strings are the ones loadFrom compares against, so a saved definition
		// loads back into the same radio button.
		definition.setLanguage(sqlRadio.isSelected()?"LANGUAGE SQL":"LANGUAGE COS");
	}

	
	/**
	 * Fills the controls from a definition, the reverse of saveTo. Values it does not recognise
	 * fall back to a default instead of failing, and a text field whose value is null keeps its
	 * earlier text.
	 */
	public void loadFrom(TriggerDefinition definition) {
		triggerNameField.setText(definition.getName());
		// Display only: tableNameField is not editable and saveTo never reads it back.
		tableNameField.setText(definition.getTableName());
		orderSpinner.setValue(definition.getOrder());
		// Any value other than exactly AFTER, including null or lower case, selects before.
		if ("AFTER".equals(definition.getTime()))
			afterRadio.setSelected(true);
		else
			beforeRadio.setSelected(true);
		// An event string other than the three names changes nothing, so the previous event
		// selection stays in place, or no selection on a fresh panel.
		if ("INSERT".equals(definition.getEvent()))
			insertCheckBox.setSelected(true);
		else if ("UPDATE".equals(definition.getEvent()))
			updateCheckBox.setSelected(true);
		else if ("DELETE".equals(definition.getEvent()))
			deleteCheckBox.setSelected(true);
		// Language is set before the optional clauses on purpose. Switching to objectScriptRadio
		// deselects sqlRadio, whose listener unticks the alias, WHEN and FOR EACH ROW boxes, so
		// setting those boxes afterwards keeps the definition's own values.
		if ("LANGUAGE COS".equals(definition.getLanguage()))
			objectScriptRadio.setSelected(true);
		else
			sqlRadio.setSelected(true);
		// Ticking the box fires its change listener, which enables the matching text field before
		// the text is filled in.
		oldRowCheckBox.setSelected(definition.getOldRowAlias() != null);
		// With a null alias the field keeps its previous text, which is oldRow on a fresh panel;
		// saveTo ignores it because the box is then unticked.
		if (definition.getOldRowAlias() != null)
			oldRowField.setText(definition.getOldRowAlias());
		newRowCheckBox.setSelected(definition.getNewRowAlias() != null);
		if (definition.getNewRowAlias() != null)
			newRowField.setText(definition.getNewRowAlias());
		whenCheckBox.setSelected(definition.getWhenCondition() != null);
		if (definition.getWhenCondition() != null)
			whenField.setText(definition.getWhenCondition());
		// FOR EACH ROW is a plain flag with no text field, so it is copied directly.
		forEachRowCheckBox.setSelected(definition.isForEachRow());
	}
	
	
	// <editor-fold defaultstate="collapsed" desc="Generated code">
	private void initComponents() {
		// The button groups are created first, and the buttons are added to them once all
		// components below exist.
		languageGroup = new javax.swing.ButtonGroup();
		timingGroup = new javax.swing.ButtonGroup();
		eventGroup = new javax.swing.ButtonGroup();
		nameLabel = new javax.swing.JLabel();
		triggerNameField = new javax.swing.JTextField();
		forTableLabel = new javax.swing.JLabel();
		tableNameField = new javax.swing.JTextField();
		typePanel = new javax.swing.JPanel();
		beforeRadio = new javax.swing.JRadioButton();
		afterRadio = new javax.swing.JRadioButton();
		eventPanel = new javax.swing.JPanel();
		insertCheckBox = new javax.swing.JCheckBox();
		updateCheckBox = new javax.swing.JCheckBox();
		deleteCheckBox = new javax.swing.JCheckBox();
		columnsScrollPane = new javax.swing.JScrollPane();
		columnList = new javax.swing.JList<String>();
		columnsLabel = new javax.swing.JLabel();
		languagePanel = new javax.swing.JPanel();
		sqlRadio = new javax.swing.JRadioButton();
		newRowField = new javax.swing.JTextField();
		oldRowField = new javax.swing.JTextField();
		objectScriptRadio = new javax.swing.JRadioButton();
		oldRowCheckBox = new javax.swing.JCheckBox();
		newRowCheckBox = new javax.swing.JCheckBox();
		whenCheckBox = new javax.swing.JCheckBox();
		whenField = new javax.swing.JTextField();
		forEachRowCheckBox = new javax.swing.JCheckBox();
		orderPanel = new javax.swing.JPanel();
		orderSpinner = new javax.swing.JSpinner();
		orderScrollPane = new javax.swing.JScrollPane();
		orderDescription = new javax.swing.JTextArea();

		// Each group makes its members mutually exclusive: selecting one member deselects the
		// others.
		languageGroup.add(sqlRadio);
		languageGroup.add(objectScriptRadio);

		timingGroup.add(afterRadio);
		timingGroup.add(beforeRadio);

		// Check boxes in a ButtonGroup behave like radio buttons, so at most one event is ticked.
		// Once one is ticked, clicking it again cannot untick it, so the user cannot return to
		// having no event.
		eventGroup.add(insertCheckBox);
		eventGroup.add(updateCheckBox);
		eventGroup.add(deleteCheckBox);

		nameLabel.setText("Name");

		// This hint is real text, so saveTo stores it as the name if the user does not replace it.
		triggerNameField.setText("<type trigger name here>");

		forTableLabel.setText("For Table");

		tableNameField.setEditable(false);
		// Filler text that loadFrom replaces with the definition's table name.
		tableNameField.setText("tableName");

		typePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Type"));

		// Before is the default timing, matching the fallback that loadFrom uses for unknown
		// timings.
		beforeRadio.setSelected(true);
		beforeRadio.setText("Before");
		beforeRadio.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		beforeRadio.setMargin(new java.awt.Insets(0, 0, 0, 0));

		afterRadio.setText("After");
		afterRadio.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		afterRadio.setMargin(new java.awt.Insets(0, 0, 0, 0));

		// Puts the two timing buttons on one row: before at the left, then a gap of preferred
		// width 75 that may stretch up to Short.MAX_VALUE, then after with a fixed 20-pixel
		// margin. Extra width therefore widens the gap and pushes after to the right.
		javax.swing.GroupLayout typePanelLayout = new javax.swing.GroupLayout(typePanel);
		typePanel.setLayout(typePanelLayout);
		typePanelLayout.setHorizontalGroup(
			typePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(typePanelLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(beforeRadio)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 75, Short.MAX_VALUE)
				.addComponent(afterRadio)
				.addGap(20, 20, 20))
		);
		// GroupLayout needs every component placed in both the horizontal and the vertical group,
		// otherwise laying out fails with an IllegalStateException. Here both buttons share one
		// baseline-aligned row.
		typePanelLayout.setVerticalGroup(
			typePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(typePanelLayout.createSequentialGroup()
				.addGroup(typePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(beforeRadio)
					.addComponent(afterRadio))
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		eventPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("On event"));

		insertCheckBox.setText("Insert");
		insertCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		insertCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));

		updateCheckBox.setText("Update");
		updateCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		updateCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
		// Only the update box carries this listener. Because the boxes share eventGroup, ticking
		// insert or delete deselects update and delivers a DESELECTED item event, which disables
		// the column list again.
		updateCheckBox.addItemListener(new de.velvonia.gui.dbtools.ColumnListToggleListener(this));

		deleteCheckBox.setText("Delete");
		deleteCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		deleteCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));

		// The model holds five fixed strings, not the columns of the table.
		columnList.setModel(new de.velvonia.gui.dbtools.PlaceholderListModel(this));
		// Starts disabled because no event is ticked yet; only updateColumnList enables it.
		columnList.setEnabled(false);
		columnsScrollPane.setViewportView(columnList);

		columnsLabel.setText("Columns");
		columnsLabel.setEnabled(false);

		// Stacks the three event boxes above the column label and list. The list's scroll pane
		// takes the spare space: its preferred size is 281 by 105, and it may grow without limit.
		javax.swing.GroupLayout eventPanelLayout = new javax.swing.GroupLayout(eventPanel);
		eventPanel.setLayout(eventPanelLayout);
		eventPanelLayout.setHorizontalGroup(
			eventPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(eventPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(eventPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(columnsScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 281, Short.MAX_VALUE)
					.addGroup(eventPanelLayout.createSequentialGroup()
						.addComponent(insertCheckBox)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(deleteCheckBox)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(updateCheckBox))
					.addComponent(columnsLabel))
				.addContainerGap())
		);
		eventPanelLayout.setVerticalGroup(
			eventPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(eventPanelLayout.createSequentialGroup()
				.addGroup(eventPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(insertCheckBox)
					.addComponent(deleteCheckBox)
					.addComponent(updateCheckBox))
				.addGap(18, 18, 18)
				.addComponent(columnsLabel)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(columnsScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 105, Short.MAX_VALUE)
				.addContainerGap())
		);

		languagePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Language"));

		// SQL is the default language, so the clause check boxes start enabled while their text
		// fields stay disabled until a box is ticked.
		sqlRadio.setSelected(true);
		sqlRadio.setText("SQL");
		sqlRadio.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		sqlRadio.setMargin(new java.awt.Insets(0, 0, 0, 0));
		// One listener on sqlRadio covers both language buttons, because choosing
		// objectScriptRadio makes languageGroup deselect sqlRadio, which fires it. A
		// ChangeListener also fires on pressed, armed and rollover changes, so
		// updateLanguageControls must give the same result however often it repeats.
		sqlRadio.addChangeListener(new de.velvonia.gui.dbtools.LanguageChangeListener(this));

		oldRowField.setText("oldRow");
		oldRowField.setToolTipText("type row alias here");
		// Disabled until oldRowCheckBox is ticked; the same holds for newRowField and whenField
		// below.
		oldRowField.setEnabled(false);

		newRowField.setText("newRow");
		newRowField.setToolTipText("type row alias here");
		newRowField.setEnabled(false);

		objectScriptRadio.setText("OBJECTSCRIPT");
		objectScriptRadio.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		objectScriptRadio.setMargin(new java.awt.Insets(0, 0, 0, 0));

		oldRowCheckBox.setText("REFERENCING OLD ROW AS");
		oldRowCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		oldRowCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
		// These three change listeners enable each text field only while its box is ticked.
		oldRowCheckBox.addChangeListener(new de.velvonia.gui.dbtools.OldRowToggleListener(this));

		newRowCheckBox.setText("REFERENCING NEW ROW AS");
		newRowCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		newRowCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
		newRowCheckBox.addChangeListener(new de.velvonia.gui.dbtools.NewRowToggleListener(this));

		whenCheckBox.setText("WHEN");
		whenCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		whenCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
		whenCheckBox.addChangeListener(new de.velvonia.gui.dbtools.WhenToggleListener(this));

		// The WHEN field starts empty and has only a tooltip hint.
		whenField.setToolTipText("<type your WHEN condition here>");
		whenField.setEnabled(false);

		forEachRowCheckBox.setText("FOR EACH ROW");
		forEachRowCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		forEachRowCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));

		// Places the row-alias boxes 79 pixels after sqlRadio and indents the FOR EACH ROW and
		// WHEN boxes by a fixed 116 pixels. The text fields share one column to their right that
		// stretches from 231 or 241 pixels.
		javax.swing.GroupLayout languagePanelLayout = new javax.swing.GroupLayout(languagePanel);
		languagePanel.setLayout(languagePanelLayout);
		languagePanelLayout.setHorizontalGroup(
			languagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(languagePanelLayout.createSequentialGroup()
				.addComponent(objectScriptRadio)
				.addContainerGap())
			.addGroup(languagePanelLayout.createSequentialGroup()
				.addGroup(languagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(languagePanelLayout.createSequentialGroup()
						.addComponent(sqlRadio)
						.addGap(79, 79, 79)
						.addGroup(languagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(oldRowCheckBox)
							.addComponent(newRowCheckBox)))
					.addGroup(languagePanelLayout.createSequentialGroup()
						.addGap(116, 116, 116)
						.addGroup(languagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(forEachRowCheckBox)
							.addComponent(whenCheckBox))))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(languagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(languagePanelLayout.createSequentialGroup()
						.addComponent(whenField, javax.swing.GroupLayout.DEFAULT_SIZE, 231, Short.MAX_VALUE)
						.addContainerGap())
					.addComponent(newRowField, javax.swing.GroupLayout.DEFAULT_SIZE, 241, Short.MAX_VALUE)
					.addComponent(oldRowField, javax.swing.GroupLayout.DEFAULT_SIZE, 241, Short.MAX_VALUE)))
		);
		// Vertically, each clause box shares a baseline row with its text field, and
		// objectScriptRadio sits at the bottom below a gap that can stretch from 9 pixels.
		languagePanelLayout.setVerticalGroup(
			languagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(languagePanelLayout.createSequentialGroup()
				.addGroup(languagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(sqlRadio)
					.addComponent(oldRowField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(oldRowCheckBox))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(languagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(newRowField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(newRowCheckBox))
				.addGap(6, 6, 6)
				.addComponent(forEachRowCheckBox)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(languagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(whenCheckBox)
					.addComponent(whenField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 9, Short.MAX_VALUE)
				.addComponent(objectScriptRadio))
		);

		orderPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Order"));

		// Removing both borders and making the area non-opaque and non-focusable lets the wrapped
		// description read like a label instead of an editable box.
		orderScrollPane.setBorder(null);

		orderDescription.setColumns(20);
		// Style 0 is Font.PLAIN; the 10-point size sets the description apart from the controls.
		orderDescription.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
		orderDescription.setLineWrap(true);
		orderDescription.setRows(5);
		orderDescription.setText("The order in which trigger should be executed when there are multiple triggers for a table with the same time and event.");
		orderDescription.setWrapStyleWord(true);
		orderDescription.setBorder(null);
		orderDescription.setFocusable(false);
		orderDescription.setOpaque(false);
		orderScrollPane.setViewportView(orderDescription);

		// The spinner sits on top and the description below it, both stretching to the panel width
		// from a preferred 177 pixels.
		javax.swing.GroupLayout orderPanelLayout = new javax.swing.GroupLayout(orderPanel);
		orderPanel.setLayout(orderPanelLayout);
		orderPanelLayout.setHorizontalGroup(
			orderPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, orderPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(orderPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
					.addComponent(orderScrollPane, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 177, Short.MAX_VALUE)
					.addComponent(orderSpinner, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 177, Short.MAX_VALUE))
				.addContainerGap())
		);
		orderPanelLayout.setVerticalGroup(
			orderPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(orderPanelLayout.createSequentialGroup()
				.addComponent(orderSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(orderScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
				.addContainerGap())
		);

		// Top-level arrangement: the name and table rows, then the language panel across the full
		// width, then the type and order panels in one column beside the event panel.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(nameLabel)
							.addComponent(forTableLabel))
						.addGap(19, 19, 19)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(triggerNameField, javax.swing.GroupLayout.DEFAULT_SIZE, 472, Short.MAX_VALUE)
							.addComponent(tableNameField, javax.swing.GroupLayout.DEFAULT_SIZE, 472, Short.MAX_VALUE)))
					.addComponent(languagePanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(typePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(orderPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(eventPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
				.addContainerGap())
		);
		// The event panel has a minimum height of 0 and no upper limit, so it can stretch
		// alongside the type and order column.
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(nameLabel)
					.addComponent(triggerNameField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(forTableLabel)
					.addComponent(tableNameField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(languagePanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
						.addComponent(typePanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(orderPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
					.addComponent(eventPanel, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
	}// </editor-fold>

	// Row aliases, WHEN and FOR EACH ROW are only available for SQL triggers
	void updateLanguageControls(ChangeEvent evt) {
		// Each enabled state is recomputed from sqlRadio alone, so repeated calls from rollover or
		// press events leave the controls unchanged.
		oldRowCheckBox.setEnabled(sqlRadio.isSelected());
		oldRowField.setEnabled(sqlRadio.isSelected());
		newRowCheckBox.setEnabled(sqlRadio.isSelected());
		newRowField.setEnabled(sqlRadio.isSelected());
		whenCheckBox.setEnabled(sqlRadio.isSelected());
		whenField.setEnabled(sqlRadio.isSelected());
		forEachRowCheckBox.setEnabled(sqlRadio.isSelected());
		// Unticking matters because saveTo reads only whether a box is ticked, not whether it is
		// enabled. Each setSelected(false) on a box that has a listener also fires it and disables
		// its text field. Example: switching a form with WHEN ticked to OBJECTSCRIPT makes saveTo
		// write a null WHEN condition.
		if (!sqlRadio.isSelected()) {
			oldRowCheckBox.setSelected(false);
			newRowCheckBox.setSelected(false);
			whenCheckBox.setSelected(false);
			forEachRowCheckBox.setSelected(false);
		}
	}

    /**
     * Called from WhenToggleListener on every change of whenCheckBox; the field is editable only
     * while the box is ticked.
     */
    void updateWhenField(ChangeEvent evt) {
        whenField.setEnabled(whenCheckBox.isSelected());
}

/**
 * Called from OldRowToggleListener; applies the same rule as updateWhenField to the old-row alias
 * field.
 */
final void updateOldRowField(ChangeEvent evt) {
	oldRowField.setEnabled(oldRowCheckBox.isSelected());
	}

/**
 * Called from NewRowToggleListener; applies the same rule to the new-row alias field.
 */
final void updateNewRowField(ChangeEvent evt) {
    newRowField.setEnabled(newRowCheckBox.isSelected());
}

// The column list only applies to UPDATE triggers
void updateColumnList(ItemEvent evt){
    // SELECTED arrives when update is ticked, and DESELECTED arrives when eventGroup moves the
    // choice to insert or delete, so the list is enabled exactly while update is the chosen event.
    columnList.setEnabled(evt.getStateChange() == ItemEvent.SELECTED);
}
	
	private ButtonGroup languageGroup;
	private ButtonGroup timingGroup;
	private ButtonGroup eventGroup;

	private javax.swing.JCheckBox deleteCheckBox;
	private javax.swing.JCheckBox forEachRowCheckBox;
	private javax.swing.JCheckBox insertCheckBox;
	private javax.swing.JCheckBox newRowCheckBox;
	private javax.swing.JCheckBox oldRowCheckBox;
	private javax.swing.JCheckBox updateCheckBox;
	private javax.swing.JCheckBox whenCheckBox;
	private javax.swing.JScrollPane orderScrollPane;
	private javax.swing.JScrollPane columnsScrollPane;
	private javax.swing.JSpinner orderSpinner;
	private javax.swing.JTextArea orderDescription;
	private javax.swing.JLabel columnsLabel;
	private javax.swing.JLabel forTableLabel;
	private javax.swing.JLabel nameLabel;
	private javax.swing.JList columnList;
	private javax.swing.JRadioButton afterRadio;
	private javax.swing.JRadioButton beforeRadio;
	private javax.swing.JRadioButton objectScriptRadio;
	private javax.swing.JRadioButton sqlRadio;
	private javax.swing.JPanel languagePanel;
	private javax.swing.JPanel eventPanel;
	private javax.swing.JPanel orderPanel;
	private javax.swing.JPanel typePanel;
	private javax.swing.JTextField newRowField;
	private javax.swing.JTextField oldRowField;
	private javax.swing.JTextField tableNameField;
	private javax.swing.JTextField triggerNameField;
	private javax.swing.JTextField whenField;
}
