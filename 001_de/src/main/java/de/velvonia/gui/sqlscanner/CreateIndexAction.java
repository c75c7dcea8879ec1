/*
 * Menu action on a missing-index node that builds a CREATE INDEX statement for the node's table
 * and column, shows it for confirmation, and runs it on the JDBC connection stored as the node's
 * user object.
 */
package de.velvonia.gui.sqlscanner;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;

import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class CreateIndexAction extends AbstractAction {
  final MissingIndexNode owner;

  CreateIndexAction(MissingIndexNode missingIndexNode, String actionName) {
    super(actionName);
    this.owner = missingIndexNode;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    try {
      // Example: table ORDERS with column CUST_ID gives CREATE INDEX IX_ORDERS_CUST_ID_CM ON
      // ORDERS (CUST_ID).
      String stmt =
        "CREATE INDEX IX_" + owner.column.getTable().getName() + "_" + owner.column.getColumnName()
          + "_CM ON " + owner.column.getTable().getName() + " (" + owner.column.getColumnName() + ")";
      // Nothing runs unless the user answers Yes; closing the dialog counts as a refusal.
      if (JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(MainController.getInstance().getWindow(), stmt,
        "create this index?", JOptionPane.YES_NO_OPTION)) {
        return;
      }
      ((Connection)owner.getUserObject()).createStatement().executeUpdate(stmt);
    } catch (SQLException ex) {
      ErrorReporter.report(ex);
    }
  }
}
