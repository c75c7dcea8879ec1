/*
 * Holds a byte array that is either sized up front or filled from a whole stream, and then read,
 * copied out in chunks or patched byte by byte. Positions are zero-based indices into that array.
 */
package de.velvonia.gui.controls;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class ByteData {
	private byte[] data;
	
	public ByteData(int size) {
		data = new byte[size];
	}
	
	public ByteData(InputStream data) throws IOException {
		super();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int bytesRead = 0;
		// The field serves as a 4096-byte read buffer until the array built from the whole stream
		// replaces it at the end.
		this.data = new byte[4096];
		while ((bytesRead = data.read(this.data, 0, this.data.length)) > -1) {
			b.write(this.data, 0, bytesRead);
		}
		this.data = b.toByteArray();
	}

	public byte byteAt(int pos) {
		return data[pos];
	}

	public int length() {
		return data.length;
	}

	public int size() {
		return length();
	}

	public int copyTo(int pos, byte[] buffer) {
		if (buffer == null) {
			return -1;
		}
			
		int len = Math.min(buffer.length, length() - pos);
		System.arraycopy(this.data, pos, buffer, 0, len);
		return len;
	}

	public void setByte(int pos, byte value) {
		data[pos] = value;
	}
}
