/*
 * Fills an empty placeholder panel lazily. On its first resize it puts the controller's default
 * panel in the centre of a border layout, then unregisters itself so later resizes add nothing.
 */
package de.velvonia.gui;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;

class DataInspectorPanelListener extends ComponentAdapter {

		final JPanel panel;
		final MainFrame frame;

		DataInspectorPanelListener(MainFrame frame, JPanel panel) {
			super();
			this.frame = frame;
			this.panel = panel;
		}

		@Override
		public void componentResized(ComponentEvent e) {
			JComponent inspector = MainController.getInstance().getDefaultPanel();
			panel.setLayout(new BorderLayout());
			panel.add(inspector, BorderLayout.CENTER);
			panel.removeComponentListener(this);
		}
	}
