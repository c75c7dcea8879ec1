/*
 * Controls a three-tab trigger editor dialog (Trigger, Code, DDL) for one DBTrigger and a JDBC
 * connection. The dialog and its panels are built on the first edit call, and then reused. Its
 * listener objects work through the package-visible fields dialog, trigger, cancelled and
 * connection. Tab changes copy edits between the two panels and the trigger, and the DDL tab shows
 * the CREATE text that Save runs.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.GuiUtils;
import de.velvonia.gui.MainController;
import de.velvonia.metaengine.schema.DBTrigger;

import java.sql.Connection;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

final class TriggerEditorDialog {
    JDialog dialog = null;
    private TabbedEditorPanel tabs;
    private TriggerEditorPanel triggerTab;
    private TriggerBodyPanel bodyTab;
    private JTextArea ddlArea;

    /**
     * Starts as a new trigger so editForTable has one to fill in; edit replaces it with the given
     * trigger.
     */
    DBTrigger trigger = new DBTrigger();

    boolean cancelled;
    Connection connection;

    public TriggerEditorDialog(Connection connection) {
        this.connection = connection;
    }

    public void edit(DBTrigger trigger) {
        // The dialog must exist before the panels are filled, since the trigger and code tabs are
        // created there.
        ensureDialog();
        this.trigger = trigger;
        triggerTab.showTrigger(this.trigger);
        bodyTab.showTrigger(this.trigger);

        GuiUtils.centerOnParent(dialog);
        dialog.setVisible(true);
    }

    public void editForTable(String schema, String tableName) {
        ensureDialog();

        // Schema and table are set on whatever trigger the field currently holds.
        trigger.setTableSchema(schema);
        trigger.setTableName(tableName);

        triggerTab.showTrigger(trigger);
        bodyTab.showTrigger(trigger);

        GuiUtils.centerOnParent(dialog);
        dialog.setVisible(true);
    }

    private void ensureDialog() {
        // A non-null tabs marks the dialog as built, so the listeners are registered only once.
        if (tabs != null) {
            return;
        }
        tabs = new TabbedEditorPanel();
        triggerTab = new TriggerEditorPanel();
        this.tabs.tabPane.add("Trigger", this.triggerTab);
        this.bodyTab = new TriggerBodyPanel();
        this.tabs.tabPane.add("Code",
                new JScrollPane(this.bodyTab));
        this.ddlArea = new JTextArea();
        this.tabs.tabPane.add("DDL", new JScrollPane(
                this.ddlArea));
        dialog = new JDialog(MainController.getInstance().getWindow(),
                "Edit Trigger");
        dialog.add(tabs);
        // The dialog starts at 800 by 600 pixels.
        dialog.setSize(800, 600);
        tabs.tabPane.addChangeListener(new TabChangeListener(this));
        this.tabs.closeButton
                .addActionListener(new CloseDialogListener(
                        this));
        this.tabs.saveButton
                .addActionListener(new SaveTriggerListener(
                        this));
    }

    final void onTabChanged() {
        // idx is the tab now selected: on Trigger (0) the code area is saved into the trigger; on
        // Code (1) the properties are saved and the code and delimiters redisplayed; on DDL (2)
        // both panels are saved before the CREATE text is built.
        int idx = this.tabs.tabPane.getSelectedIndex();
        switch (idx) {
        case 0:
            bodyTab.applyCode(trigger);
            break;
        case 1:
            triggerTab.updateTrigger(trigger);
            bodyTab.showTrigger(trigger);
            break;
        case 2:
            bodyTab.applyCode(trigger);
            triggerTab.updateTrigger(trigger);
            // Without index 0, 1 or 2, such as -1, nothing is copied.
            ddlArea.setText(this.trigger.getCREATEText());
        }
    }
}
