/*
 * View for one stored diagram. It opens its own connection, loads the diagram definition and table
 * layout in the background through DiagramLoader, and writes changes back to the table named by
 * the diagrams.tablename setting, CMSYSDIAGRAMS by default. createComponent must run first,
 * because it opens the connection and creates the view that save, delete and addTable use. The
 * loader fills model and tableLayout later, and save needs both.
 */
package de.velvonia.gui.dbdiagrams;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.CacheView;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.GuiUtils;
import de.velvonia.gui.MainController;
import de.velvonia.gui.dbdiagrams.diagram.DbDiagramModel;
import de.velvonia.gui.dbdiagrams.diagram.DiagramSplitPane;
import de.velvonia.gui.dbdiagrams.diagram.TableLookup;
import de.ixdb.cachemonitor.config.Session;

import java.awt.Frame;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JDialog;

public final class DbDiagramNode extends CacheView  {

	/**
	 * Created lazily by createComponent and dropped by removeSession, so the next selection builds
	 * a new view.
	 */
	DiagramSplitPane view;
	/**
	 * Connection used only by this diagram; createComponent opens it and save reopens it when it
	 * has been closed.
	 */
	private Connection cn;
	TableLookup tableLayout;
	/**
	 * Filled by DiagramLoader.done; stays null until loading has finished.
	 */
	DbDiagramModel model;
	/**
	 * Read once at class load; the name is joined directly into the SQL statements below.
	 */
	static String tableName = MainController.getInstance().getSettings().getProperty("diagrams.tablename", "CMSYSDIAGRAMS"); //$NON-NLS-1$ //$NON-NLS-2$
	
	
	public DbDiagramNode(String name) {
     treeNode = new DbDiagramFolderNode(name);
     // Links the tree node back to this object, so popup actions can cast getUserObject to
     // DbDiagramNode.
     treeNode.setUserObject(this);
	}

	@Override
	public JComponent createComponent(CacheTreeNode tree) {
		// null argument == no tree selected
		if (tree == null) return view;
		
		// Only the first call with a tree builds anything; later calls return the existing view.
		if (view == null) {
			try{
				// open a new connection for this diagram
				cn = MainController.getInstance().getMetadataCache().openConnection(connection.getServer(), suffix);			
			
				opened = true;
				view = new DiagramSplitPane();
				// Temporary child shown while loading; DiagramLoader.done removes child 0 when the
				// data arrive.
				treeNode.add(new DbDiagramFolderNode("loading...")); //$NON-NLS-1$
				DiagramLoader loader = new DiagramLoader(this,cn);
				// The loader's query runs on an executor thread, and its done step runs on the
				// Swing event thread.
				MainController.getInstance().getExecutor().submit(loader);
			} catch (Exception e) {
				// If openConnection throws, view is still null, so the next call tries again.
				ErrorReporter.report(e);
			}	
			
			prepare();
		}

		return view;
	} // createComponent()


	private void prepare() {
	}

	
	@Override
	public void removeSession(Session session) {
		// drop the view so that it is rebuilt on next selection
		if (view == null) return;
		// Clearing the view makes createComponent rebuild and reload it on the next selection.
		view = null;
	}	
	
	@Override
	public String toString() {
		return treeNode.toString();
	}

	
	public void save() {
		try {
			// reopen a new access connection if closed meanwhile
			if (cn == null || cn.isClosed())
				cn = MainController.getInstance().getMetadataCache().openConnection(connection.getServer(), suffix);
				
			// view.save copies the current diagram state into model, which is then serialized;
			// model is null until loading has finished.
			view.save(model);		
			// The row is matched by the tree node's name; if no row has that name, the update
			// changes nothing.
			PreparedStatement pstmt = cn.prepareStatement("UPDATE "+tableName+" SET Definition=? WHERE NAME=?"); //$NON-NLS-1$ //$NON-NLS-2$
			pstmt.setCharacterStream(1, new StringReader(model.serialize()));
			pstmt.setString(2,treeNode.toString());
			pstmt.executeUpdate();
			pstmt.close();			
		} catch (Exception e) {
			ErrorReporter.report(e);
		}		
	}	
	
	
	public void rename() {
		// renaming is not supported, the menu entry is disabled
	}


	public void delete() {
		// clear all data that belongs to this diagram 
		try {			
			// Deletes the row named after the tree node; the tree is changed only when at least
			// one row was removed.
			PreparedStatement pstmt = cn.prepareStatement("DELETE FROM "+tableName+" WHERE NAME=?"); //$NON-NLS-1$ //$NON-NLS-2$
			pstmt.setString(1, treeNode.toString());
			boolean nodeRemove = pstmt.executeUpdate() > 0;
			pstmt.close();
			
			// remove diagram node
			if (nodeRemove) {
				treeNode.removeFromParent();
				// Tells the navigator about the changed structure so the removed node disappears
				// from the display.
				MainController.getInstance().navigator.nodeStructureChanged2(treeNode);
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
		}	
	}

	
	@Override
	public void refresh() {
		
	}

	
	public void addTable() {
		// Modal dialog, so setVisible below blocks until the user closes it.
		final JDialog parent = new JDialog((Frame) MainController.getInstance().getWindow(), "add table", true); //$NON-NLS-1$
		final TableChooserPanel panel = new TableChooserPanel();
		
		// Refresh is disabled because the table list is filled once below.
		panel.refreshButton.setEnabled(false);
		panel.addButton.addActionListener(new AddSelectedTablesListener(this,panel));
		panel.closeButton.addActionListener(new CloseDialogListener(this,parent));
		panel.tableList.addMouseListener(new TableDoubleClickListener(this,panel));
		
		try {
			// Lists tables of every catalog and schema, restricted to type TABLE.
			ResultSet rs = cn.getMetaData().getTables(null, null, null, new String[] {"TABLE"}); //$NON-NLS-1$

			DefaultListModel<String> model = new DefaultListModel<>();		
			while (rs.next())
					model.addElement(rs.getString("TABLE_SCHEM")+"."+rs.getString("TABLE_NAME")); //$NON-NLS-1$ //$NON-NLS-2$
			
			panel.tableList.setModel(model);
			parent.add(panel);
			parent.setSize(400,300);
			GuiUtils.centerOverMain(parent);
			// Shown only after the model is filled; on an SQL error the catch below runs instead
			// and no dialog appears.
			parent.setVisible(true);
		} catch (SQLException e) {
			ErrorReporter.report(e);
		}
	}

}
