/*
 * Copies the owning ResultTablePanel's data as text, always with headers; the flag handling is the
 * same as CopyAction's, but there is no withHeaders switch.
 */
package de.velvonia.gui.controls;

import java.awt.event.ActionEvent;

import workbench.gui.a.dA;

class CopyTextAction extends dA
{
  private ResultTablePanel owner;

  CopyTextAction(ResultTablePanel table)
  {
    this.owner = table;
    f("Text");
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
    boolean onlySelectedRows = true;
    boolean onlySelected = false;
    // Without b(e), only selected rows are copied and the last flag stays false; otherwise d(e),
    // negated, and e(e) decide them.
    if (b(e))
    {
      onlySelectedRows = !d(e);
      onlySelected = e(e);
    }
    export.copyAsText(onlySelectedRows, true, onlySelected);
  }
}
