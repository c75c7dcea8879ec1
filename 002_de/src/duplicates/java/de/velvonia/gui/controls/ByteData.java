package de.velvonia.gui.controls;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ByteData 
{
	private byte[] data;
	
	/**
	 * Open a byte array from the given input stream.
	 */
	public ByteData(InputStream input)
		throws IOException
	{
		// Read the whole input stream into memory.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		int bytesRead;
		// The 4096-byte array serves only as a read buffer here. It is replaced by the full stream
		// contents below.
		data = new byte[4096];
		// Loops until read reports -1 at end of stream. Every chunk read before that is appended.
		while((bytesRead = input.read(data, 0, data.length)) > -1)
			buffer.write(data, 0, bytesRead);
		
		// Represent the output stream as a byte array.
		data = buffer.toByteArray();
	}
	
	// Create a data array of the given size, with each byte initialized to 0.
	public ByteData(int size)
	{
		data = new byte[size];
	}

	// Return the byte at the given offset.
	public byte byteAt(int offset)
	{
		return data[offset];
	}

	// Set the byte at the given offset to the given byte.
	public void setByte(int offset, byte byteValue)
	{
		data[offset] = byteValue;
	}
		
	// Return the length of this byte array, in bytes.
	public int size()
	{
		return data.length;
	}

	// Copy data to the given destination, starting (in the source data array)
	// at the given offset and limited by the size of the destination array.
	// Return the number of bytes copied.
	public int copyTo(int offset, byte[] destination)
	{
		// A null destination returns -1 instead of a byte count.
		if(destination == null)
			return -1;
		// Copies whichever is smaller: the destination length or the bytes left after offset. For
		// example, size 10, offset 4 and a destination of 8 copy 6 bytes.
		int length = Math.min(destination.length, size() - offset);
		System.arraycopy(data, offset, destination, 0, length);
		return length;
	}
}
