/*
 * Controls one stored diagram, keyed by the name held in its tree node, which is also the NAME
 * value of its row in the diagrams table. Opening the diagram creates the visualizer panel, adds a
 * "loading..." placeholder child and submits a DiagramLoaderTask. That task's done() fills the
 * panel and sets _xml and _DBManager, so save needs a finished load. Saving copies the panel state
 * into _xml and stores it as the row's Definition, and deleting removes the row and then the node.
 * addTable lists the connection's tables in a modal dialog and adds the chosen ones to the panel.
 */
package de.velvonia.gui.dbdiagrams;

import de.velvonia.core.IConnectionDetail;
import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.K;
import de.velvonia.gui.MainController;
import de.velvonia.gui.a_2;
import de.velvonia.gui.ce;
import de.velvonia.gui.dbdiagrams.diagram.DBVisualizerPanel;
import de.velvonia.gui.dbdiagrams.diagram.DbDiagramModel;
import de.velvonia.gui.dbdiagrams.diagram.DiagramDBManager;
import de.ixdb.cachemonitor.config.Session;

import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.StringReader;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;

public final class DbDiagramController extends a_2
{

	DBVisualizerPanel			m_panel;

	private IConnectionDetail	_con;

	DiagramDBManager			_DBManager;

	DbDiagramModel				_xml;

	/**
	 * Read once when the class loads, from the "diagrams.tablename" property with CMSYSDIAGRAMS as
	 * the default. It may carry a schema prefix and is placed into the SQL text as it stands.
	 */
	static String				_diagramTableName	= MainController.b().o().getProperty("diagrams.tablename", "CMSYSDIAGRAMS");

	public DbDiagramController(String id)
	{
		_node = new DbDiagramTreeNode(id);
		_node.setUserObject(this);
	}

	@Override
	public final JComponent open(IxDBTreeNode parent)
	{
		// A null parent only asks for the current panel, which stays null until the diagram has
		// been opened.
		if (parent == null)
		{
			return m_panel;
		}
		// already open, return open object
		if (m_panel != null)
		{
			// nothing to do
		}
		else
		{
			try
			{

				_con = MainController.b().l().c(_myConnectionTreeNode.getServer(), _namespaceName);
				_isActivated = true;

				m_panel = new DBVisualizerPanel();
				// The loader task's done() removes child 0 again, so this placeholder must be the
				// first child when the task finishes.
				_node.add(new DbDiagramTreeNode("loading..."));
				MainController.b().j().submit(new DiagramLoaderTask(this, _con));

			}
			catch (Exception e)
			{
				K.a(e);
			}
			initListener();
		}
		return m_panel;
	}

	private void initListener()
	{

	}

	@Override
	public final void close(Session session)
	{
		if (m_panel == null)
		{
			return;
		}
		m_panel = null;
	}

	@Override
	public final String toString()
	{
		return _node.toString();
	}

	public final void save()
	{
		try
		{
			// Reconnects when the diagram was never opened or its connection has been closed.
			if (_con == null || _con.isClosed())
			{
				_con = MainController.b().l().c(_myConnectionTreeNode.getServer(), _namespaceName);
			}
			// Copies the panel's current state into _xml before serialising it; _xml is set only
			// by the loader task.
			m_panel.save(_xml);

			PreparedStatement pst = _con.getConnection().prepareStatement("UPDATE " + _diagramTableName + " SET Definition=? WHERE NAME=?");
			pst.setCharacterStream(1, new StringReader(_xml.toStream()));
			pst.setString(2, _node.toString());
			pst.executeUpdate();
			pst.close();

		}
		catch (Exception e)
		{
			K.a(e);
		}

	}

	public final void saveAs()
	{

	}

	public final void rename()
	{

	}

	public final void delete()
	{
		try
		{
			PreparedStatement s = _con.getConnection().prepareStatement("DELETE FROM " + _diagramTableName + " WHERE NAME=?");
			s.setString(1, _node.toString());
			int ret = s.executeUpdate();
			// The node is detached and the tree refreshed only when a row matched, so a name
			// missing from the table leaves the tree unchanged.
			if (ret > 0)
			{
				_node.removeFromParent();
				MainController.b().b.b(_node);
			}
		}
		catch (Exception e)
		{
			K.a(e);
		}

	}

	@Override
	public final void refresh()
	{

	}

	public final void addTable()
	{

		final JDialog dialog = new JDialog((Frame) MainController.b().k(), "add table", true);
		final AddTableDialog panel = new AddTableDialog();
		// The list is filled once below, so its refresh button is disabled.
		panel.cmdRefresh.setEnabled(false);

		panel.cmdAdd.addActionListener(e ->
		{

			List<?> vals = panel.lstTables.getSelectedValuesList();
			if (vals != null)
			{

				// Each selected entry is a "schema.table" string built below, and several
				// selections are added in list order.
				for (Object val : vals)
				{
					m_panel.addTable((String) val);
				}
			}
		});

		panel.cmdClose.addActionListener(e ->
		{
			dialog.setVisible(false);
		});
		panel.lstTables.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent me)
			{
				JList<?> theList = (JList<?>) me.getSource();
				// A double-click adds the single entry under the pointer, without using the Add
				// button.
				if (me.getClickCount() == 2)
				{
					int index = theList.locationToIndex(me.getPoint());
					Object item = panel.lstTables.getModel().getElementAt(index);
					m_panel.addTable((String) item);
				}
			}
		});

		try
		{
			DatabaseMetaData m = _con.getWbConnection().getMetadata().getJdbcMetaData();
			// Asks for TABLE types in all catalogs and schemas. Each row becomes
			// "TABLE_SCHEM.TABLE_NAME", for example SQLUser.Person, and a null schema gives
			// "null.Person".
			ResultSet rs = m.getTables(null, null, null, new String[] { "TABLE" });

			DefaultListModel<String> model = new DefaultListModel<>();

			while (rs.next())
			{
				model.addElement(rs.getString("TABLE_SCHEM") + "." + rs.getString("TABLE_NAME"));
			}

			panel.lstTables.setModel(model);

			dialog.add(panel);
			dialog.setSize(400, 300);

			ce.a(dialog);
			// The dialog is modal, so this call blocks until cmdClose hides it.
			dialog.setVisible(true);

		}
		catch (SQLException e)
		{
			K.a(e);
		}

	}
}
