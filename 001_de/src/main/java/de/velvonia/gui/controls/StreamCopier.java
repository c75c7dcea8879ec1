package de.velvonia.gui.controls;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Internal used helper class with static methods for handling binary streams.
 *
 */
final class StreamCopier {

    /**
     * Copy the stream data from the input stream to the output stream. 
     * The streams are locked before proceeding.<br>
     * Note: This method does not close any stream!
     * @param in the stream where to read from
     * @param out the stream where to write to
     * @throws IOException if any of the stream access raises an exception
     */
    public static void copy(InputStream in, OutputStream out)
        throws IOException
    {
        // Both streams stay locked for the whole copy, in first and then out; neither stream is
        // closed.
        synchronized(in) {
            synchronized(out) {
                byte[] buffer = new byte[256];
                while(true) {
                    // read may return fewer than 256 bytes, so only bytesRead bytes are written,
                    // and -1 ends the loop.
                    int bytesRead = in.read(buffer);
                    if (bytesRead == -1) break;
                    out.write(buffer, 0,  bytesRead);
                }
            }
        }
    }

}
