/*
 * Toolbar action that copies the owning ResultTablePanel's data as text through a new DataExporter
 * on each invocation, with headers unless withHeaders is changed.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import workbench.gui.a.dA;

final class CopyAction extends dA
{
  private final ResultTablePanel owner;
  /**
   * Starts true; same-package code or a subclass can clear it to copy without headers.
   */
  protected boolean withHeaders;

  public CopyAction(ResultTablePanel table)
  {
    this.owner = table;
    f("Copy");
    putValue("SmallIcon", IconManager.getIcon("page_copy.png"));
    this.withHeaders = true;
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
    // By default only selected rows are copied and the last flag is false; when b(e) is true, the
    // row flag becomes the opposite of d(e) and the last flag follows e(e).
    if (b(e))
    {
      onlySelectedRows = !d(e);
      onlySelected = e(e);
    }
    export.copyAsText(onlySelectedRows, this.withHeaders, onlySelected);
  }
}
