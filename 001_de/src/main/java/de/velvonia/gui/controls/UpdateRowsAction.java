/*
 * Copies the owner table's data as SQL update text through DataExporter.copyAsSql with
 * ExportType.b and the flag true; UpdateStatementAction is the variant that passes false and
 * starts disabled.
 */
package de.velvonia.gui.controls;

import java.awt.event.ActionEvent;

import workbench.db.exporter.ExportType;
import workbench.gui.a.dA;

public class UpdateRowsAction extends dA
{
  private ResultTablePanel owner;

  public UpdateRowsAction(ResultTablePanel table)
  {
    this.owner = table;
    f("SQL Update");
  }

  public boolean a()
  {
    return true;
  }

  /**
   * Returns false here, while the other export actions in this package return true.
   */
  public boolean b()
  {
    return false;
  }

  public void a(ActionEvent e)
  {
    DataExporter export = new DataExporter(this.owner);
    boolean onlySelected = false;
    if (b(e)) {
      onlySelected = e(e);
    }
    export.copyAsSql(ExportType.b, true, onlySelected);
  }
}
