/*
 * Vertical split view of a table's key references, with exported keys in a titled result panel on
 * top and imported keys in another below. Callers fill the two package-visible result panels
 * directly, and the divider starts 200 pixels from the top.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.controls.ResultTablePanel;

import javax.swing.JSplitPane;

import org.jdesktop.swingx.JXTitledPanel;

/**
 * Panel that shows reference information for a table.
 */
final class ReferencesSplitPane extends JSplitPane
{

	ResultTablePanel exportedKeys = new ResultTablePanel();

	ResultTablePanel importedKeys = new ResultTablePanel();

	ReferencesSplitPane()
	{
		super();
		setOrientation(JSplitPane.VERTICAL_SPLIT);

		JXTitledPanel panel = new JXTitledPanel();
		panel.setTitle("Exported Keys");
		panel.setContentContainer(exportedKeys);
		setTopComponent(panel);

		// Reusing the variable is harmless because the split pane already holds the first titled
		// panel.
		panel = new JXTitledPanel();
		panel.setTitle("Imported Keys");
		panel.setContentContainer(importedKeys);
		setBottomComponent(panel);

		setDividerLocation(200);
	}
}
