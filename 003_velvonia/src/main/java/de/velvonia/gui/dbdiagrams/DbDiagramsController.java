/*
 * Controls the folder node that lists all diagrams of a namespace. On first open it looks for the
 * diagrams table and, if it is missing, offers to create it with Name and Definition columns. It
 * then adds a "loading..." placeholder and submits a DiagramListerTask, which adds one
 * DbDiagramController node per stored row. newDiagram inserts a row and adds its node directly,
 * and refresh clears the children and the activation flag so that open lists them again.
 */
package de.velvonia.gui.dbdiagrams;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.K;
import de.velvonia.gui.MainController;
import de.velvonia.gui.a_2;
import de.ixdb.cachemonitor.config.Session;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

final public class DbDiagramsController extends a_2
{

	private Connection		_con;

	static String			_diagramTableName	= MainController.b().o().getProperty("diagrams.tablename", "CMSYSDIAGRAMS");

	/**
	 * Set when the product name contains "microsoft sql server"; it selects VARCHAR(MAX) over
	 * LONGVARCHAR for the Definition column.
	 */
	private boolean			_isSQLSrv			= false;

	public DbDiagramsController()
	{
		_node = new DbDiagramsTreeNode();
		_node.setUserObject(this);
	}

	@Override
	public final JComponent open(IxDBTreeNode parent)
	{
		// The body runs once per activation. open returns null on every path, because the folder
		// has no panel of its own.
		if (!_isActivated)
		{
			try
			{
				_con = MainController.b().l().b(_myConnectionTreeNode.getServer(), _namespaceName);
				DatabaseMetaData tmd = _con.getMetaData();	
				String version = tmd.getDatabaseProductName();
				if(version.toLowerCase().contains("microsoft sql server")){
					_isSQLSrv = true;
				}
						

				String tab = _diagramTableName;
				String schema = "SQLUser";

				// The default schema is sqluser
				if (tab.contains("."))
				{
					String[] tab_schema = tab.split("\\.");
					schema = tab_schema[0];
					tab = tab_schema[1];
				}

				// SQLUser becomes null, so getTables matches any schema and the DDL below uses the
				// bare table name.
				if (schema.equals("SQLUser"))
				{
					schema = null;
				}

				ResultSet tablesMetaData = tmd.getTables(_namespaceName, schema, tab,
						new String[] { "TABLE" });

				// An empty result means no such table exists for this namespace and schema.
				if (!tablesMetaData.next())
				{
					int answer = JOptionPane.showConfirmDialog(MainController.b().k(),
							"Need to be create a database object to manage diagrams in this database\nContinue?",
							"Create database object?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

					// Closing the dialog returns CLOSED_OPTION rather than NO_OPTION, so it goes
					// on to create the table just like a Yes.
					if (answer == JOptionPane.NO_OPTION)
					{
						return null;
					}

					String ddl = "";
					if (_isSQLSrv)
					{
						if (schema == null)
						{
							ddl = "CREATE TABLE " + tab + " (Name VARCHAR(128) not null, Definition VARCHAR(MAX))";
						}
						else
						{
							ddl = "CREATE TABLE " + schema + "." + tab + " (Name VARCHAR(128) not null, Definition VARCHAR(MAX))";
						}
					}
					else
					{
						if (schema == null)
						{
							ddl = "CREATE TABLE " + tab + " (Name VARCHAR(128) not null, Definition LONGVARCHAR)";
						}
						else
						{
							ddl = "CREATE TABLE " + schema + "." + tab + " (Name VARCHAR(128) not null, Definition LONGVARCHAR)";
						}
					}

					_con.createStatement().execute(ddl);
				}

				// Activation also follows table creation, so the lister then reads the new, empty
				// table.
				_isActivated = true;
				_node.add(new DbDiagramTreeNode("loading..."));
				MainController.b().j().submit(new DiagramListerTask(this, _con));

			}
			catch (Exception e)
			{
				K.a(e);
			}
		}

		return null;
	}

	@Override
	public final void addChildNodes(IxDBTreeNode parent)
	{
		open(parent);
	}

	@Override
	public final void close(Session session)
	{

	}

	@Override
	public final String toString()
	{
		return "Database Diagrams";
	}

	public final void newDiagram()
	{
		String id = JOptionPane.showInputDialog(MainController.b().k(), "Please insert diagram name");
		// Cancel returns null and aborts, but an empty name is still inserted.
		if (id == null)
		{
			return;
		}
		String ddl = "INSERT INTO " + _diagramTableName + " (Name) VALUES (?)";
		try
		{
			PreparedStatement pst = _con.prepareStatement(ddl);
			pst.setString(1, id);
			pst.execute();
		}
		catch (Exception e)
		{
			K.a(e);
		}

		// This runs after the try block, so the node is added whether or not the insert succeeded.
		DbDiagramController ctl = new DbDiagramController(id);
		ctl.init(_myConnectionTreeNode, _namespaceName);
		IxDBTreeNode td = ctl.getIxDBTreeNode();
		_node.add(td);

		MainController.b().b.b(_node);

	}

	@Override
	public final void refresh()
	{
		// Clearing the flag lets open take its full path again, and removing the children drops
		// the nodes the lister will add back.
		this._isActivated = false;
		_node.removeAllChildren();
		open(null);

	}

}
