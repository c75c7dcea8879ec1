/*
 * Builds the database-diagrams tree node for one server connection and loads its diagram list. The
 * first expansion opens a separate JDBC connection and uses metadata to check for the diagram
 * table. If the table is missing, it offers to create it, then hands the loading to a background
 * DiagramLoader2 that fills treeNode. addDiagram inserts a name-only row and appends a node, and
 * refresh clears the children so the whole check runs again. The opened flag and connection3 are
 * the state these methods share, and addDiagram needs connection3 to have been opened by
 * createComponent first.
 */
package de.velvonia.gui.dbdiagrams;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.CacheView;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Session;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.tree.DefaultMutableTreeNode;

public final class DatabaseDiagramsNode extends CacheView
{
   private Connection connection3;

   /**
    * Read once when the class loads, from settings key diagrams.tablename with default
    * CMSYSDIAGRAMS; it may be given as "schema.table". It is package-visible and static because
    * DiagramLoader2 reads it directly.
    */
   static String tableName = MainController.getInstance()
         .getSettings().getProperty("diagrams.tablename", "CMSYSDIAGRAMS");

   /**
    * Set when the product name contains "microsoft sql server" and never reset here; it picks
    * VARCHAR(MAX) rather than LONGVARCHAR for the Definition column.
    */
   private boolean sqlServer = false;

   public DatabaseDiagramsNode()
   {
      treeNode = new DiagramFolderNode();
      treeNode.setUserObject(this);
   }

   @Override
   public JComponent createComponent(CacheTreeNode node)
   {
      // Only the first call, or the first after refresh, touches the database; later calls just
      // return null.
      if (!opened)
      {
         try
         {
            // Opens its own connection from the metadata cache for the inherited connection's
            // server and suffix; suffix is also passed as the catalog to getTables below.
            connection3 = MainController.getInstance().getMetadataCache().openConnection(connection.getServer(), suffix);
            final DatabaseMetaData dmd = connection3.getMetaData();
            if (dmd.getDatabaseProductName().toLowerCase().contains("microsoft sql server"))
            {
               sqlServer = true;
            }

            String tableNamex = tableName;
            String sname = "SQLUser";

            // Example: "DIAG.CMSYSDIAGRAMS" gives sname "DIAG" and tableNamex "CMSYSDIAGRAMS"; an
            // unqualified name keeps sname "SQLUser", and parts after a second dot are ignored.
            if (tableNamex.contains("."))
            {
               final String[] table = tableNamex.split("\\.");
               sname = table[0];
               tableNamex = table[1];
            }

            // A null schema lets getTables match the table in any schema, so the default SQLUser
            // imposes no schema filter; any other name restricts the lookup.
            String schema;
            if (sname.equals("SQLUser"))
               schema = null;
            else
               schema = sname;

            final ResultSet rs = dmd.getTables(suffix, schema, tableNamex,
                  new String[] { "TABLE" });
            // Only whether at least one row matches is used; getTables treats the name as a
            // pattern, so "_" and "%" in it act as wildcards.
            final boolean found = rs.next();

            if (!found)
            {
               final int select = JOptionPane.showConfirmDialog(
                     MainController.getInstance().getWindow(),
                     "Need to be create a database object to manage diagrams in this database\nContinue?",
                     "Create database object?", JOptionPane.YES_NO_OPTION,
                     JOptionPane.QUESTION_MESSAGE);
               // Declining returns with opened still false, so the next expansion asks again.
               if (select != JOptionPane.YES_OPTION)// no
                  return null;

               String s;
               // Every branch creates the same two columns, Name VARCHAR(128) not null plus
               // Definition; only Definition's type and the schema prefix (added when sname is not
               // SQLUser) differ.
               if (sqlServer)
               {
                  if (sname.equals("SQLUser"))
                     s = "CREATE TABLE "
                           + tableNamex
                           + " (Name VARCHAR(128) not null, Definition VARCHAR(MAX))";
                  else
                     s = "CREATE TABLE "
                           + sname
                           + "."
                           + tableNamex
                           + " (Name VARCHAR(128) not null, Definition VARCHAR(MAX))";
               }
               else
               {
                  if (sname.equals("SQLUser"))
                     s = "CREATE TABLE "
                           + tableNamex
                           + " (Name VARCHAR(128) not null, Definition LONGVARCHAR)";
                  else
                     s = "CREATE TABLE "
                           + sname
                           + "."
                           + tableNamex
                           + " (Name VARCHAR(128) not null, Definition LONGVARCHAR)";
               }

               final Statement st = connection3.createStatement();
               st.execute(s);
            }

            // Set before the loader runs, so a failure inside the loader does not let a later
            // expansion retry; refresh is the way to reload.
            opened = true;

            // placeholder node exists while loading is
            // executed in the background
            treeNode.add(new DbDiagramFolderNode("loading..."));
            // The placeholder added just above must stay child 0, because the loader's done()
            // removes index 0.
            final SwingWorker sw = new DiagramLoader2(this, connection3);
            MainController.getInstance().getExecutor().submit(sw);
         }
         catch (final Exception e)
         {
            ErrorReporter.report(e);
         }
      }

      // The node supplies no component; its content is the child tree nodes.
      return null;
   }

   @Override
   public void addNode(DefaultMutableTreeNode node)
   {
      // The cast requires the node to be a CacheTreeNode; otherwise a ClassCastException is thrown
      // before any loading.
      createComponent((CacheTreeNode) node);
   }

   @Override
   public void removeSession(Session session)
   {
   }

   @Override
   public String toString()
   {
      return "Database Diagrams";
   }

   public void addDiagram()
   {
      // Cancelling the dialog yields null and aborts; an empty name is still inserted.
      final String name = JOptionPane.showInputDialog(MainController
            .getInstance().getWindow(), "Please insert diagram name");
      if (name == null)
         return;

      // Only Name is written, so the new row's Definition stays unset by this insert.
      final String s = "INSERT INTO " + tableName + " (Name) VALUES (?)";
      try
      {
         // Needs connection3 from a successful createComponent; if it is still null the
         // NullPointerException is caught and reported like any SQL error.
         final PreparedStatement st = connection3.prepareStatement(s);
         st.setString(1, name);
         st.execute();
      }
      catch (final Exception e)
      {
         ErrorReporter.report(e);
         return;
      }

      // The tree node is created only after the insert succeeded, and the navigator is notified so
      // the tree redraws the new child.
      final DbDiagramNode node = new DbDiagramNode(name);
      node.setEditorText(connection, suffix);
      treeNode.add(node.getContext());
      MainController.getInstance().navigator.nodeStructureChanged2(treeNode);
   }

   @Override
   public void refresh()
   {
      // Clearing opened and the children first makes createComponent repeat the table check, open
      // a new connection3 and reload from scratch.
      opened = false;
      treeNode.removeAllChildren();
      createComponent(null);
   }
}
