/*
 * Draws one vertical line in the table's grid colour inside a 2-pixel right inset; with x 0 and
 * width 40 the line lands at 38.
 */
package de.velvonia.gui.controls;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

class GridLineBorder extends EmptyBorder{
	private static final long serialVersionUID = 1L;
	final RowHeaderList owner;
	public GridLineBorder(RowHeaderList owner){
		super(0,0,0,2);
		this.owner = owner;
	}	

	@Override
	public void paintBorder(Component component, Graphics g, int x, int y, int width, int height){
		int edge = (x + width) - right;
		g.setColor(owner.table.getGridColor());
		g.drawLine( edge, y, edge, y + height );
	}
}
