/*
 * Copies the owning table's data as SQL delete statements through DataExporter.copyAsSqlDelete
 * with the first flag true; DeleteStatementAction is the variant that passes false and starts
 * disabled.
 */
package de.velvonia.gui.controls;

import java.awt.event.ActionEvent;

import workbench.gui.a.dA;

public class DeleteRowsAction extends dA
{
  private ResultTablePanel owner;

  public DeleteRowsAction(ResultTablePanel table)
  {
    this.owner = table;
    f("SQL Delete");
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
    // Unless b(e) holds, onlySelected stays false.
    if (b(e)) {
      onlySelected = e(e);
    }
    export.copyAsSqlDelete(true, onlySelected);
  }
}
