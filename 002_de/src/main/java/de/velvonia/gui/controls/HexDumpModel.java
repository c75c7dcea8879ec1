/*
 * Table model that shows a byte buffer as a hex dump, with one column per byte and a last column
 * holding the row's printable characters. Mapping cells to offsets is left to the DumpDataSource,
 * which is also told about data changes. Edits through setValueAt write the buffer, are recorded
 * for undo and refresh both the hex and ASCII cells. loadStream replaces the buffer and clears the
 * undo history.
 */
package de.velvonia.gui.controls;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class HexDumpModel extends javax.swing.table.AbstractTableModel {

	/**
	 * <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = 1L;
    DumpDataSource source;
    ByteData buffer;
    int bytesPerRow;
    
    private javax.swing.undo.UndoManager undoManager;
    
    private String[] columnNames;
    /**
     * Scratch arrays reused by every getValueAt call for the ASCII column; their contents count
     * only up to the number of bytes just copied.
     */
    private byte[] rowBytes = new byte[16];
    private char[] asciiChars;
    /**
     * Prebuilt strings: byteLabels holds unpadded lowercase hex for 0 to 255, and nibbleLabels
     * holds "00" to "0f" for zero-padded display.
     */
    private String[] nibbleLabels;
    private String[] byteLabels;


	public HexDumpModel(DumpDataSource source) {
		this.source = source;

        buffer = new ByteData(16);
        bytesPerRow = 16;
        
        undoManager = new javax.swing.undo.UndoManager();
              
        columnNames = new String[17];
        
		for (int i = 0; i < 16; i++) {
			columnNames[i] = "+"+Integer.toHexString(i).toUpperCase();
		}
		
		columnNames[16] = "AsciiDump";
		
		asciiChars = new char[16];
		Arrays.fill(asciiChars, ' ');

		byteLabels = new String[256];

		for (int i = 0; i < byteLabels.length; i++) {
			byteLabels[i] = Integer.toHexString(i);
		}

		nibbleLabels = new String[16];

		for (int i=0; i < nibbleLabels.length; i++) {
			nibbleLabels[i] = "0"+Integer.toHexString(i);
		}
		
	}


	public int getDataLength() {
		return buffer.size();
	}

    public int getBytesPerRow() {
        return bytesPerRow;
    }

    public int getColumnCount() {
        return getBytesPerRow()+1;
    }
    
    public String getColumnName(int columnIndex) {
    	return columnNames[columnIndex];
    }

    public int getRowCount() {
        // Ceiling division: 33 bytes at 16 per row give 2 full rows plus 1 partial row, so 3.
        return (buffer.size()/bytesPerRow) + ((buffer.size() % bytesPerRow) > 0 ? 1 : 0);
    }
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (columnIndex == bytesPerRow) {//Ascii
			int byteCount = source.getOffsetAt(rowIndex, 0);
			
			// An offset of -1 marks a cell past the data, which is shown empty.
			if (byteCount == -1) {
				return "";
			}
			
			byteCount = buffer.copyTo(byteCount, rowBytes);
			
			for (int i = 0; i < byteCount; i++) {
				char ch = (char) rowBytes[i];
				
				// Bytes from 0x80 up are negative and cast to chars near FFFF, so they also fall
				// outside 0x20 to 0x7E and show as a dot.
				if (ch < 0x20 || ch > 0x7e) {
					ch = '.';
				}
				
				asciiChars[i] = ch;
			}
			
			return new String(asciiChars, 0, byteCount);
			
		} else {
			int byteCount = source.getOffsetAt(rowIndex, columnIndex);

			if (byteCount == -1) {
				return "";
			}
			
			int byteValue = (buffer.byteAt(byteCount) & 0xff);
			
			if (byteValue < 0x10 && source.isZeroPadded()) {
				return nibbleLabels[byteValue];
				
			} else {
				return byteLabels[byteValue];
			}
		}
		
	}

  public void loadStream(InputStream inStream) throws IOException {
		buffer = new ByteData(inStream);
		undoManager.discardAllEdits();
		fireTableDataChanged();
		source.fireDataChanged(0, buffer.size(), 0);
	}
	
    public void setValueAt(Object inValue, int rowIndex, int columnIndex) {
		// The edited text is parsed as hex and narrowed, so "ff" becomes byte -1. An unchanged
		// value returns early, so no empty undo step is recorded.
		byte newValue = (byte)Integer.parseInt((String)inValue, 16);
		int byteIndex = source.getOffsetAt(rowIndex, columnIndex);
		
		if (byteIndex > -1) {
			byte oldValue = buffer.byteAt(byteIndex);
			
			if (oldValue == newValue) {
				return;
			}
			
			buffer.setByte(byteIndex, newValue);
			undoManager.addEdit(new ByteEditUndoableEdit(this, byteIndex, oldValue, newValue));
			
			fireTableCellUpdated(rowIndex, columnIndex); //Hex-Dump
			fireTableCellUpdated(rowIndex, bytesPerRow); //Ascii-Dump
			
			source.fireDataChanged(byteIndex, 1, 1);
		}
	}

}
