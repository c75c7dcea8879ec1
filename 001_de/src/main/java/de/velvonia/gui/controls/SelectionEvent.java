/*
 * Event object with a HexEditor as its source, carrying a start row, an end row and a row count;
 * it is the type passed to SelectionListener2.selectionChanged.
 */
package de.velvonia.gui.controls;

import java.util.EventObject;

public class SelectionEvent extends EventObject
{
  private static final long serialVersionUID = 1L;
  /**
   * The three values are stored as given, without range checks.
   */
  private int startRow;
  private int endRow;
  private int rowCount;

  public SelectionEvent(HexEditor source, int startRow, int endRow, int rowCount)
  {
    super(source);
    this.startRow = startRow;
    this.endRow = endRow;
    this.rowCount = rowCount;
  }
}
