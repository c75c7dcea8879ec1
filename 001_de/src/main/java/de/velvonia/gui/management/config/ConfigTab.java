/*
 * Shows the server's cpf configuration as text in a scrolled text area. The area is built on the
 * first request for a page node and filled by loadCpf, which fetches the file through the metadata
 * cache for the connection's server; refresh fills it again. removeSession drops the widgets and
 * the tree node.
 */
package de.velvonia.gui.management.config;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.CacheView;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Shows the configuration of the server: its cpf file, fetched from the server.
 */
public final class ConfigTab extends CacheView {

	private JScrollPane panel = null;

	private JTextArea cpfArea = null;

	public ConfigTab() {
		treeNode = new ConfigItem();
	}

	@Override
	public JComponent createComponent(CacheTreeNode newPageNode) {
		// A null node only asks for the existing panel, which is still null before the first real
		// request.
		if (newPageNode == null)
			return panel;
		if (panel == null) {
			opened = true;
			cpfArea = new JTextArea();
			panel = new JScrollPane(cpfArea);
			loadCpf();
		}
		return panel;
	}

	@Override
	public void refresh() {
		// Before the first createComponent there is no text area to fill.
		if (panel != null) {
			loadCpf();
		}
	}

	/**
	 * Fetch the cpf file of the server and show it from its first line
	 */
	private void loadCpf() {
		try {
			// Any failure while fetching is reported and leaves the shown text as it was.
			Server server = connection.getServer();
			String cpf = MainController.getInstance().getMetadataCache().loadCpfFile(server);
			final JTextArea area = cpfArea;
			area.setText(cpf);
			// Moves the caret, and so the view, to the first line once pending events have run.
			SwingUtilities.invokeLater(() -> area.setCaretPosition(0));
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}

	@Override
	public void removeSession(Session session) {
		if (panel == null)
			return;

		panel = null;
		cpfArea = null;
		treeNode = null;
	}
}
