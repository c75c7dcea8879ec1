/*
 * Builds and drives a dialog for ticking tables of a server for export. The first show builds an
 * ExportPanel inside a JDialog owned by the main frame and gives this wizard to a listener for
 * each button and menu item. Every show re-centers the dialog, activates the service connector and
 * submits a fresh TableLoadWorker to the shared executor before showing the dialog. Ticks live as
 * Boolean values in column 0 of the panel's table model. saveSelection and loadSelection share
 * selectionFile, so once one has picked a file, later saves reuse it without asking.
 */
package de.velvonia.gui;

import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.TableEntry;
import de.ixdb.cachemonitor.config.TableSelectionModel;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

import workbench.WbManager;
import workbench.db.TableIdentifier;
import workbench.db.WbConnection;
import workbench.gui.components.ExtensionFileFilter;

public final class ExportWizard {
	Server server;

	final String title;

	ExportPanel panel;

	JDialog dialog;

	private Future exportTask;

	Connection connection;

	/**
	 * File picked by the last approved load, or by a save that created it; null until then.
	 */
	private File selectionFile;

	public ExportWizard(Server server, String title) {
		this.server = server;
		this.title = title;
	}

	public void show() {
		// Components and listeners are built only once, so repeated show calls reuse the same
		// dialog and never add a listener twice.
		if (this.panel == null) {
			this.panel = new ExportPanel();
			this.dialog = new JDialog(MainController.getInstance().getFrame(), "Export Wizard");
			this.dialog.setContentPane(this.panel);
			this.panel.closeButton.addActionListener(new DialogCloseListener(this));
			this.panel.selectButton.addActionListener(new ActionForwarder(this));
			this.panel.unselectButton.addActionListener(new UnselectButtonListener(this));
			this.panel.selectAllItem.addActionListener(new SelectAllItemListener(this));
			this.panel.unselectItem.addActionListener(new UnselectItemListener(this));
			this.panel.saveSelectionButton.addActionListener(new SaveSelectionListener(this));
			this.panel.loadSelectionButton.addActionListener(new LoadSelectionListener(this));
			this.panel.exportButton.addActionListener(new ExportListener(this));
		}
		this.dialog.pack();
		MainController.getInstance().centerWindow(this.dialog);
		MainController.getInstance().getServiceConnector().setActive(true);
		// A new worker is submitted on every show, so the table is reloaded each time the dialog
		// opens. submit returns at once, and this JDialog constructor makes a non-modal dialog.
		TableLoadWorker worker = new TableLoadWorker(this);
		this.exportTask = MainController.getInstance().getExecutor().submit(worker);
		this.dialog.setVisible(true);
	}

	final void loadSelection() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileFilter(new ExtensionFileFilter("selection file", "selection", true));
		// Mode 0 is FILES_ONLY, and a showDialog result of 0 is APPROVE_OPTION; cancelling leaves
		// the ticks and selectionFile unchanged.
		fileChooser.setFileSelectionMode(0);
		if (fileChooser.showDialog(MainController.getInstance().getFrame(), "Open") == 0) {
			this.selectionFile = fileChooser.getSelectedFile();
			TableSelectionModel selected = TableSelectionModel.LoadFromFile(this.selectionFile);
			ca.odell.glazedlists.c.a_2 table = (ca.odell.glazedlists.c.a_2) this.panel.table.getModel();
			// Each stored entry is compared by name, ignoring case, with every row, so a saved
			// app.Orders ticks a row named APP.ORDERS. Rows missing from the file keep their
			// current tick, so loading adds to the selection rather than replacing it.
			for (TableEntry entry : (List<TableEntry>) (List) selected.selection) {
				for (int i = 0; i < table.getRowCount(); i++) {
					if (((TableEntry) table.a(i)).getName().equalsIgnoreCase(entry.getName()))
						table.setValueAt(Boolean.TRUE, i, 0);
				}
			}
		}
	}

	final void saveSelection() {
		List<TableEntry> selected = new ArrayList<>();
		ca.odell.glazedlists.c.a_2 table = (ca.odell.glazedlists.c.a_2) this.panel.table.getModel();
		for (int i = 0; i < table.getRowCount(); i++) {
			TableEntry tI = (TableEntry) table.a(i);
			if (tI.isSelected())
				selected.add(tI);
		}
		// A chooser appears only when no file is remembered. The picked file is created first; if
		// that fails, an information message (type 1) is shown and nothing is written. A cancelled
		// chooser leaves the field null, and the check below returns.
		if (this.selectionFile == null) {
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setFileFilter(new ExtensionFileFilter("selection file", "selection", true));
			fileChooser.setSelectedFile(new File("export.selection"));
			fileChooser.setFileSelectionMode(0);
			if (fileChooser.showDialog(MainController.getInstance().getFrame(), "New") == 0) {
				this.selectionFile = fileChooser.getSelectedFile();
				try {
					this.selectionFile.createNewFile();
				} catch (IOException ioE) {
					JOptionPane.showMessageDialog(MainController.getInstance().getFrame(), "Failed to create new file.", "New", 1);
					return;
				}
			}
		}
		if (this.selectionFile == null)
			return;
		TableSelectionModel selectionModel = new TableSelectionModel();
		selectionModel.selection = selected;
		try {
			// A write error is only printed to stderr; the user sees no message.
			selectionModel.WriteToFile(this.selectionFile);
		} catch (IOException iOException) {
			iOException.printStackTrace();
		}
	}

	/**
	 * Acts only on the rows highlighted in the table, clearing column 0 for each; selectRows below
	 * does the same with TRUE. With nothing highlighted, the array is empty and nothing changes.
	 */
	final void deselectRows() {
		int[] indizes = this.panel.table.getSelectedRows();
		TableModel model = this.panel.table.getModel();
		for (int i : indizes)
			model.setValueAt(Boolean.FALSE, i, 0);
	}

	final void selectRows() {
		int[] indizes = this.panel.table.getSelectedRows();
		TableModel model = this.panel.table.getModel();
		for (int i : indizes)
			model.setValueAt(Boolean.TRUE, i, 0);
	}

	/**
	 * Clears every row of the model, highlighted or not; selectAll does the same with TRUE.
	 */
	final void deselectAll() {
		TableModel model = this.panel.table.getModel();
		for (int i = 0; i < model.getRowCount(); i++)
			model.setValueAt(Boolean.FALSE, i, 0);
	}

	final void selectAll() {
		TableModel model = this.panel.table.getModel();
		for (int i = 0; i < model.getRowCount(); i++)
			model.setValueAt(Boolean.TRUE, i, 0);
	}

	final void openInWorkbench() {
		try {
			Window mainWindow = MainController.getInstance().getFrame();
			WbManager.y();
			WbConnection wbConn = new WbConnection("", this.connection, null);
			workbench.gui.c.cj fileSel = new workbench.gui.c.cj(wbConn);
			List<TableIdentifier> list = new ArrayList<>();
			ca.odell.glazedlists.c.a_2 tableModel = (ca.odell.glazedlists.c.a_2) this.panel.table.getModel();
			// Only entries whose isSelected flag is set become TableIdentifier values. The split
			// is on literal dots, part one becomes the schema and part two the table, so a.b.c
			// keeps only a and b.
			for (int i = 0; i < tableModel.getRowCount(); i++) {
				TableEntry item = (TableEntry) tableModel.a(i);
				if (item.isSelected()) {
					// table names are stored as "schema.table"
					String[] s = item.getName().split("\\.");
					list.add(new TableIdentifier(s[0], s[1]));
				}
			}
			// The main window is cast to Frame for both calls, so getFrame must return a Frame at
			// run time.
			fileSel.a(list, (Frame) mainWindow);
			fileSel.a((Frame) mainWindow);
		} catch (SQLException sQLException) {
			sQLException.printStackTrace();
		}
	}
}
