/*
 * Dialog that edits or creates a TriggerDefinition across three tabs: trigger fields, body code
 * and a generated DDL preview. The UI is built once per editor and reused. editTrigger replaces
 * the held trigger, while createTrigger writes name and table into the one already held. Switching
 * tabs merges panel edits into the trigger and redisplays it, and the listeners work on the
 * package-visible dialog, trigger, connection and saved fields.
 */
package de.velvonia.gui.dbtools;

import de.velvonia.db.ddl.TriggerDefinition;
import de.velvonia.gui.DialogUtils;
import de.velvonia.gui.MainController;

import java.sql.Connection;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

final class TriggerEditor {

	JDialog dialog = null;
	private TabbedEditorPanel tabs;
	private TriggerEditorPanel triggerPanel;

	private TriggerBodyPanel codePanel;

	private JTextArea ddlArea;
	TriggerDefinition trigger = new TriggerDefinition();
	/**
	 * Set to true by CloseListener and to false by SaveListener after a successful update.
	 */
	boolean saved;
	Connection connection;

	public TriggerEditor(final Connection connection) {
		super();
		this.connection = connection;
	}

	public void editTrigger(final TriggerDefinition trigger) {
		buildUi();
		this.trigger = trigger;
		this.triggerPanel.loadFrom(this.trigger);
		this.codePanel.loadTrigger(this.trigger);
		DialogUtils.center(this.dialog);
		this.dialog.setVisible(true);
	}

	/**
	 * Name and table go into the trigger currently held, which is the initial new
	 * TriggerDefinition unless editTrigger ran earlier on this editor.
	 */
	public void createTrigger(final String name, final String table) {
		buildUi();
		this.trigger.setName(name);
		this.trigger.setTableName(table);
		this.triggerPanel.loadFrom(this.trigger);
		this.codePanel.loadTrigger(this.trigger);
		DialogUtils.center(this.dialog);
		this.dialog.setVisible(true);
	}

	/**
	 * Returns early once tabs exists, so panels and listeners are created only once even when the
	 * dialog is opened repeatedly.
	 */
	private void buildUi() {
		if (this.tabs != null) {
			return;
		}
		this.tabs = new TabbedEditorPanel();
		this.triggerPanel = new TriggerEditorPanel();
		this.tabs.tabbedPane.add("Trigger", this.triggerPanel);

		this.codePanel = new TriggerBodyPanel();
		this.tabs.tabbedPane.add("Code",
				new JScrollPane(this.codePanel));

		this.ddlArea = new JTextArea();
		this.tabs.tabbedPane.add("DDL", new JScrollPane(this.ddlArea));

		this.dialog = new JDialog(MainController.getInstance().getFrame(),
				"Edit Trigger");
		this.dialog.add(this.tabs);
		this.dialog.setSize(800, 600);

		// listeners
		this.tabs.tabbedPane.addChangeListener(new TabChangeListener(this));
		this.tabs.closeButton.addActionListener(new CloseListener(this));
		this.tabs.saveButton.addActionListener(new SaveListener(this));
	}

	/**
	 * Indices follow the order the tabs are added in buildUi. Index 0 does nothing. For 1 and 2,
	 * body and trigger fields are first merged into the trigger. Then the code tab is reloaded so
	 * its delimiters follow the current language, or the DDL is regenerated from the merged
	 * trigger.
	 */
	final void refreshActiveTab() {
		switch (this.tabs.tabbedPane.getSelectedIndex()) {
		case 0:
			break;
		case 1:
			this.codePanel.saveTrigger(this.trigger);
			this.triggerPanel.saveTo(this.trigger);
			this.codePanel.loadTrigger(this.trigger);
			break;
		case 2:
			this.codePanel.saveTrigger(this.trigger);
			this.triggerPanel.saveTo(this.trigger);
			this.ddlArea.setText(this.trigger.getDdl());
			break;
		}

	}

}
