package de.velvonia.gui.controls;

import java.awt.Point;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * <p>
 * UndoableEdit class representing a single byte (octet) replacement.</p>
 */
class ByteEditUndoableEdit extends AbstractUndoableEdit {
		
	/** serial version id */
	private static final long serialVersionUID = 1L;
	
	/** The edit position */
	private int offset;
	
	/** the old value */
	private byte oldValue;
	
	/** the new value */
	private byte newValue;

	/** The owning table model */
	final HexDumpTableModel model;
	
	/** For this type of undoable event writable properties defining
	 * the edit even are needed only. */
	public ByteEditUndoableEdit(HexDumpTableModel model,
			int offset, byte oldValue, byte newValue) {
		
		// Stores the offset and both byte values; undo writes oldValue back and redo writes
		// newValue.
		super();
		
		this.model = model;
		
		this.offset = offset;
		this.oldValue = oldValue;
		this.newValue = newValue;
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.undo.AbstractUndoableEdit#undo()
	 */
	public void undo() {
		
		// super.undo() runs first so AbstractUndoableEdit rejects an undo that is not currently
		// allowed before any byte is touched.
		super.undo();
		
		// check boundary
		if (this.model.getDataLength() < this.offset) {
			throw new CannotUndoException();
		}

		// restore the old value
		this.applyValue(this.offset, this.oldValue);
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.undo.AbstractUndoableEdit#redo()
	 */
	public void redo() {
	
		super.redo();
		
		// check boundary
		if ( this.model.getDataLength() < this.offset) {
			throw new CannotRedoException();
		}
		
		// re-set the given value 
		this.applyValue(this.offset, this.newValue);
		
	}

	/**
	 * Updates the editor and the table.
	 *
	 * @param offset the position of the byte
	 * @param newValue The new assigned value
	 */
	private void applyValue(final int offset, byte newValue) {

		// Apply the new data to underlying ByteData
		this.model.hexEditor.select(offset, offset);
		// Writes straight to the data instead of going through setValueAt, so undoing or redoing
		// never registers a new edit.
		this.model.data.setByte(offset, newValue);
		
		// update the table components table edits
		java.awt.Point p = this.model.hexEditor.getCellPosition(offset);
		
		// p.x is passed as the row and p.y as the column, the same way setValueAt receives x and
		// y.
		this.model.fireTableCellUpdated(p.x, p.y);
		
		// .. AsciiDump
		this.model.fireTableCellUpdated(p.x, this.model.bytesPerRow);
		
		// update the hex editor
		this.model.hexEditor.updateSelection(offset, 1, 1);
		
	}
}
