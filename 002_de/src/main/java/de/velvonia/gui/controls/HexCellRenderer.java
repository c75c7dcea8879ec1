/*
 * Renders cells of the hex dump table and sets the background from the striping options. For the
 * last, ASCII, column it also works out which characters of the row fall inside the byte
 * selection. paintComponent fills the background, paints that span as a band one character wide
 * per byte, and draws the text with the view's rendering hints. The span lives in a field between
 * the two calls, so it belongs to the cell configured most recently.
 */
package de.velvonia.gui.controls;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Map;

import javax.swing.table.DefaultTableCellRenderer;

class HexCellRenderer extends DefaultTableCellRenderer {

	/**
	 * <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * x is the first and y the last selected character within the row; an x of -1 means nothing is
	 * highlighted.
	 */
	private java.awt.Point selection;
	
	final HexDumpView owner;
    private Map renderingHints;
	
	public HexCellRenderer(HexDumpView owner) {
		this.owner = owner;
        this.renderingHints = owner.getTextRenderingHints();
        this.selection = new java.awt.Point();
	}
	

	public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table, Object value, boolean isSelected, boolean isFocus, int rowIndex, int columnIndex) {
		super.getTableCellRendererComponent(table, value, isSelected, isFocus, rowIndex, columnIndex);
		selection.setLocation(-1,-1);

		if (columnIndex == table.getColumnCount()-1 && owner.displayOptions.isAsciiSelectionShown()) {
			int selectionStart = owner.getSelectionStart();
			int selectionEnd = owner.getSelectionEnd();
			
			// each row holds 16 bytes
			int lowerLimit = rowIndex * 16;
			int upperLimit = lowerLimit + 15;
			
			// Example: a selection of 20 to 40 on row 1 (bytes 16 to 31) gives characters 20-16=4
			// through 31-16=15.
			if (selectionStart <= upperLimit && selectionEnd >= lowerLimit) {
				int selectionLowerLimit = Math.max(selectionStart, lowerLimit)-lowerLimit;
				int selectionUpperLimit = Math.min(selectionEnd, upperLimit) - lowerLimit;
				
				selection.setLocation(selectionLowerLimit, selectionUpperLimit);
			}

			setBackground((owner.displayOptions.isRowStriped() && (rowIndex & 1) > 0) ? HexDumpView.STRIPE_COLOR : table.getBackground());
			
		} else if (!isSelected) {
			// XOR of row and column stripes gives a checkerboard; selected hex cells keep the
			// selection background set by the superclass.
			setBackground((owner.displayOptions.isRowStriped() && (rowIndex & 1) > 0) ^ (owner.displayOptions.isColumnStriped() && (columnIndex & 1) > 0) ? HexDumpView.STRIPE_COLOR : table.getBackground());
		}
		
		return this;
	}
	
	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0,0, getWidth(), getHeight());
		
		if (selection.x > -1) {
			FontMetrics fm = getFontMetrics(owner.getFont());
			int fontWidth = fm.charWidth('w');
			
			g.setColor(owner.displayOptions.getSelectionColor());			
			g.fillRect(getInsets().left + (selection.x * fontWidth), 0, 
					((selection.y-selection.x)+1) * fontWidth, owner.getRowHeight());
		}
		
		Graphics2D g2 = (Graphics2D)g;
		Map oldHints = null;
		
		if (renderingHints != null) {
			oldHints = g2.getRenderingHints();
			g2.addRenderingHints(renderingHints);
		}
		
		g.setColor(getForeground());
		int left = 2;
		String text = getText();
		
		// Single-character text, such as an unpadded value below 10, is shifted one character
		// width so it lines up with two-digit values.
		if (text.length() == 1) {
			FontMetrics fm = g.getFontMetrics();
			left += fm.charWidth('w');
		}
		
		g.drawString(text, left, 11);
		
		if (renderingHints != null) {
			g2.addRenderingHints(oldHints);
		}		
	}	
	
}
