package de.velvonia.gui.controls;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.swing.table.AbstractTableModel;
import javax.swing.undo.UndoManager;

/**
 * <p>
 * Table model for the hex editor.
 * </p>
 */
public class HexDumpTableModel extends AbstractTableModel {

	/** The serial version id */
	private static final long serialVersionUID = 1L;

	/** The actual hex editor component */
	HexEditor hexEditor;
	
	/** The cumulative data */
	ByteData data;
	
	/** Number of bytes shown in each row (16). */
	int bytesPerRow;
	
	/** temporary owned undo-manager */
	private UndoManager undoManager;
	
	/** columnNames hold the header texts. */
	private String[] columnNames;
	
	/** Buffer for the bytes of one row. */
	private byte[] rowBytes; {
		// Instance initializer. This single 16-byte row buffer is reused by every AsciiDump call
		// of getValueAt.
		rowBytes = new byte[16];
	}
	
	/** The AsciiDump value */
	private char[] asciiChars;
	
	/** Bytes glue together paded with "0" (between 0-15) */
	private String[] paddedHexCodes;
	
	/** Hex strings of the byte values (between 0-255) */
	private String[] hexCodes;
	
	
	/**
	 * Default Constructor
	 * @param hexEditor The hex editor component
	 */
	public HexDumpTableModel(HexEditor hexEditor) {
		
		this.hexEditor = hexEditor;
		
		// Replaced as a whole by loadData.
		this.data = new ByteData(16);
		
		// bytes per row
		this.bytesPerRow = 16;
		
		// init all undo stuff
		this.undoManager = new UndoManager();
		
		//  init the column headers
		this.columnNames = new String[this.bytesPerRow + 1];
        for (int i=0; i < this.bytesPerRow; i++) {
        	// The headers run "+0" to "+F" and give each column's offset within its row.
        	this.columnNames[i] = "+" 
        		+ Integer.toHexString(i).toUpperCase();
        }
        // The last column index equals bytesPerRow; getValueAt and the cell updates use that index
        // for the ASCII text.
        this.columnNames[this.bytesPerRow] = "AsciiDump";
      
        // AsciiDump value
        this.asciiChars = new char[16];
		Arrays.fill(this.asciiChars, ' ');
        
        // .. as described above
        this.hexCodes = new String[256];
        for (int i = 0; i < this.hexCodes.length; i++) {
        	// Lowercase, unpadded text indexed by the unsigned byte value, e.g. 10 gives "a" and
        	// 255 gives "ff".
        	this.hexCodes[i] = Integer.toHexString(i);
        }
        
        // .. as described above
        this.paddedHexCodes = new String[this.bytesPerRow];
        for (int i = 0; i < this.paddedHexCodes.length; i++) {
        	// Gives "00" to "0f", used for values below 16 when zero padding is on.
        	this.paddedHexCodes[i] = "0" + Integer.toHexString(i);
        }
        
        
	}
	
	/**
	 * Returns the number of bytes in the file
	 * @return the bytes count of data
	 */
	public int getDataLength() {
		return this.data.length();
	}

	
	/**
	 *  Returns the number of bytes per row.
	 *  
	 *  @return  the bytes by a row
	 */
	public int getBytesPerRow() {
		
		return this.bytesPerRow;
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return this.getBytesPerRow() + 1;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int intColumn) { 
		return this.columnNames[intColumn]; 
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		// Ceiling division: 33 bytes at 16 per row give 2 + 1 = 3 rows, while 32 bytes give
		// exactly 2.
		return  this.data.length() / this.bytesPerRow  
		  + (this.data.length() % this.bytesPerRow > 0 ? 1 : 0);
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int intRow, int intColumn) { 
		
		int index;
		int intNumReadBytes;
		
		if (intColumn == this.bytesPerRow) {
			
			// return the AsciiDump part from a complete row
			
			index = this.hexEditor.getOffset(intRow, 0);
			
			// An offset of -1 means no byte lies under this cell, so the cell shows an empty
			// string.
			if (index == -1) {
				return "";
			}
			
			// copyTo returns how many bytes it placed, fewer than 16 on a short last row, and only
			// that many chars are used.
			intNumReadBytes = this.data.copyTo(index, rowBytes);
			
			char ch;
			
			for (int i = 0; i < intNumReadBytes; i++) {
				// Casting a byte to char sign-extends it, so byte 0xE9 becomes char 0xFFE9, which
				// is above 126 and shows as '.'.
				ch = (char) this.rowBytes[i];
				if (ch < 32 || ch > 126)  {
					ch = '.';
				}
				
				this.asciiChars[i] = ch;
			}
			
			return new String(asciiChars, 0, intNumReadBytes);
			
		} else {
			
			index = hexEditor.getOffset(intRow, intColumn);
			
			if (index == -1) {
				return "";
			}
			
			// The mask turns the signed byte into 0..255 for indexing, e.g. -1 becomes 255 and
			// shows as "ff".
			final int b = (int)(this.data.byteAt(index) & 0xFF);
			if (b < 16 && hexEditor.isZeroPadding()) {
				
				return this.paddedHexCodes[b];
				
			} else {
				
				return this.hexCodes[b];
				
			}
			
		}
		
	}

	/**
	 * Fills in the data from input stream s and invokes the super
	 * {@link AbstractTableModel#fireTableDataChanged()} method.<br>
	 *
	 * Afterwards the underlying hex editor is updated starting at the
	 * first byte.
	 * 
	 * @throws IOException if reading the stream fails
	 */
	public void loadData(InputStream s) throws IOException {
		
		// Undo history is discarded because recorded edits hold offsets into the replaced data.
		this.data = new ByteData(s);
				
		// clear all undo items
		this.undoManager.discardAllEdits();
		
		fireTableDataChanged();
		
		// update the editor starting at the first byte
		hexEditor.updateSelection(0, this.data.length(), 0);
        
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#setValueAt(Object, int, int)
	 */
	public void setValueAt(Object value, int x, int y) {
		
		// The value must be a hex string, or parseInt throws NumberFormatException. The cast keeps
		// only the low 8 bits, so "1ff" stores 0xFF.
		byte newByteValue = (byte)Integer.parseInt((String)value, 16);

		// get absolute position 
		int offset = this.hexEditor.getOffset(x, y);

		// A cell with no byte under it writes nothing and records no edit.
		if (offset <= -1) {
			return;
		}

		byte oldByteValue = this.data.byteAt(offset);

		// we need no update
		if (oldByteValue == newByteValue) {
			// An unchanged byte records no edit, so the undo history holds no no-op entries.
			return;
		}

		// The byte is written here. Adding the edit only records it and does not run its redo.
		this.data.setByte(offset, newByteValue);
		
		// will be registered to the undo manager
		ByteEditUndoableEdit uEdit = new ByteEditUndoableEdit(this,
								offset, oldByteValue, newByteValue);
		
		// register edit to undoManager
		this.undoManager.addEdit(uEdit);
		
		// update the table
		fireTableCellUpdated(x, y);
		
		// .. AsciiDump
		fireTableCellUpdated(x, this.bytesPerRow);
		
		// update the hex editor
		this.hexEditor.updateSelection(offset, 1, 1);

	}
}
