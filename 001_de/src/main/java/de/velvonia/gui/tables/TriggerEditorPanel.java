/*
 * Builds a Swing form for viewing and editing a database trigger and moves values between its
 * controls and a DBTrigger. showTrigger copies the name, table, order, timing and event from a
 * trigger into the controls. updateTrigger writes the current control state back into a trigger.
 * initComponents runs once from the constructor: it creates every control, puts mutually exclusive
 * choices into ButtonGroups, registers listener objects built with this panel, and lays everything
 * out with GroupLayout. The package-private update methods at the end enable or disable dependent
 * fields from the current language, event and reference choices.
 */
package de.velvonia.gui.tables;

import de.velvonia.metaengine.schema.DBTrigger;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.ChangeEvent;

/**
 * Package-private form panel. Every field below stays null until initComponents has run, so no
 * method may be used before the constructor returns.
 */
class TriggerEditorPanel extends JPanel {

    /**
     * Holds sqlRadio and objectScriptRadio, so exactly one language is selected at a time;
     * sqlRadio starts selected.
     */
    private ButtonGroup languageGroup;
    /**
     * Holds beforeRadio and afterRadio. beforeRadio starts selected and the group never lets the
     * user clear it, so updateTrigger always finds exactly one timing selected.
     */
    private ButtonGroup timingGroup;
    /**
     * Groups the three event check boxes so they act like radio buttons. At most one is selected,
     * and none is selected until the user or showTrigger picks one.
     */
    private ButtonGroup eventGroup;
    private JCheckBox deleteCheckBox;
    private JCheckBox forEachRowCheckBox;
    private JCheckBox insertCheckBox;
    private JCheckBox referenceNewRowCheckBox;
    private JCheckBox referenceOldRowCheckBox;
    private JCheckBox updateCheckBox;
    private JCheckBox whenCheckBox;
    private JScrollPane orderScrollPane;
    private JScrollPane columnsScrollPane;
    /**
     * Created with the default number model, whose values are Integer; updateTrigger's cast
     * depends on that.
     */
    private JSpinner orderSpinner;
    private JTextArea orderDescription;
    private JLabel columnsLabel;
    private JLabel tableLabel;
    private JLabel nameLabel;
    /**
     * Raw type here, although initComponents creates it as a JList of String.
     */
    private JList columnList;
    private JRadioButton afterRadio;
    private JRadioButton beforeRadio;
    private JRadioButton objectScriptRadio;
    private JRadioButton sqlRadio;
    private JPanel languagePanel;
    private JPanel eventPanel;
    private JPanel orderPanel;
    private JPanel timingPanel;
    private JTextField newRowAliasField;
    private JTextField oldRowAliasField;
    /**
     * Display only: made non-editable, and updateTrigger never reads it.
     */
    private JTextField tableNameField;
    private JTextField triggerNameField;
    /**
     * Read by updateTrigger only while whenCheckBox is selected.
     */
    private JTextField whenConditionField;

    /**
     * Creates new form TriggerEditorPanel
     */
    public TriggerEditorPanel() {
        // Must come first, because every control field is created here.
        initComponents();
    }

    /**
     * Copies the form state into the given trigger by overwriting its fields in place. Values in
     * unchecked optional sections become null. The trigger must not be null.
     */
    public void updateTrigger(final DBTrigger trigger) {
        trigger.setTriggerName(triggerNameField.getText());
        // Safe cast only because the spinner keeps its default Integer number model; a model with
        // other value types would throw ClassCastException here.
        trigger.setOrder((Integer) orderSpinner.getValue());
        // The timing group always has one button selected, so anything other than Before means
        // After.
        trigger.setEvent_type(beforeRadio.isSelected() ? "BEFORE" : "AFTER");
        // The event group allows at most one selection, so the order of these checks only matters
        // in principle. If no event box is selected, the trigger's existing event is left
        // unchanged rather than cleared.
        if (insertCheckBox.isSelected()) {
            trigger.setEvent("INSERT");
        } else if (updateCheckBox.isSelected()) {
            trigger.setEvent("UPDATE");
        } else if (deleteCheckBox.isSelected()) {
            trigger.setEvent("DELETE");
        }
        // An unchecked reference box writes null even if the alias field still holds text, such as
        // the default "oldRow".
        trigger.setReferenceOldRowAs(referenceOldRowCheckBox.isSelected() ? oldRowAliasField.getText() : null);
        trigger.setReferenceNewRowAs(referenceNewRowCheckBox.isSelected() ? newRowAliasField.getText() : null);
        // Same rule for the condition: it is stored only while WHEN is checked, otherwise null.
        trigger.setWhenCondition(whenCheckBox.isSelected() ? whenConditionField.getText() : null);
        trigger.setForEachRow(forEachRowCheckBox.isSelected());
        // The ObjectScript radio maps to the string "LANGUAGE COS"; any state other than SQL
        // selected yields that value.
        trigger.setLanguageIs(sqlRadio.isSelected() ? "LANGUAGE SQL" : "LANGUAGE COS");
    }
    
    /**
     * Loads a subset of the trigger into the form: name, table, order, timing and event. The
     * language, reference, WHEN and FOR EACH ROW controls keep whatever state they already had.
     */
    public void showTrigger(DBTrigger trigger) {
        // Shows the complete name. updateTrigger later stores the field text as is through
        // setTriggerName.
        triggerNameField.setText(trigger.getCompleteTriggerName());
        tableNameField.setText(trigger.getCompleteTableName());
        // Sets the spinner from the trigger's order. The spinner's number model then checks and
        // holds the value that updateTrigger reads back.
        orderSpinner.setValue(trigger.getOrder());
        // Any value other than exactly "AFTER", null included, selects Before.
        if ("AFTER".equals(trigger.getEvent_type())) {
            afterRadio.setSelected(true);
        } else {
            beforeRadio.setSelected(true);
        }
        // An unmatched event, null included, leaves the previous event selection alone. Selecting
        // a box here deselects the others through the group, which also fires an item event on
        // updateCheckBox when its state changes.
        if ("INSERT".equals(trigger.getEvent())) {
            insertCheckBox.setSelected(true);
        } else if ("UPDATE".equals(trigger.getEvent())) {
            updateCheckBox.setSelected(true);
        } else if ("DELETE".equals(trigger.getEvent())) {
            deleteCheckBox.setSelected(true);
        }
    }
    
    /**
     * Creates all controls, sets defaults and wiring, and then builds four nested GroupLayouts
     * plus the outer one. Listeners are attached before any state is set here, so the initial
     * selections below do not pass through them.
     */
    private void initComponents() {
        languageGroup = new ButtonGroup();
        timingGroup = new ButtonGroup();
        eventGroup = new ButtonGroup();
        nameLabel = new JLabel();
        triggerNameField = new JTextField();
        tableLabel = new JLabel();
        tableNameField = new JTextField();
        timingPanel = new JPanel();
        beforeRadio = new JRadioButton();
        afterRadio = new JRadioButton();
        eventPanel = new JPanel();
        insertCheckBox = new JCheckBox();
        updateCheckBox = new JCheckBox();
        deleteCheckBox = new JCheckBox();
        columnsScrollPane = new JScrollPane();
        columnList = new JList<String>();
        columnsLabel = new JLabel();
        languagePanel = new JPanel();
        sqlRadio = new JRadioButton();
        oldRowAliasField = new JTextField();
        newRowAliasField = new JTextField();
        objectScriptRadio = new JRadioButton();
        referenceOldRowCheckBox = new JCheckBox();
        referenceNewRowCheckBox = new JCheckBox();
        whenCheckBox = new JCheckBox();
        whenConditionField = new JTextField();
        forEachRowCheckBox = new JCheckBox();
        orderPanel = new JPanel();
        orderSpinner = new JSpinner();
        orderScrollPane = new JScrollPane();
        orderDescription = new JTextArea();
        // Group membership makes selecting one member deselect the others. For the event boxes
        // this turns check boxes into an exclusive choice.
        languageGroup.add(sqlRadio);
        languageGroup.add(objectScriptRadio);
        timingGroup.add(afterRadio);
        timingGroup.add(beforeRadio);
        eventGroup.add(insertCheckBox);
        eventGroup.add(updateCheckBox);
        eventGroup.add(deleteCheckBox);
        nameLabel.setText("Name");
        // Placeholder text stays in the field until replaced. updateTrigger would store it if the
        // user never edits the name and showTrigger is not called.
        triggerNameField.setText("<type trigger name here>");
        tableLabel.setText("For Table");
        tableNameField.setEditable(false);
        tableNameField.setText("tableName");
        timingPanel.setBorder(BorderFactory.createTitledBorder("Type"));
        // Gives the timing group a selection from the start, so the BEFORE/AFTER choice in
        // updateTrigger is never made with neither button selected.
        beforeRadio.setSelected(true);
        beforeRadio.setText("Before");
        beforeRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        beforeRadio.setMargin(new Insets(0,0,0,0));
        afterRadio.setText("After");
        afterRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        afterRadio.setMargin(new Insets(0,0,0,0));
        // Lays out Before and After on one row, with a gap of at least 75 that can grow to push
        // After right, and a fixed 20-pixel right margin.
        GroupLayout timingPanelLayout = new GroupLayout(timingPanel);
        timingPanel.setLayout(timingPanelLayout);
        timingPanelLayout.setHorizontalGroup(timingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(timingPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(beforeRadio)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 75, Short.MAX_VALUE)
                        .addComponent(afterRadio)
                        .addGap(20, 20, 20))
        );
        timingPanelLayout.setVerticalGroup(timingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(timingPanelLayout.createSequentialGroup()
                        .addGroup(timingPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(beforeRadio)
                                .addComponent(afterRadio))
                        .addContainerGap(-1, Short.MAX_VALUE))
        );
        eventPanel.setBorder(BorderFactory.createTitledBorder("On event"));
        insertCheckBox.setText("Insert");
        insertCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        insertCheckBox.setMargin(new Insets(0,0,0,0));
        updateCheckBox.setText("Update");
        updateCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        updateCheckBox.setMargin(new Insets(0,0,0,0));
        // Only Update carries an item listener. Because of the event group, picking Insert or
        // Delete deselects Update and sends it a DESELECTED event, so that path is covered too.
        updateCheckBox.addItemListener(new ItemEventForwarder(this));
        deleteCheckBox.setText("Delete");
        deleteCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        deleteCheckBox.setMargin(new Insets(0,0,0,0));
        // The list model is built with this panel. The list starts disabled and is only toggled by
        // updateColumnListEnabled.
        columnList.setModel(new DemoListModel(this));
        columnList.setEnabled(false);
        columnsScrollPane.setViewportView(columnList);
        columnsLabel.setText("Columns");
        columnsLabel.setEnabled(false);
        GroupLayout eventPanelLayout = new GroupLayout(eventPanel);
        eventPanel.setLayout(eventPanelLayout);
        // The column list takes the full width (default 281, growable), with the event boxes in
        // one row and the Columns label below it.
        eventPanelLayout.setHorizontalGroup(eventPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(eventPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(eventPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(columnsScrollPane, GroupLayout.DEFAULT_SIZE, 281, Short.MAX_VALUE)
                                .addGroup(eventPanelLayout.createSequentialGroup()
                                        .addComponent(insertCheckBox)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(deleteCheckBox)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(updateCheckBox))
                                .addComponent(columnsLabel))
                        .addContainerGap())
        );
        eventPanelLayout.setVerticalGroup(eventPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(eventPanelLayout.createSequentialGroup()
                        .addGroup(eventPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(insertCheckBox)
                                .addComponent(deleteCheckBox)
                                .addComponent(updateCheckBox))
                        .addGap(18, 18, 18)
                        .addComponent(columnsLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(columnsScrollPane, GroupLayout.DEFAULT_SIZE, 105, Short.MAX_VALUE)
                        .addContainerGap())
        );
        languagePanel.setBorder(BorderFactory.createTitledBorder("Language"));
        // SQL is the default language, so the SQL-only check boxes start enabled, while the alias
        // and WHEN fields start disabled until their boxes are checked.
        sqlRadio.setSelected(true);
        sqlRadio.setText("SQL");
        sqlRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        sqlRadio.setMargin(new Insets(0,0,0,0));
        // Only sqlRadio is listened to. Selecting ObjectScript deselects sqlRadio through the
        // group, which changes its model and fires this change listener as well.
        sqlRadio.addChangeListener(new ChangeEventForwarder(this));
        // Default alias texts. updateTrigger uses them only if the matching reference box is
        // checked.
        oldRowAliasField.setText("oldRow");
        oldRowAliasField.setToolTipText("type row alias here");
        oldRowAliasField.setEnabled(false);
        newRowAliasField.setText("newRow");
        newRowAliasField.setToolTipText("type row alias here");
        newRowAliasField.setEnabled(false);
        objectScriptRadio.setText("OBJECTSCRIPT");
        objectScriptRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        objectScriptRadio.setMargin(new Insets(0,0,0,0));
        referenceOldRowCheckBox.setText("REFERENCING OLD ROW AS");
        referenceOldRowCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        referenceOldRowCheckBox.setMargin(new Insets(0,0,0,0));
        // Each optional SQL clause box gets its own listener object built with this panel. The
        // matching fields start disabled above, in line with the boxes starting unchecked.
        referenceOldRowCheckBox.addChangeListener(new ChangeEventForwarderC(this));
        referenceNewRowCheckBox.setText("REFERENCING NEW ROW AS");
        referenceNewRowCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        referenceNewRowCheckBox.setMargin(new Insets(0,0,0,0));
        referenceNewRowCheckBox.addChangeListener(new ChangeEventForwarderD(this));
        whenCheckBox.setText("WHEN");
        whenCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        whenCheckBox.setMargin(new Insets(0,0,0,0));
        whenCheckBox.addChangeListener(new ChangeEventForwarderB(this));
        whenConditionField.setToolTipText("<type your WHEN condition here>");
        whenConditionField.setEnabled(false);
        forEachRowCheckBox.setText("FOR EACH ROW");
        forEachRowCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        forEachRowCheckBox.setMargin(new Insets(0,0,0,0));
        // SQL sits on the first row beside the two reference boxes. FOR EACH ROW and WHEN are
        // indented by 116 to line up under them, the text fields fill a growable right column, and
        // OBJECTSCRIPT sits alone at the bottom.
        GroupLayout languagePanelLayout = new GroupLayout(languagePanel);
        languagePanel.setLayout(languagePanelLayout);
        languagePanelLayout.setHorizontalGroup(languagePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(languagePanelLayout.createSequentialGroup()
                        .addComponent(objectScriptRadio)
                        .addContainerGap())
                .addGroup(languagePanelLayout.createSequentialGroup()
                        .addGroup(languagePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(languagePanelLayout.createSequentialGroup()
                                        .addComponent(sqlRadio)
                                        .addGap(79, 79, 79)
                                        .addGroup(languagePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(referenceOldRowCheckBox)
                                                .addComponent(referenceNewRowCheckBox)))
                                .addGroup(languagePanelLayout.createSequentialGroup()
                                        .addGap(116, 116, 116)
                                        .addGroup(languagePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(forEachRowCheckBox)
                                                .addComponent(whenCheckBox))))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(languagePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(languagePanelLayout.createSequentialGroup()
                                        .addComponent(whenConditionField, GroupLayout.DEFAULT_SIZE, 231, Short.MAX_VALUE)
                                        .addContainerGap())
                                .addComponent(newRowAliasField, GroupLayout.DEFAULT_SIZE, 241, Short.MAX_VALUE)
                                .addComponent(oldRowAliasField, GroupLayout.DEFAULT_SIZE, 241, Short.MAX_VALUE)))
        );
        // Rows from top to bottom are: SQL with the old-row alias, the new-row alias, FOR EACH
        // ROW, WHEN with its condition, and then a stretchable gap of at least 9 above
        // OBJECTSCRIPT.
        languagePanelLayout.setVerticalGroup(languagePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(languagePanelLayout.createSequentialGroup()
                        .addGroup(languagePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(sqlRadio)
                                .addComponent(oldRowAliasField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(referenceOldRowCheckBox))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(languagePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(newRowAliasField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(referenceNewRowCheckBox))
                        .addGap(6, 6, 6)
                        .addComponent(forEachRowCheckBox)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(languagePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(whenCheckBox)
                                .addComponent(whenConditionField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 9, Short.MAX_VALUE)
                        .addComponent(objectScriptRadio))
        );
        // The order panel pairs the spinner with a wrapped explanatory text beneath it.
        orderPanel.setBorder(BorderFactory.createTitledBorder("Order"));
        orderScrollPane.setBorder(null);
        orderDescription.setColumns(20);
        orderDescription.setFont(new Font("Tahoma", Font.PLAIN, 10));
        orderDescription.setLineWrap(true);
        orderDescription.setRows(5);
        orderDescription.setText("The order in which trigger should be executed when there are multiple triggers for a table with the same time and event.");
        orderDescription.setWrapStyleWord(true);
        // No border, no focus and no opaque background, so the text area reads as a plain label
        // inside the scroll pane rather than as an input field.
        orderDescription.setBorder(null);
        orderDescription.setFocusable(false);
        orderDescription.setOpaque(false);
        orderScrollPane.setViewportView(orderDescription);
        GroupLayout orderPanelLayout = new GroupLayout(orderPanel);
        orderPanel.setLayout(orderPanelLayout);
        // Spinner and description share one column, 177 wide by default and able to grow.
        orderPanelLayout.setHorizontalGroup(orderPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, orderPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(orderPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(orderScrollPane, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 177, Short.MAX_VALUE)
                                .addComponent(orderSpinner, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 177, Short.MAX_VALUE))
                        .addContainerGap())
        );
        orderPanelLayout.setVerticalGroup(orderPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(orderPanelLayout.createSequentialGroup()
                        .addComponent(orderSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(orderScrollPane, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                        .addContainerGap())
        );
        // The outer layout puts name and table rows on top, the language panel across the full
        // width, then timing above order on the left and the event panel filling the right.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(nameLabel)
                                                .addComponent(tableLabel))
                                        .addGap(19, 19, 19)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(triggerNameField, GroupLayout.DEFAULT_SIZE, 472, Short.MAX_VALUE)
                                                .addComponent(tableNameField, GroupLayout.DEFAULT_SIZE, 472, Short.MAX_VALUE)))
                                .addComponent(languagePanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(timingPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(orderPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(eventPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addContainerGap())
        );
        // Vertically, the event panel may stretch to the combined height of timing and order, with
        // the flexible gap between those two absorbing the difference.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(nameLabel)
                                .addComponent(triggerNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(tableLabel)
                                .addComponent(tableNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(languagePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(timingPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(orderPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addComponent(eventPanel, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }
    
    /**
     * Recomputes the SQL-only controls from sqlRadio's current selection and ignores the event
     * itself. This matters because a button's change events also fire for rollover, arming and
     * pressing, so the method runs often and must give the same result each time.
     */
    final void updateLanguageDependents(ChangeEvent event) {
        referenceOldRowCheckBox.setEnabled(sqlRadio.isSelected());
        oldRowAliasField.setEnabled(sqlRadio.isSelected());
        referenceNewRowCheckBox.setEnabled(sqlRadio.isSelected());
        newRowAliasField.setEnabled(sqlRadio.isSelected());
        whenCheckBox.setEnabled(sqlRadio.isSelected());
        whenConditionField.setEnabled(sqlRadio.isSelected());
        forEachRowCheckBox.setEnabled(sqlRadio.isSelected());
        // Clearing the boxes is needed because updateTrigger reads selection, not enabled state. A
        // disabled but still checked WHEN box would otherwise write its condition into an
        // ObjectScript trigger.
        if (sqlRadio.isSelected() == false) {
            referenceOldRowCheckBox.setSelected(false);
            referenceNewRowCheckBox.setSelected(false);
            whenCheckBox.setSelected(false);
            forEachRowCheckBox.setSelected(false);
        }
    }

    /**
     * Keeps the WHEN condition field editable only while WHEN is checked; the text is kept while
     * the field is disabled.
     */
    final void updateWhenEnabled(ChangeEvent event) {
        whenConditionField.setEnabled(whenCheckBox.isSelected());
    }

    /**
     * Uses the event's state change rather than the box's current selection. For example, clicking
     * Update gives SELECTED and enables the list; then clicking Insert makes the group deselect
     * Update, which gives DESELECTED and disables it again.
     */
    final void updateColumnListEnabled(ItemEvent anEvent) {
        columnList.setEnabled(anEvent.getStateChange() == ItemEvent.SELECTED);
    }

    /**
     * Enables the old-row alias field exactly while its reference box is checked; the alias text
     * itself is left untouched.
     */
    final void updateOldRowEnabled(ChangeEvent event) {
        oldRowAliasField.setEnabled(referenceOldRowCheckBox.isSelected());
    }
    
    /**
     * Same rule for the new-row alias field and its reference box.
     */
    final void updateNewRowEnabled(ChangeEvent event) {
        newRowAliasField.setEnabled(referenceNewRowCheckBox.isSelected());
    }
}
