/*
 * Empty border that reserves two pixels on the right and draws a vertical line there in the
 * table's grid colour.
 */
package de.velvonia.gui.controls;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

class RowHeaderBorder extends EmptyBorder {

    private static final long serialVersionUID = 1L;
    final RowHeaderList list;

    public RowHeaderBorder( RowHeaderList list ) {
        super( 0, 0, 0, 2 );
        this.list = list;
    }

    @Override
    public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
    {
        // draw the right edge of our border
        int right = x + width - this.right;
        g.setColor( list.table.getGridColor() );
        g.drawLine( right, y, right, y + height );
    }

}
