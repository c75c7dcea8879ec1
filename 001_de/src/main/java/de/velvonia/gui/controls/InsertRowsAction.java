/*
 * Copies the owner table's data as SQL insert statements through DataExporter.copyAsSqlInsert with
 * the first flag true; InsertStatementAction passes false and starts disabled.
 */
package de.velvonia.gui.controls;

import java.awt.event.ActionEvent;

import workbench.gui.a.dA;

public class InsertRowsAction extends dA
{
  private ResultTablePanel owner;

  public InsertRowsAction(ResultTablePanel table)
  {
    this.owner = table;
    f("SQL Insert");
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
    // The selection flag comes from e(e) only when b(e) is true.
    if (b(e)) {
      onlySelected = e(e);
    }
    export.copyAsSqlInsert(true, onlySelected);
  }
}
