/*
 * Lays out the metadata browser as a scrollable tree on the left and, on the right, either a
 * tabbed pane of four result panels or a single detail panel. The fields are package-visible and
 * stay null until build() runs, so build must be called before setTabsVisible or dispose can do
 * any real work.
 */
package de.velvonia.gui.editor;

import de.velvonia.gui.controls.ResultPanel;
import de.velvonia.gui.controls.ResultSetTableModel;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;

final class MetaDataSplitPane extends JSplitPane {
	JTree tree;
	ResultPanel detailPanel;
	JTabbedPane tabs;
	ResultPanel infoTab;
	ResultPanel schemasTab;
	ResultPanel datatypesTab;
	ResultPanel userTypesTab;

	/**
	 * Creates every component afresh, gives each panel its own empty table model, and ends with
	 * the tabs showing.
	 */
	void build() {
		tree = new JTree();
		detailPanel = new ResultPanel();
		tabs = new JTabbedPane();
		infoTab = new ResultPanel();
		schemasTab = new ResultPanel();
		datatypesTab = new ResultPanel();
		userTypesTab = new ResultPanel();

		detailPanel.setModel(new ResultSetTableModel());
		setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		final JScrollPane sp = new JScrollPane(tree);
		sp.setMinimumSize(new Dimension(250, 150));
		setLeftComponent(sp);

		infoTab.setModel(new ResultSetTableModel());
		schemasTab.setModel(new ResultSetTableModel());
		datatypesTab.setModel(new ResultSetTableModel());
		userTypesTab.setModel(new ResultSetTableModel());

		tabs.addTab("DB Infos", infoTab);
		tabs.addTab("Schemas", schemasTab);
		tabs.addTab("Datatypes", datatypesTab);
		tabs.addTab("User-Datatypes", userTypesTab);
		setTabsVisible(true);
	}

	/**
	 * Swaps the right side: true shows the four tabs and false shows the single detail panel.
	 */
	public void setTabsVisible(final boolean vis) {
		if (vis) {
			this.setRightComponent(tabs);
		} else {
			this.setRightComponent(detailPanel);
		}
	}

	public void dispose() {
		// Null here means build never ran or dispose already ran, so the call returns early.
		if (datatypesTab == null)
			return;

		datatypesTab.removeMouseListeners();
		datatypesTab = null;
		detailPanel.removeMouseListeners();
		detailPanel = null;
		schemasTab.removeMouseListeners();
		schemasTab = null;
		userTypesTab.removeMouseListeners();
		userTypesTab = null;
		infoTab.removeMouseListeners();
		infoTab = null;
		tree = null;
		tabs.removeAll();
		tabs = null;
	}
}
