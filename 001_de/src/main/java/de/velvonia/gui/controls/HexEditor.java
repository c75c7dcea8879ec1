package de.velvonia.gui.controls;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * Hex editor: shows binary content as a hex dump with 16 bytes in each row,
 * the bytes as text in the last column and the offset of each row in the row
 * header.
 */
public class HexEditor extends JScrollPane {

	private static final long serialVersionUID = 1L;

	/** The hex dump of the content. */
	private final HexDumpTableModel model;

	/** The table showing the hex dump. */
	private final ResultTable table;

	/** Byte values below 0x10 are shown with a leading zero. */
	private final boolean zeroPadding = true;

	public HexEditor() {
		this.model = new HexDumpTableModel(this);
		this.table = new ResultTable(this.model);

		this.table.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		this.table.setCellSelectionEnabled(true);
		this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.table.getTableHeader().setReorderingAllowed(false);

		// two hex digits per byte column, the whole row in the ascii column
		FontMetrics fm = this.table.getFontMetrics(this.table.getFont());
		int charWidth = fm.charWidth('w');
		TableColumnModel columns = this.table.getColumnModel();
		int bytesPerRow = this.model.getBytesPerRow();
		for (int col = 0; col < bytesPerRow; col++) {
			columns.getColumn(col).setPreferredWidth(charWidth * 3);
		}
		columns.getColumn(bytesPerRow).setPreferredWidth(charWidth * (bytesPerRow + 2));

		setViewportView(this.table);
		setRowHeaderView(new RowHeaderList(this.table));
	}

	/**
	 * Shows the content read from the stream.
	 *
	 * @param in the content
	 * @throws IOException if reading the stream fails
	 */
	public void load(InputStream in) throws IOException {
		this.model.loadData(in);
	}

	/**
	 * Returns the position in the content of the byte shown in the cell.
	 *
	 * @return the offset, -1 if the cell shows no byte
	 */
	int getOffset(int row, int column) {
		int bytesPerRow = this.model.getBytesPerRow();
		if (row < 0 || column < 0 || column >= bytesPerRow) {
			return -1;
		}
		int offset = row * bytesPerRow + column;
		return offset < this.model.getDataLength() ? offset : -1;
	}

	/**
	 * Returns the cell showing the byte at the offset.
	 *
	 * @return the cell, x is its row and y its column
	 */
	Point getCellPosition(int offset) {
		int bytesPerRow = this.model.getBytesPerRow();
		return new Point(offset / bytesPerRow, offset % bytesPerRow);
	}

	boolean isZeroPadding() {
		return this.zeroPadding;
	}

	/**
	 * Selects the bytes from start to end and scrolls them into view.
	 */
	void select(int start, int end) {
		int length = this.model.getDataLength();
		if (start < 0 || start >= length) {
			return;
		}
		end = Math.min(Math.max(start, end), length - 1);
		Point first = getCellPosition(start);
		Point last = getCellPosition(end);
		this.table.changeSelection(first.x, first.y, false, false);
		this.table.changeSelection(last.x, last.y, false, true);
	}

	/**
	 * Brings the view up to date after bytes changed.
	 *
	 * @param offset the first changed byte
	 * @param length the number of changed bytes
	 * @param selectionLength the number of bytes to select from offset on,
	 *        0 to clear the selection and show the offset
	 */
	void updateSelection(int offset, int length, int selectionLength) {
		int dataLength = this.model.getDataLength();
		if (dataLength == 0 || offset >= dataLength) {
			this.table.clearSelection();
			return;
		}
		Point first = getCellPosition(offset);
		Point last = getCellPosition(Math.min(offset + Math.max(length, 1), dataLength) - 1);
		Rectangle changed = this.table.getCellRect(first.x, 0, true)
				.union(this.table.getCellRect(last.x, this.table.getColumnCount() - 1, true));
		this.table.repaint(changed);

		if (selectionLength > 0) {
			select(offset, offset + selectionLength - 1);
		} else {
			this.table.clearSelection();
			this.table.scrollRectToVisible(this.table.getCellRect(first.x, 0, true));
		}
	}
}
