/*
 * Drives a dialog for choosing tables of one server catalog and exporting them. show builds the
 * panel and wires its listeners once, and on every call submits a TableLoadWorker that fills the
 * table model and sets connection. The select and deselect methods tick or untick the first
 * column. saveSelection and loadSelection write and read those ticks through a selection file that
 * is kept across calls, and executeExport turns ticked rows into table identifiers for an
 * ExportController. Most methods cast the table model to a Glazed Lists model, so they rely on the
 * worker having installed it.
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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

import workbench.db.TableIdentifier;
import workbench.db.WbConnection;
import workbench.gui.components.P;

public final class ExportWizard
{
	final String catalog;
	Server server;
	ExportPanel panel;    // the panel containing the ui
	JDialog dialog;				// the dialog containing the wizard
	private Future loadTask;    // the table loading task
	/**
	 * Set by TableLoadWorker on its background thread and used by executeExport to build the
	 * export connection.
	 */
	Connection connection;

	/**
	 * Once a file has been chosen by loading or saving, later saves write to it without asking
	 * again.
	 */
	private File selectionFile;    // the file for saved and loaded selections

	public ExportWizard(Server server, String catalog)
	{
		this.server = server;
		this.catalog = catalog;
	}

	public void show()
	{
		// Only the first call builds the dialog; later calls reuse it with its listeners already
		// attached, so none are added twice.
		if (this.panel == null)
		{
			this.panel = new ExportPanel();
			this.dialog = new JDialog(MainController.getInstance().getWindow(), "Export Wizard");
			this.dialog.setContentPane(this.panel);
			this.panel.closeButton.addActionListener(new CloseDialogListener2(this));
			this.panel.selectButton.addActionListener(new SelectAllListener(this));
			this.panel.unselectButton.addActionListener(new DeselectAllListener(this));

			this.panel.selectAllMenuItem.addActionListener(new SelectSelectedListener(this));
			this.panel.unselectMenuItem.addActionListener(new DeselectSelectedListener(this));

			this.panel.saveSelectionButton.addActionListener(new SaveSelectionListener(this));
			this.panel.loadSelectionButton.addActionListener(new LoadSelectionListener(this));

			this.panel.exportButton.addActionListener(new ExecuteExportListener(this));
		}
		this.dialog.pack();
		GuiUtils.centerOverMain(this.dialog);

		// Each show reloads the table list in the background and replaces the table model, so
		// earlier ticks are lost.
		TableLoadWorker worker = new TableLoadWorker(this);
	  this.loadTask = MainController.getInstance().getExecutor().submit(worker);
	  this.dialog.setVisible(true);
	}

	final void loadSelection()
	{
		JFileChooser selector = new JFileChooser();
		List<String> suffixFilter = new ArrayList<String>();
		suffixFilter.add("selection");
		P fileFilter = new P("selection file", suffixFilter, true);
		selector.setFileFilter(fileFilter);
		selector.setFileSelectionMode(JFileChooser.FILES_ONLY);

		if (selector.showDialog(MainController.getInstance().getWindow(), "Open") == JFileChooser.APPROVE_OPTION)
		{
			this.selectionFile = selector.getSelectedFile();
			TableSelectionModel model;
			try
			{
				model = TableSelectionModel.LoadFromFile(this.selectionFile);
			}
			catch (IOException ex)
			{
				JOptionPane.showMessageDialog(MainController.getInstance().getWindow(), "Failed to load the selection file.", "Open", JOptionPane.ERROR_MESSAGE);
				return;
			}
			ca.odell.glazedlists.swing.AdvancedTableModel list = (ca.odell.glazedlists.swing.AdvancedTableModel) this.panel.table.getModel();
			// Each saved entry ticks every row whose name matches ignoring case; saved names
			// missing from the table are skipped, and rows that are already ticked stay ticked.
			// For example, a saved SALES.ORDERS ticks a row named sales.orders.
			for (TableEntry entry : model.selection)
			{
				for (int i = 0; i < list.getRowCount(); i++)
				{
					if (((TableEntry) list.getElementAt(i)).getName().equalsIgnoreCase(entry.getName()))
					{
						list.setValueAt(Boolean.TRUE, i, 0);
					}
				}
			}
		}
	}

	final void saveSelection()
	{
		// Ticked rows are collected first, so the list is ready whichever file ends up being used.
		List<TableEntry> selection = new ArrayList<TableEntry>();
		ca.odell.glazedlists.swing.AdvancedTableModel list = (ca.odell.glazedlists.swing.AdvancedTableModel) this.panel.table.getModel();
		for (int i = 0; i < list.getRowCount(); i++)
		{
			TableEntry tmp = (TableEntry) list.getElementAt(i);
			if (tmp.isSelected())
			{
				selection.add(tmp);
			}
		}

		// A file is asked for only when none has been loaded or saved before; export.selection is
		// offered as the default name.
		if (this.selectionFile == null)
		{
			JFileChooser selector = new JFileChooser();
			List<String> suffixFilter = new ArrayList<String>();
			suffixFilter.add("selection");
			P fileFilter = new P("selection file", suffixFilter, true);
			selector.setFileFilter(fileFilter);
			selector.setSelectedFile(new File("export.selection"));
			selector.setFileSelectionMode(JFileChooser.FILES_ONLY);

			if (selector.showDialog(MainController.getInstance().getWindow(), "New") == JFileChooser.APPROVE_OPTION)
			{
				this.selectionFile = selector.getSelectedFile();
				try
				{
					this.selectionFile.createNewFile();
				}
				catch (IOException ex)
				{
					JOptionPane.showMessageDialog(MainController.getInstance().getWindow(), "Failed to create new file.", "New", JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}
		// Still null when the user cancelled the chooser, in which case nothing is written.
		if (this.selectionFile == null)
		{
			return;
		}

		TableSelectionModel model = new TableSelectionModel();
		model.selection = selection;
		try
		{
			model.WriteToFile(this.selectionFile);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	final void deselectSelected()
	{
		// Column 0 holds the export flag; rows that are not highlighted keep their current value.
		int[] selected = this.panel.table.getSelectedRows();
		TableModel model = this.panel.table.getModel();
		for (int i : selected)
		{
			model.setValueAt(Boolean.FALSE, i, 0);
		}
	}

	final void selectSelected()
	{
		int[] selected = this.panel.table.getSelectedRows();
		TableModel model = this.panel.table.getModel();
		for (int i : selected)
		{
			model.setValueAt(Boolean.TRUE, i, 0);
		}
	}

	final void deselectAll()
	{
		TableModel model = this.panel.table.getModel();
		for (int i = 0; i < model.getRowCount(); i++)
		{
			model.setValueAt(Boolean.FALSE, i, 0);
		}
	}

	final void selectAll()
	{
		TableModel model = this.panel.table.getModel();
		for (int i = 0; i < model.getRowCount(); i++)
		{
			model.setValueAt(Boolean.TRUE, i, 0);
		}
	}

	final void executeExport()
	{
		try
		{
			Window parent = MainController.getInstance().getWindow();
			// Wraps the connection opened by TableLoadWorker, so the load has to have run first.
			WbConnection wbConn = new WbConnection("", connection, null);
			ExportController controller = new ExportController(wbConn);

			List<TableIdentifier> selection = new ArrayList<TableIdentifier>();
			ca.odell.glazedlists.swing.AdvancedTableModel list = (ca.odell.glazedlists.swing.AdvancedTableModel) this.panel.table.getModel();
			for (int i = 0; i < list.getRowCount(); i++)
			{
				TableEntry item = (TableEntry)list.getElementAt(i);
				if (item.isSelected())
				{
					// Entry names are built as schema.table by TableLoadWorker; the first two
					// dot-separated parts go to TableIdentifier, so DBO.ORDERS gives DBO and
					// ORDERS.
					String[] ids = item.getName().split("\\.");
					selection.add(new TableIdentifier(ids[0], ids[1]));
				}
			}
			controller.chooseExportTarget(selection, (Frame) parent);
			// The listener receives the controller so it can read the output directory once the
			// export run reports its end.
			controller.startExport((Frame) parent, new ExplorerOpenListener(this, controller));
		} catch (Exception ex)
		{
			ErrorReporter.report(ex);
		}
	}
}
