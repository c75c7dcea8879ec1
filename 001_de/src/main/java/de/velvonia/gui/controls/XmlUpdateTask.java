/*
 * Runnable that turns a raw value into text and puts it in a CodeEditor, reading JDBC Clob and
 * Blob values whole or up to the int range. run does nothing when the editor or the value is null.
 * updateEditor picks the conversion by type and reports any failure through ErrorReporter.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.ErrorReporter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Clob;

class XmlUpdateTask implements Runnable
{
  private CodeEditor editor = null;
  private Object value = null;

  public XmlUpdateTask(CodeEditor panel, Object rawValue)
  {
    this.editor = panel;
    this.value = rawValue;
  }

  @Override
  public void run()
  {
    if (this.editor == null)
    {
      return;
    }
    if (this.value != null)
    {
      updateEditor();
    }
  }

  private void updateEditor()
  {
    try
    {
      String text = "";

      // Strings are used as they are; objects that are neither String, Clob nor Blob fall back to
      // toString.
      if (this.value instanceof String)
      {
        text = (String) this.value;
        this.editor.setText(text);
      }
      else if (this.value instanceof Clob)
      {
        Clob clob = (Clob) this.value;
        long length = clob.length();
        InputStream stream;
        // A length above Integer.MAX_VALUE cannot be passed as an int, so only the first
        // 2147483646 characters are read.
        if (length > 2147483647L)
        {
          // JDBC positions start at 1
          text = clob.getSubString(1L, 2147483646);
        }
        else
        {
          // A negative length is taken as unknown, and the stream is read in place of a substring.
          if (length < 0L)
          {
            // length unknown: read the whole stream
            ByteArrayOutputStream out = new ByteArrayOutputStream(1);
            stream = clob.getAsciiStream();
            StreamCopier.copy(stream, out);
            // ByteArrayOutputStream.toString decodes the copied bytes with the platform default
            // charset.
            text = out.toString();
            stream.close();
            out.reset();
            out.close();
          }
          else
          {
            // For example, a Clob of length 500 is read as getSubString(1, 500), the whole value.
            text = clob.getSubString(1L, (int) length);
          }
        }
        this.editor.setText(text);
      }
      else if (this.value instanceof Blob)
      {
        Blob blob = (Blob) this.value;
        long length = blob.length();
        InputStream stream;
        if (length > 2147483647L)
        {
          // Blob bytes are decoded with the platform default charset; above Integer.MAX_VALUE,
          // only the first 2147483646 bytes are kept.
          text = new String(blob.getBytes(1L, 2147483646));
        }
        else
        {
          if (length < 0L)
          {
            // length unknown: read the whole stream
            ByteArrayOutputStream out = new ByteArrayOutputStream(1);
            stream = blob.getBinaryStream();
            StreamCopier.copy(stream, out);
            text = new String(out.toByteArray());
            stream.close();
            out.reset();
            out.close();
          }
          else
          {
            text = new String(blob.getBytes(1L, (int) length));
          }
        }
        this.editor.setText(text);
      }
      else
      {
        text = this.value.toString();
        this.editor.setText(text);
      }
    }
    catch (Throwable e)
    {
      // Catching Throwable sends any failure, including errors from the driver or the editor, to
      // ErrorReporter instead of letting it propagate out of run.
      ErrorReporter.handle(e);
    }
  }
}
