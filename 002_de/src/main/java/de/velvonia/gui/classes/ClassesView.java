/*
 * Shows the class list of the current server's namespace in a split panel and runs class
 * operations on the selected rows. openPanel builds the panel once and wires the listeners and the
 * popup menu. The menu's actions call back into deleteSelected, exportSelected, copySelected,
 * importClasses, showSchema and compileSelected. reloadTable fills the table from the service
 * connector. Selection and tab changes drive showSelection, which loads class details or source
 * lazily for each tab and records this in loaded. Most operations go through MainController's
 * service connector and report failures through ErrorReporter.
 */
package de.velvonia.gui.classes;

import de.velvonia.gui.AbstractMonitorItem;
import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.GuiUtils;
import de.velvonia.gui.MainController;
import de.velvonia.gui.Messages;
import de.velvonia.gui.SelectionDialog;
import de.velvonia.gui.ServerCacheManager;
import de.velvonia.gui.StatusDisplay;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Desktop;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public final class ClassesView extends AbstractMonitorItem {
	private DetailsPanel panel = null;

	/**
	 * Package-visible so ClassesTreeNode can hand it out as the tree node's context menu; it stays
	 * empty until openPanel fills it.
	 */
	JPopupMenu popupMenu2 = new JPopupMenu();

	private DeleteAction deleteAction = new DeleteAction(this);
	private CopyAction copyAction = new CopyAction(this);
	private ExportAction exportAction = new ExportAction(this);
	private ImportAction importAction = new ImportAction(this);
	private ShowSchemaAction schemaAction = new ShowSchemaAction(this);
	private CompileAction compileAction = new CompileAction(this);

	/**
	 * Load flags for each tab: index 0 is the Class Infos tab and 1 is Source Code. showSelection
	 * sets a flag after loading that tab, and TableSelectionListener clears both when the
	 * selection changes, so switching back to a tab does not fetch its content again.
	 */
	boolean[] loaded = new boolean[2];

	public ClassesView() {
		super();
		// The node keeps a back reference so that its popup menu comes from this view.
		treeNode = new ClassesTreeNode(this);
	}

	@Override
	public void setSelection(Object value) {
		/* Don't care */
	}

	@Override
	public void onNodeChanged(DefaultMutableTreeNode dmtn) {
		/* Don't care */
	}

	@Override
	public JComponent openPanel(CacheTreeNode ctn) {
		// Without a node, returns whatever panel exists, which is null before the first real open.
		if (null == ctn) {
			return panel;
		}

		// Builds the panel only once; the popup menu is filled in the same branch, so its items
		// are not added again on later opens.
		if (null == panel) {
			active = true;
			panel = new DetailsPanel();

			bindListeners();

			popupMenu2.add(compileAction);
			popupMenu2.add(schemaAction);
			popupMenu2.addSeparator();
			popupMenu2.add(importAction);
			popupMenu2.add(exportAction);
			popupMenu2.add(copyAction);
			popupMenu2.addSeparator();
			popupMenu2.add(deleteAction);
			panel.tree.setPopupMenu(popupMenu2);

			// Deferred to a later event so the panel is returned and shown before the class list
			// is fetched.
			SwingUtilities.invokeLater(new RefreshRunnable(this));
		}
		return panel;
	}

	@Override
	public void onClose() {
		// Closing reloads the table; deleteSelected and importClasses call this as their refresh
		// step.
		reloadTable();
	}

	private void bindListeners() {
		panel.refreshButton.addActionListener(new RefreshListener(this));

		panel.tree.getSelectionModel().addListSelectionListener(
				new TableSelectionListener(this));

		panel.tabs.addChangeListener(new TabChangeListener(this));
	}

	final void reloadTable() {
		// With no namespace set there is nothing to list, so the table keeps its current rows.
		if (null == namespace) {
			return;
		}

		try {
			final Server selectedServer = MainController.getCurrentServer();
			final ResultSet clsList = MainController
					.getInstance()
					.getServiceConnector()
					.getClassList(selectedServer,
							namespace);

			// The busy indicator is switched on before filling and cleared in the finally block,
			// even when fetching or filling fails.
			MainController.getInstance().getServiceConnector()
					.showBusy("populate table");

			panel.tree.setResultSet(clsList);

			clsList.close();
			// Passes the number of table rows to the tree node, e.g. 42 listed classes give a
			// count of 42.
			treeNode.setCount(panel.tree.getRowCount());
		} catch (Exception e) {
			ErrorReporter.reportException(e);
		} finally {
			MainController.getInstance().getServiceConnector()
					.setBusy(false);
		}
	}

	final void showSelection() throws IOException {

		// -1 means no row is selected, which leaves the title and the tabs untouched.
		int row = panel.tree.getSelectedRow();
		if (-1 == row) {
			return;
		}
		TableModel tm = panel.tree.getModel();

		// Column 0 holds the class name and column 11 an optional description; with a description
		// the title becomes e.g. "A.B: text", otherwise just "A.B".
		final String clazz = (String) tm.getValueAt(row, 0);
		final String description = (String) tm.getValueAt(row, 11);

		if (null != description) {
			panel.titledPanel.setTitle(clazz + ": " + description);
		} else {
			panel.titledPanel.setTitle(clazz);
		}

		// Only the visible tab is loaded, and only once per selection; the other tab loads when
		// TabChangeListener calls back after a switch.
		if (0 == panel.tabs.getSelectedIndex() && !loaded[0]) {
			final DefaultMutableTreeNode root = new DefaultMutableTreeNode(
					clazz);

			MainController.getInstance().getServiceConnector()
					.fillClassInformation(MainController.getCurrentServer(), namespace, root);

			DefaultTreeModel model = new DefaultTreeModel(root);

			panel.tree2.setModel(model);

			// getChildAt(3) needs at least four children under the root as filled by
			// fillClassInformation; with fewer it throws, and the calling listener reports the
			// error. That fourth child is expanded so its entries show at once.
			final DefaultMutableTreeNode properties = (DefaultMutableTreeNode) root
					.getChildAt(3);

			TreePath path = new TreePath(properties.getPath());

			panel.tree2.expandPath(path);
			loaded[0] = true;
		}

		else if (1 == panel.tabs.getSelectedIndex() && !loaded[1]) {

			// exportClass writes the class below GuiUtils.TEMP_FILE and returns a path string;
			// that file's bytes are shown as the source, decoded with the platform default
			// charset.
			byte[] encoded = Files
					.readAllBytes(Paths
							.get(MainController
									.getInstance()
									.getServiceConnector()
									.exportClass(GuiUtils.TEMP_FILE,
											MainController.getCurrentServer(),
											namespace, clazz)));
			panel.sourceArea.setText(new String(encoded));
			// Moves the caret back to 0 so the view starts at the top of the source.
			panel.sourceArea.setCaretPosition(0);

			loaded[1] = true;
		}
	}

	@Override
	public void deactivate(boolean arg0) {
		/* Don't care */
	}

	@Override
	public void addChangeListener(ChangeListener arg0) {
		/* Don't care */
	}

	@Override
	public void removeChangeListener(ChangeListener arg0) {
		/* Don't care */
	}

	@Override
	public void dispose() {
		// Nothing to release when the panel was never opened.
		if (null == panel) {
			return;
		}
		panel.tree.removeMouseListeners();
		panel = null;
		treeNode = null;
	}

	@Override
	public String toString() {
		return "Classes";
	}

	void deleteSelected() {
		int[] rows = panel.tree.getTable().getSelectedRows();

		if (0 == rows.length) {
			return;
		}
		try {
			final TableModel tm = panel.tree.getModel();
			StringBuilder sb = new StringBuilder(
					"Really want to delete these classes\n");

			// The confirmation lists one class name per line in a scrollable, wrapping text area,
			// so long selections still fit in the dialog.
			for (int i : rows) {
				sb.append(tm.getValueAt(i, 0)).append("\n");
			}

			JTextArea jta = new JTextArea(sb.toString());
			jta.setLineWrap(true);
			jta.setWrapStyleWord(true);
			JScrollPane jsp = new JScrollPane(jta);

			int answer = JOptionPane.showConfirmDialog(MainController
					.getInstance().getFrame(), jsp, "Delete classes?",
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (answer != JOptionPane.YES_OPTION) {
				return;
			}

			// Deletes each class in turn and reloads the table after every deletion; an exception
			// stops the loop, and earlier deletions stay done.
			for (int i : rows) {
				String clazz = (String) tm.getValueAt(i, 0);
				MainController.getInstance().getServiceConnector()
						.deleteClass(MainController.getCurrentServer(), namespace,
								clazz);
				onClose();
			}

		} catch (Exception ex) {
			ErrorReporter.reportException(ex);
		}
	}

	void exportSelected() {

		// Limited editions get an information dialog first; the export then proceeds.
		if (MainController.getInstance().resourceLoader.isLimitedEdition()) {
			StatusDisplay.showHtmlDialog(
					Messages.getTitle(), Messages
							.getText());
		}

		int[] rows = panel.tree.getTable().getSelectedRows();

		if (0 == rows.length) {
			return;
		}

		try {
			// The last export directory is shared with importClasses under the key lastUsedExpPath
			// and defaults to the user's home directory.
			String previouslChosenDir = MainController.getInstance().prefs
					.get("lastUsedExpPath", System.getProperty("user.home"));
			File f = new File(previouslChosenDir);
			JFileChooser fc = new JFileChooser();
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fc.setMultiSelectionEnabled(false);
			fc.setCurrentDirectory(f);

			if (fc.showDialog(MainController.getInstance().getFrame(),
					"Export class") != JFileChooser.APPROVE_OPTION) {
				return;
			}

			File dest = fc.getSelectedFile();

			// The chosen directory is remembered before exporting, so it is kept even if an export
			// fails.
			MainController.getInstance().prefs.put("lastUsedExpPath",
					dest.getAbsolutePath());

			if (0 == rows.length || null == dest) {
				return;
			}

			// mkdirs creates the directory and any missing parents when the chosen path does not
			// exist yet.
			if (!dest.exists()) {
				dest.mkdirs();
			}

			final TableModel tm = panel.tree.getModel();
			// Each selected class is exported into the same destination directory.
			for (int i : rows) {
				String clazz = (String) tm.getValueAt(i, 0);
				MainController.getInstance().getServiceConnector()
						.exportClass(dest, MainController.getCurrentServer(), namespace,
								clazz);
			}

			// explorer.exe is started with "/select," followed by the destination path, so the
			// folder is shown in Windows Explorer.
			String cmd = "/select," + dest.getAbsolutePath();
			new ProcessBuilder("explorer.exe", cmd).start();
		} catch (Exception ex) {
			ErrorReporter.reportException(ex);
		}
	}

	void copySelected() {
		int[] rows = panel.tree.getTable().getSelectedRows();

		if (0 == rows.length) {
			return;
		}

		try {
			// One modal SelectionDialog is used twice: first to pick the target server, then to
			// pick its namespace.
			SelectionDialog sd = new SelectionDialog(
					(Frame) MainController.getInstance().getFrame(),
					"Please select", true);
			List<Server> selectedServerGroup = GuiUtils
					.flattenServers(MainController.getInstance()
							.userPreferences.getGroups());

			String lastServerName = MainController.getInstance().prefs.get(
					"lastServer", "");

			Server lastServerUsed = null;
			DefaultListModel dlm = new DefaultListModel();
			// Servers are matched to the last used one by logical name, ignoring case; with no
			// match the first entry is preselected.
			for (Server elm : selectedServerGroup) {
				if (elm.getLogicalName().equalsIgnoreCase(lastServerName)) {
					lastServerUsed = elm;
				}
				dlm.addElement(elm);
			}
			sd.list.setModel(dlm);

			if (null != lastServerUsed) {
				sd.list.setSelectedValue(lastServerUsed, true);
			} else {
				sd.list.getSelectionModel().setSelectionInterval(0, 0);
			}

			sd.messageLabel.setText("Please select Cache-Server");

			GuiUtils.centerOnParent(sd);

			sd.setVisible(true);

			// Cancelling at either dialog stage ends the copy before anything is exported.
			if (sd.isCancelled()) {
				return;
			}

			Server selectedTarget = null;
			if (-1 != sd.list.getSelectedIndex()) {
				selectedTarget = (Server) sd.list
						.getSelectedValue();
				MainController.getInstance().prefs.put("lastServer",
						selectedTarget.toString());
			}

			// Checks the license against the chosen target. A limited edition needs the server to
			// be allowed and a full one needs the connection to be allowed. Otherwise an info or
			// license status is shown and the copy stops.
			if (MainController.getInstance().resourceLoader.isLimitedEdition()) {
				if (!MainController.getInstance().resourceLoader
						.isServerAllowed(selectedTarget)) {

					MainController.getInstance().resourceLoader.showInfo();

					return;
				}
			}

			if (MainController.getInstance().resourceLoader.isFull()) {
				if (!MainController.getInstance().resourceLoader
						.isConnectionAllowed(selectedTarget)) {

					MainController.getInstance().resourceLoader.showLicenseStatus();

					return;
				}
			}

			List<String> namespaces = MainController.getInstance()
					.getServiceConnector().getNamespaces(selectedTarget);
			String selectedNamespace = null;

			if (null == sd) {
				sd = new SelectionDialog((Frame) MainController.getInstance()
						.getFrame(), "Please select", true);
			}

			GuiUtils.fillNamespaces(namespaces, sd);

			// The dialog's refresh button reloads the target server's namespace list through
			// NamespaceListener.
			sd.refreshButton.addActionListener(new NamespaceListener(this,
					selectedTarget, sd));

			// The last namespace is stored per server under "<logical name>/lastNamespace", e.g.
			// "DEV/lastNamespace"; an empty value preselects the first entry.
			String lastNs = MainController
					.getInstance()
					.prefs
					.get(selectedTarget.getLogicalName() + "/lastNamespace", "");

			if (0 == lastNs.length()) {
				sd.list.getSelectionModel().setSelectionInterval(0, 0);
			} else {
				sd.list.setSelectedValue(lastNs, true);
			}

			sd.messageLabel.setText("Please select Namespace at "
					+ selectedTarget.getLogicalName());

			GuiUtils.centerOnParent(sd);

			sd.setVisible(true);

			if (sd.isCancelled()) {
				return;
			}

			if (-1 != sd.list.getSelectedIndex()) {
				selectedNamespace = (String) sd.list.getSelectedValue();
			}

			// A missing or blank namespace aborts before anything is exported.
			if (null == selectedNamespace
					|| 0 == selectedNamespace.trim().length()) {
				return;
			}

			MainController.getInstance().prefs.put("lastServer",
					selectedTarget.toString());
			MainController
					.getInstance()
					.prefs
					.put(selectedTarget.getLogicalName() + "/lastNamespace",
							selectedNamespace);

			ServerCacheManager facade = MainController.getInstance()
					.getServiceConnector();
			// Each selected class is first exported from the current server into temp files; the
			// returned paths drive the import and the cleanup below.
			final List<String> exported = new ArrayList<String>();
			{
				final Server src = MainController.getCurrentServer();
				for (int i : rows) {
					final TableModel tm = panel.tree.getModel();
					final String clazz = (String) tm.getValueAt(i, 0);
					final String output = facade.exportClass(
							GuiUtils.TEMP_FILE, src,
							namespace, clazz);

					exported.add(output);
				}
			}
			/* Import the exported xml files into the target namespace */
			StringBuilder sb = new StringBuilder();
			for (Iterator<String> it = exported.iterator(); it.hasNext();) {
				File xml = new File(it.next());
				facade.importClass(xml, selectedTarget,
						selectedNamespace);
				String name = xml.getName();

				// Dropping the last four characters of the file name gives the class name, e.g.
				// "Pkg.Cls.xml" becomes "Pkg.Cls". The names are joined with a trailing comma,
				// like "A.B,C.D,", for a single compile call.
				sb.append(name.substring(0, name.length() - 4)).append(",");
			}
			// All imported classes are compiled together on the target, but only after every
			// import has finished.
			facade.compileClasses(sb.toString(),
					selectedTarget, selectedNamespace);

			for (Iterator<String> it = exported.iterator(); it.hasNext();) {
				File xml = new File(it.next());
				/* Remove temp files */
				xml.delete();
				File dir = xml.getParentFile();
				// A parent directory other than TEMP_FILE itself is removed once it holds no
				// entries; a null list, as when the directory cannot be read, counts as empty.
				if (!dir.equals(GuiUtils.TEMP_FILE)) {
					String[] children = dir.list();
					if (children == null || children.length == 0) {
						dir.delete();
					}
				}
			}
		} catch (Exception ex) {
			ErrorReporter.reportException(ex);
		}
	}

	void importClasses() {

		if (MainController.getInstance().resourceLoader.isLimitedEdition()) {
			StatusDisplay.showHtmlDialog(
					Messages.getTitle(), Messages
							.getText());
		}

		// Starts the file chooser in the directory shared with exportSelected; several files may
		// be picked.
		String previouslChosenDir = MainController.getInstance().prefs.get(
				"lastUsedExpPath", System.getProperty("user.home"));

		File f = new File(previouslChosenDir);

		JFileChooser fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.setMultiSelectionEnabled(true);
		fc.setCurrentDirectory(f);

		if (fc.showDialog(MainController.getInstance().getFrame(),
				"Import class") != JFileChooser.APPROVE_OPTION) {
			return;
		}

		File[] source = fc.getSelectedFiles();

		// Stores the chooser's current directory, not a picked file's parent, as the next start
		// directory.
		MainController.getInstance().prefs.put("lastUsedExpPath",
				fc.getCurrentDirectory().getAbsolutePath());

		try {
			StringBuilder sb = new StringBuilder();
			ServerCacheManager facade = MainController.getInstance()
					.getServiceConnector();
			// Imports each file into the current server and namespace and reloads the table after
			// each one. The class names are then compiled in one call, e.g. "A.B.xml" and
			// "C.D.xml" give "A.B,C.D,". A file name shorter than four characters throws and is
			// reported.
			for (File classXml : source) {
				facade.importClass(classXml,
						MainController.getCurrentServer(), namespace);
				String name = classXml.getName();

				sb.append(name.substring(0, name.length() - 4)).append(",");
				onClose();
			}
			facade.compileClasses(sb.toString(),
					MainController.getCurrentServer(), namespace);
		} catch (Exception ex) {
			ErrorReporter.reportException(ex);
		}
	}

	void showSchema() {
		int[] rows = panel.tree.getTable().getSelectedRows();

		if (0 == rows.length) {
			return;
		}

		// Without a web server there is no schema URL to open, so the call does nothing.
		if (!MainController.getCurrentServer().hasWebserver()) {
			return;
		}

		try {
			final TableModel tm = panel.tree.getModel();
			// Only the first selected row is used.
			final String clazz = (String) tm.getValueAt(rows[0], 0);

			if (MainController.getCurrentServer().hasWebserver()) {

				String uriData = MainController.getInstance()
						.getServiceConnector()
						.getClassSchemaURL(MainController.getCurrentServer(),
								namespace, clazz);
				// The URL from getClassSchemaURL opens in the system's default browser through
				// Desktop.
				Desktop.getDesktop().browse(new URI(uriData.toString()));
			}

		} catch (Exception ex) {
			// Failures are printed and shown in the status bar with the server's logical name
			// instead of going through ErrorReporter.
			ex.printStackTrace();
			MainController
					.getInstance()
					.statusBar
					.setLabelText(
							"Error while opening Caché class _schema on "
									+ MainController.getCurrentServer().getLogicalName()
									+ " ! Error:" + ex.getMessage());
		}
	}

	void compileSelected() {
		int[] rows = panel.tree.getTable().getSelectedRows();

		if (0 == rows.length) {
			return;
		}

		// Returns without compiling when the current server has no web server.
		if (!MainController.getCurrentServer().hasWebserver()) {
			return;
		}

		try {
			final TableModel tm = panel.tree.getModel();
			// Only the class in the first selected row is compiled.
			final String clazz = (String) tm.getValueAt(rows[0], 0);

			MainController.getInstance().getServiceConnector()
					.compileClasses(clazz, MainController.getCurrentServer(), namespace);
		} catch (Exception ex) {
			ErrorReporter.reportException(ex);
		}
	}
}
