/*
 * Monitor item behind the Db Diagrams folder of a namespace. Its first createView opens a
 * connection, makes sure the CMSYSDIAGRAMS table exists, asking before creating it, then adds a
 * loading placeholder and leaves listing the saved diagrams to a LoadDiagramListWorker. addDiagram
 * inserts a new row and tree node, and onClose clears the children and resets active so the folder
 * reloads.
 */
package de.velvonia.gui.dbdiagrams;

import de.velvonia.gui.AbstractMonitorItem;
import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public final class DiagramRootNode extends AbstractMonitorItem
{

    private Connection connection;

    public DiagramRootNode()
    {
        treeNode = new DiagramsFolderNode();
        treeNode.setUserObject(this);
    }

    @Override
    public JComponent createView(CacheTreeNode item)
    {
        // The active flag makes loading run once until onClose resets it; both return paths give
        // null, as this item has no panel of its own.
        if(!active)
        {
            try
            {
                connection = MainController.getInstance().getServiceConnector()
                        .openConnection(serverNode.getServer(), this.namespace);

                // Looks for CMSYSDIAGRAMS in schema SQLUser with the namespace as catalog; no row
                // means the table is missing.
                ResultSet rs = connection.getMetaData().getTables(this.namespace, "SQLUser", "CMSYSDIAGRAMS",
                        new String[]
                        {
                            "TABLE"
                        });

                if(!rs.next())
                {
                    // Only an explicit No aborts; closing the dialog returns CLOSED_OPTION and the
                    // table is created.
                    if(JOptionPane.showConfirmDialog(MainController.getInstance().getFrame(), "Create required objects to manage diagrams in this namespace?", "Create Objects?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION)
                    {
                        return null;
                    }

                    connection.createStatement().execute("CREATE TABLE CMSYSDIAGRAMS (Name VARCHAR(128) not null, Definition LONGVARCHAR)");
                }

                active = true;

                treeNode.add(new DiagramMenuNode("loading..."));

                MainController.getInstance().getServiceConnector().setBusy(true);

                LoadDiagramListWorker worker = new LoadDiagramListWorker(this, connection);
                MainController.getInstance().getExecutor().submit(worker);
            }
            catch(Exception ex)
            {
                ErrorReporter.reportException(ex);
            }

        }
        return null;
    }

    @Override
    public void onNodeChanged(DefaultMutableTreeNode node)
    {
        // Selecting the folder node starts loading through createView.
        createView((CacheTreeNode) node);
    }

    @Override
    public void onOpen()
    {}

    @Override
    public String toString()
    {
        return "Database Diagrams";
    }

    public void addDiagram()
    {
        String name = JOptionPane.showInputDialog(MainController.getInstance().getFrame(), "Please insert diagram name");

        // Cancelling the input dialog gives null and adds nothing; an empty name is still
        // inserted.
        if(name == null)
        {
            return;
        }

        String query = "INSERT INTO CMSYSDIAGRAMS (Name) VALUES (?)";

        try
        {
            PreparedStatement ps = connection.prepareStatement(query);
            ps.setString(1, name);
            ps.execute();
        }
        catch(Exception ex)
        {
            ErrorReporter.reportException(ex);
        }

        // The tree node is added even when the insert threw and was reported.
        DiagramNode node = new DiagramNode(name);
        node.attachToServer(serverNode, this.namespace);

        treeNode.add(node.getTreeNode());
        MainController.getInstance().treeManager.reloadNode((DefaultMutableTreeNode) treeNode);
    }

    @Override
    public void onClose()
    {
        active = false;
        treeNode.removeAllChildren();
        // Because active was just reset, this call reconnects and reloads the list at once.
        createView((CacheTreeNode) null);
    }

}
