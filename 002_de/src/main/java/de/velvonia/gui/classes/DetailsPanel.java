/*
 * Split panel whose bottom half holds two tabs: "Class Infos" shows a titled tree of class
 * details, and "Source Code" shows read-only source with XML highlighting. ClassesView fills
 * tree2, titledPanel and sourceArea directly; tab indices 0 and 1 match its loaded flags.
 */
package de.velvonia.gui.classes;

import de.velvonia.gui.AbstractSplitPanel;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rtextarea.RTextScrollPane;
import org.jdesktop.swingx.JXTitledPanel;
import org.jdesktop.swingx.JXTree;

final class DetailsPanel extends AbstractSplitPanel {

	JXTree tree2 = new JXTree();

	JTabbedPane tabs = new JTabbedPane();
	JXTitledPanel titledPanel = new JXTitledPanel();

	RSyntaxTextArea sourceArea = new RSyntaxTextArea();

	DetailsPanel() {
		super();
		reloadView();

		sourceArea.setEditable(false);
		sourceArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_XML);

		titledPanel.setContentContainer(new JScrollPane(tree2));
		// Placeholder title until a class is selected.
		titledPanel.setTitle("< >");
		tabs.addTab("Class Infos", titledPanel);

		RTextScrollPane textPane = new RTextScrollPane(sourceArea);
		tabs.addTab("Source Code", textPane);

		setBottomComponent(tabs);
	}
}
