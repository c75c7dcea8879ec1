/*
 * Runs the same export as DeleteInsertRowsAction, except that the first copyAsSqlDeleteInsert flag
 * is false; the action is created disabled, so it needs setEnabled(true) before it can fire.
 */
package de.velvonia.gui.controls;

import java.awt.event.ActionEvent;

import workbench.gui.a.dA;

final class DeleteInsertStatementAction extends dA
{
  private ResultTablePanel owner;

  public DeleteInsertStatementAction(ResultTablePanel table)
  {
    this.owner = table;
    // The escaped backslash appears as a single backslash in the label.
    f("SQL Delete\\Insert");
    setEnabled(false);
  }

  public boolean a()
  {
    return true;
  }

  public boolean b()
  {
    return true;
  }

  public void a(ActionEvent e)
  {
    DataExporter export = new DataExporter(this.owner);
    boolean onlySelected = false;
    if (b(e)) {
      onlySelected = e(e);
    }
    export.copyAsSqlDeleteInsert(false, onlySelected);
  }
}
