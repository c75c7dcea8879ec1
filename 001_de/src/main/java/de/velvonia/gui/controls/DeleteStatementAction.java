/*
 * Mirrors DeleteRowsAction but passes false as copyAsSqlDelete's first flag, and is disabled when
 * constructed, so it stays inert until setEnabled(true) is called on it.
 */
package de.velvonia.gui.controls;

import java.awt.event.ActionEvent;

import workbench.gui.a.dA;

final class DeleteStatementAction extends dA
{
  private ResultTablePanel owner;

  public DeleteStatementAction(ResultTablePanel table)
  {
    this.owner = table;
    f("SQL Delete");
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
    // The event decides the selection flag only when b(e) is true.
    if (b(e)) {
      onlySelected = e(e);
    }
    export.copyAsSqlDelete(false, onlySelected);
  }
}
