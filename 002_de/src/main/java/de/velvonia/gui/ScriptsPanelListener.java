/*
 * Chooses the content of the Scripts tool window only once. In demo mode it shows a hyperlink that
 * opens the purchase page with the feature-unavailable message. Otherwise it builds a
 * ScriptNavigatorPanel, and a new ScriptTreeController wires together its tree, tool bar and
 * viewer. Either branch removes the listener afterwards, so later resizes leave the panel alone.
 */
package de.velvonia.gui;

import de.velvonia.gui.actions.OpenUrlAction;
import de.velvonia.gui.controls.CodeEditor;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.JTree;

import org.jdesktop.swingx.JXHyperlink;

/**
 * listens to the size event of the panel that is registered
 * as a mydoggy tool window to introduce the script navigator
 * (or a purchase link) on the first resize.
 */
class ScriptsPanelListener extends ComponentAdapter {

    final JPanel panel;
    final MainFrame frame;

    ScriptsPanelListener(MainFrame frame, JPanel panel) {
        super();
        this.frame = frame;
        this.panel = panel;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        // Demo mode is checked at the first resize, not at construction, so it reflects the
        // resource loader's state at that moment.
        if (MainController.getInstance().resourceLoader.isDemo()) {
			JXHyperlink purchaseContextLink = new JXHyperlink();

			OpenUrlAction action = new OpenUrlAction(Messages.getFeatureUnavailableHtml(), "http://www.vendor.example/purchase/");
			purchaseContextLink.setAction(action);

			panel.setLayout(new BorderLayout());
			panel.add(purchaseContextLink, BorderLayout.CENTER);
			panel.removeComponentListener(this);
		} else {

			ScriptNavigatorPanel scriptNavigator = new ScriptNavigatorPanel();

			JTree tree = scriptNavigator.tree;
			JToolBar toolBar = scriptNavigator.toolBar;
			CodeEditor editor = scriptNavigator.viewer;

			new ScriptTreeController(tree, toolBar, editor);

			panel.setLayout(new BorderLayout());
			panel.add(scriptNavigator, BorderLayout.CENTER);
			panel.removeComponentListener(this);
		}
    }
}
