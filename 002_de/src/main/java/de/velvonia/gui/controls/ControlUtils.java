package de.velvonia.gui.controls;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class ControlUtils 
{
	/**
	 * Must stay declared above menuShortcutKeyMask. Static fields initialize in textual order, so
	 * the mask would otherwise see a null toolkit.
	 */
	private static Toolkit toolkit = Toolkit.getDefaultToolkit();
	
	/** 
	 * Key for CTRL on Windows or CMD on Mac (copy, paste, etc.) 
	 */
	public static final int menuShortcutKeyMask =
	    toolkit.getMenuShortcutKeyMask();
	
	public static final Color translucentWhite =
		new Color(255,255,255,112);
	
	/**
	 * Maps modifier names to event masks, with control and ctrl as aliases. AWT defines
	 * BUTTON2_MASK equal to ALT_MASK and BUTTON3_MASK equal to META_MASK, hence the button
	 * entries.
	 */
	private static ModifierKey[] modifiers = {
		new ModifierKey("shift", InputEvent.SHIFT_MASK       ),
		new ModifierKey("control", InputEvent.CTRL_MASK),
		new ModifierKey("ctrl", InputEvent.CTRL_MASK),
		new ModifierKey("meta", menuShortcutKeyMask      ),
		new ModifierKey("alt", InputEvent.ALT_MASK       ),
		new ModifierKey("button1", InputEvent.BUTTON1_MASK), 
		new ModifierKey("button2", InputEvent.ALT_MASK),
		new ModifierKey("button3", InputEvent.META_MASK)
  	};

	/**
	 * Get the wrapper class for a primitive class.
	 * 
	 * @param primitiveType
	 *            primitive class type to get the wrapper class for
	 * @return corresponding wrapper class, String.class for String, or null
	 *         for any other non-primitive type
	 */
	public static Class toWrapperClass(Class primitiveType) 
	{
		// Non-primitive types other than String return null, and so does an unlisted primitive.
		if(primitiveType.isPrimitive()) 
		{
			if(primitiveType == Boolean.TYPE)
				return Boolean.class;
			if(primitiveType == Float.TYPE)
				return Float.class;
			if(primitiveType == Integer.TYPE)
				return Integer.class;
			if(primitiveType == Short.TYPE)
				return Short.class;
			if(primitiveType == Long.TYPE)
				return Long.class;
			if(primitiveType == Double.TYPE)
				return Double.class;
			if(primitiveType == Character.TYPE)
				return Character.class;
			if(primitiveType == Byte.TYPE)
				return Byte.class;
			if(primitiveType == Void.TYPE)
				return Void.class;
		} 
		else if(primitiveType == String.class)
			return String.class;
			
		return null;
  }

	/**
	 * Copy one stream to another. Note that this method synchronizes
	 * the two streams.
	 * 
	 * @param	inStream  	The source stream.
	 * @param	outStream	The destination stream.
	 * 
	 * @exception	IOException	A stream read or write failed. 
	 */
	public static void copyStream(InputStream inStream,
	                              OutputStream outStream) throws IOException
	{
		// Locks the input first, then the output, and holds both for the whole copy. Other threads
		// synchronizing on either stream wait until end of input.
		synchronized(inStream) 
		{
			synchronized(outStream) 
			{
				byte[] buffer = new byte[256];
						
				while(true) 
				{
					int bytesRead = inStream.read(buffer);
					// The output is neither flushed nor closed here; that is left to the caller.
					if(bytesRead == -1)			// End of stream
						break;
					
					outStream.write(buffer,0,bytesRead);
				}
			}
		}
	}

}
