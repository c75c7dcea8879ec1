/*
 * Event whose source is a DumpDataSource, holding a row number plus a start and an end row given
 * to the constructor.
 */
package de.velvonia.gui.controls;

import java.util.EventObject;

public class TableRangeEvent extends EventObject
{
    private static final long serialVersionUID = 1L;
    private int row;
    private int startRow;
    private int endRow;

    public TableRangeEvent( DumpDataSource dumpDataSource, int row, int startRow, int endRow
           ) {
        super( dumpDataSource );
        this.row = row;
        this.startRow = startRow;
        this.endRow = endRow;
    }

}
