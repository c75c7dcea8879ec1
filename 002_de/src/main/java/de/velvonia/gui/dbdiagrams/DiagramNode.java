/*
 * Monitor item for one saved diagram, holding its tree node, DiagramView, connection and loaded
 * model. The first createView with a tree item opens a connection for the attached server and
 * namespace, adds a loading placeholder child, marks the connector busy and submits a
 * DiagramLoadWorker, which later fills model and tables and shows them. The popup actions call
 * saveDefinition, deleteDefinition, addTable, rename and onClose; save and delete find the
 * CMSYSDIAGRAMS row by the tree node's text, so that text must equal the stored Name.
 */
package de.velvonia.gui.dbdiagrams;

import de.velvonia.gui.AbstractMonitorItem;
import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.dbdiagrams.diagram.DbDiagramModel;
import de.velvonia.gui.dbdiagrams.diagram.DiagramView;
import de.velvonia.gui.dbdiagrams.diagram.TableLoader;

import java.awt.Frame;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.tree.DefaultMutableTreeNode;

public final class DiagramNode extends AbstractMonitorItem
{
    /**
     * Package-visible so DiagramLoadWorker and the table listeners can reach the view, and the
     * worker can set tables and model.
     */
    DiagramView diagramView;
    private Connection connection;
    TableLoader tables;
    DbDiagramModel model;

    public DiagramNode(String name)
    {
        // The tree node and this item point at each other; menu actions find this item through the
        // user object.
        treeNode = new DiagramMenuNode(name);
        treeNode.setUserObject(this);
    }

    @Override
    public JComponent createView(CacheTreeNode item)
    {
        // A null item only returns the current view, which is still null before the first real
        // call.
        if(item == null)
        {
            return diagramView;
        }

        // Loading happens once per item; later calls return the existing view.
        if(diagramView == null)
        {
            try
            {
                connection = MainController.getInstance().getServiceConnector()
                        .openConnection(serverNode.getServer(), this.namespace);

                active = true;
                diagramView = new DiagramView();

                // Placeholder child that DiagramLoadWorker removes as index 0 when it finishes.
                treeNode.add(new DiagramMenuNode("loading..."));

                MainController.getInstance().getServiceConnector().setBusy(true);

                DiagramLoadWorker worker = new DiagramLoadWorker(this, connection);
                MainController.getInstance().getExecutor().submit(worker);
            }
            catch(Exception ex)
            {
                ErrorReporter.reportException(ex);
            }

            initView();
        }

        return diagramView;
    }

    private void initView()
    {}

    @Override
    public void onOpen()
    {}

    @Override
    public String toString()
    {
        return treeNode.toString();
    }

    public void saveDefinition()
    {
        try
        {
            // Reopens the connection if it was never opened or has been closed since.
            if((connection == null) || connection.isClosed())
            {
                connection = MainController.getInstance().getServiceConnector()
                        .openConnection(serverNode.getServer(), this.namespace);
            }

            diagramView.setModel(model);

            PreparedStatement ps = connection.prepareStatement("UPDATE CMSYSDIAGRAMS SET Definition=? WHERE NAME=?");

            // Definition is written as a character stream of the serialized model; the row must
            // already exist, since an UPDATE on a name with no row changes nothing.
            ps.setCharacterStream(1, new StringReader(model.serialize()));
            ps.setString(2, treeNode.toString());
            ps.executeUpdate();
            ps.close();
        }
        catch(Exception ex)
        {
            ErrorReporter.reportException(ex);
        }
    }

    public void rename()
    {

    }

    public void deleteDefinition()
    {
        try
        {
            PreparedStatement ps = connection.prepareStatement("DELETE FROM CMSYSDIAGRAMS WHERE NAME=?");
            ps.setString(1, treeNode.toString());

            // The tree node is detached only if at least one row was deleted; with no matching row
            // the tree stays as it is.
            if(ps.executeUpdate() > 0)
            {
                treeNode.removeFromParent();
                MainController.getInstance().treeManager.reloadNode((DefaultMutableTreeNode) treeNode);
            }
        }
        catch(Exception ex)
        {
            ErrorReporter.reportException(ex);
        }
    }

    @Override
    public void onClose()
    {
    }

    public void addTable()
    {
        // The dialog is modal, so setVisible below blocks until it is closed.
        final JDialog d = new JDialog((Frame) MainController.getInstance().getFrame(), "add table", true);

        final TableChooserPanel chooser = new TableChooserPanel();

        chooser.refreshButton.setEnabled(false);

        chooser.addButton.addActionListener(new AddSelectedTablesListener(this,chooser));

        chooser.closeButton.addActionListener(new CloseDialogListener(this,d));

        chooser.tableList.addMouseListener(new TableListClickListener(this,chooser));

        try
        {
            // Lists every object of type TABLE seen through this connection, across all catalogs
            // and schemas, as schema.name strings; for example schema SQLUser and table Person
            // give SQLUser.Person.
            ResultSet rs = connection.getMetaData().getTables(null, null, null, new String[]
            {
                "TABLE"
            });

            DefaultListModel model = new DefaultListModel();

            while(rs.next())
            {
                String table = rs.getString("TABLE_SCHEM") + "." + rs.getString("TABLE_NAME");

                model.addElement(table);
            }

            // Replaces the TableListModel the panel installed in its constructor.
            chooser.tableList.setModel(model);

            d.add(chooser);
            d.setSize(400, 300);

            MainController.getInstance().centerWindow(d);

            d.setVisible(true);

        }
        catch(SQLException e)
        {
            ErrorReporter.reportException(e);
        }
    }

}
