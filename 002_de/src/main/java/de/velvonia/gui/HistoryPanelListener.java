/*
 * Fills the SQL history placeholder panel on its first resize with the history view built by the
 * controller's start page, centred in a border layout. It then removes itself, so the view is
 * built only once.
 */
package de.velvonia.gui;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;

class HistoryPanelListener extends ComponentAdapter {

		final JPanel panel;
		final MainFrame frame;

		HistoryPanelListener(MainFrame frame, JPanel panel) {
			super();
			this.frame = frame;
			this.panel = panel;
		}

		@Override
		public void componentResized(ComponentEvent e) {

			JComponent history = MainController.getInstance().getStartPage().createHistoryView();

			panel.setLayout(new BorderLayout());
			panel.add(history, BorderLayout.CENTER);
			panel.removeComponentListener(this);
		}
	}
