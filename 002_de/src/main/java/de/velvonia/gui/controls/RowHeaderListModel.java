/*
 * List model whose entries are hex offsets of 16-byte rows.
 */
package de.velvonia.gui.controls;

import javax.swing.AbstractListModel;

class RowHeaderListModel extends AbstractListModel {


    private static final long serialVersionUID = 1L;
    
    private int rowCount;

    @Override
    public Object getElementAt( int pos )
    {
        // Entry 3 gives 3*16 = 48, labelled "0x30".
        return "0x" + Integer.toHexString( pos * 16 );
    }

    @Override
    public int getSize()
    {
        return rowCount;
    }

    public void setRowCount( int rowCount )
    {
        int old = this.rowCount;
        this.rowCount = rowCount;
        // Only the changed tail is announced. Going from 4 to 6 adds 4..5, and going from 6 to 4
        // removes 4..5.
        int diff = this.rowCount - old;
        if (diff > 0) {
            fireIntervalAdded( this, old, this.rowCount - 1 );
        } else if (diff < 0) {
            fireIntervalRemoved( this, this.rowCount, old - 1 );
        }
    }

}
