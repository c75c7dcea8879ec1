/*
 * Records one byte change in a hex dump model so Swing's undo machinery can reverse or reapply it.
 * Undo and redo first let the base class check and flip its done state. They then write the old or
 * new byte back through the model's buffer, move the selection to that offset and fire change
 * events for the table and the data source.
 */
package de.velvonia.gui.controls;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

class ByteEditUndoableEdit extends javax.swing.undo.AbstractUndoableEdit {

	/**
	 * <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = 1L;
	
	final HexDumpModel owner;
	
	private int offset;
	private byte oldValue;
	private byte newValue;

	public ByteEditUndoableEdit(HexDumpModel model, int offset, byte oldValue, byte newValue) {
		this.owner = model;
		this.offset = offset;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}
	
	public void undo() {
		super.undo();

		if (owner.getDataLength() < offset) {
			throw new CannotUndoException();
		}

		applyByte(offset, oldValue);
	}


	public void redo() {
		super.redo();

		if (owner.getDataLength() < offset) {
			throw new CannotRedoException();
		}

		applyByte(offset, newValue);
	}

	
	/**
	 * Shared by undo and redo. The point's x is used as the row and y as the column, and the ASCII
	 * column is the one at index bytesPerRow.
	 */
	private void applyByte(int offset, byte changeValue) {
		owner.source.setSelection(offset, offset);
		owner.buffer.setByte(offset, changeValue);

		java.awt.Point currentRowColumn = owner.source.getCellForOffset(offset);
		
		owner.fireTableCellUpdated(currentRowColumn.x, currentRowColumn.y);	// Hex-Dump
		owner.fireTableCellUpdated(currentRowColumn.x, owner.bytesPerRow);	// Ascii-Dump
		
		owner.source.fireDataChanged(offset, 1, 1);
	}

}
