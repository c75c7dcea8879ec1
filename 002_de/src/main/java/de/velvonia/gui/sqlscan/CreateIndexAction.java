/*
 * Popup action on a missing-index node that builds a CREATE INDEX statement for the node's table
 * and column, asks the user to confirm it, and runs it over the node's JDBC connection.
 */
package de.velvonia.gui.sqlscan;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;

import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class CreateIndexAction extends AbstractAction {
  final MissingIndexNode node;

  CreateIndexAction(MissingIndexNode missingIndexNode, String caption) {
    super(caption);
    this.node = missingIndexNode;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    try {
      // Example: table ORDERS and column CUST_ID give "CREATE INDEX IX_ORDERS_CUST_ID_CM ON ORDERS
      // (CUST_ID)".
      String ddl = "CREATE INDEX IX_" + node.indexInfo.getTable().getName() + "_"
          + node.indexInfo.getColumnName() + "_CM ON " + node.indexInfo.getTable().getName() + " ("
          + node.indexInfo.getColumnName() + ")";
      //show ddl-statement and ask for confirmation
      int response = JOptionPane.showConfirmDialog(MainController
          .getInstance().getFrame(), ddl, "create this index?",
          JOptionPane.YES_NO_OPTION);
      // Any answer other than Yes, including closing the dialog, leaves the database untouched.
      if (response != JOptionPane.YES_OPTION) {
        return; //cancel silently
      }

      // The node's user object must be a Connection for the statement to run.
      Connection connection = (Connection) node.getUserObject();
      Statement stmt = connection.createStatement();
      stmt.executeUpdate(ddl);
    } catch (SQLException ex) {
      ErrorReporter.reportException(ex);
    }
  }
}
