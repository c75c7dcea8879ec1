/*
 * Runs the same export as UpdateRowsAction but passes false as copyAsSql's flag; it is constructed
 * disabled, so it does nothing from the UI until setEnabled(true) is called.
 */
package de.velvonia.gui.controls;

import java.awt.event.ActionEvent;

import workbench.db.exporter.ExportType;
import workbench.gui.a.dA;

final class UpdateStatementAction extends dA
{
  private ResultTablePanel owner;

  public UpdateStatementAction(ResultTablePanel table)
  {
    this.owner = table;
    f("SQL Update");
    setEnabled(false);
  }

  public boolean a()
  {
    return true;
  }

  public boolean b()
  {
    return false;
  }

  public void a(ActionEvent e)
  {
    DataExporter export = new DataExporter(this.owner);
    boolean onlySelected = false;
    // onlySelected stays false unless b(e) is true, in which case e(e) sets it.
    if (b(e)) {
      onlySelected = e(e);
    }
    export.copyAsSql(ExportType.b, false, onlySelected);
  }
}
