/*
 * Background worker that reads every NAME from the diagram table over the given connection and
 * appends one DbDiagramNode per row to the owner's tree node while updating a progress dialog.
 * When it ends, done() runs on the event thread: it clears the cache's busy flag, closes the
 * dialog, removes the "loading..." placeholder at index 0 and tells the navigator the structure
 * changed.
 */
package de.velvonia.gui.dbdiagrams;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.ProgressMonitor;
import javax.swing.SwingWorker;
import javax.swing.tree.DefaultMutableTreeNode;

class DiagramLoader2 extends SwingWorker
{
   private final ProgressMonitor progressMonitor;
   private DatabaseDiagramsNode owner = null;
   private Connection connection;

   public DiagramLoader2(DatabaseDiagramsNode owner, Connection c)
   {
      this.owner = owner;
      this.connection = c;
      // Progress counts rows, one per step, against a fixed maximum of 1000.
      progressMonitor = new ProgressMonitor(MainController.getInstance()
            .getWindow(), "Loading diagram meta data", "start", 0, 1000);
   }

   @Override
   protected Object doInBackground()
   {
      try
      {
         // loading meta data
         final Statement st = connection.createStatement();
         final ResultSet rs = st.executeQuery("SELECT NAME FROM "
               + DatabaseDiagramsNode.tableName);

         int i = 1;

         // Stops at the last row or as soon as either the worker or the progress dialog has been
         // cancelled.
         while (rs.next() && !isCancelled() && !progressMonitor.isCanceled())
         {
            final String name = rs.getString("NAME");

            final DbDiagramNode node = new DbDiagramNode(name);
            // Each node gets the owner's inherited connection and suffix, not the connection used
            // for this query.
            node.setEditorText(owner.connection, owner.suffix);
            owner.treeNode.add(node.getContext());
            progressMonitor.setNote(node.toString());
            progressMonitor.setProgress(i++);

            if (isCancelled())
               progressMonitor.close();

            // Cancelling the dialog cancels the worker, so the loop condition ends reading on its
            // next check.
            if (progressMonitor.isCanceled())
               cancel(true);
         }
      }
      catch (final Exception e)
      {
         ErrorReporter.report(e);
      }

      return null;
   }

   @Override
   protected void done()
   {
      MainController.getInstance().getMetadataCache().setBusy(false);
      progressMonitor.close();
      // Diagram nodes were appended after the placeholder, so index 0 is still the placeholder
      // here.
      owner.treeNode.remove(0); // fake 'loading'
      MainController.getInstance().navigator.nodeStructureChanged2((DefaultMutableTreeNode) owner.treeNode);
   }
}
