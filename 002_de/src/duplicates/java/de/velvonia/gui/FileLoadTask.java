/*
 * Background worker that reads a file's text off the event thread. Then, in done on the Swing
 * event thread, it puts the text into the controller's editor and moves the caret to the start.
 */
package de.velvonia.gui;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.SwingWorker;

class FileLoadTask extends SwingWorker
{

    final File file;
    private StringBuffer content = new StringBuffer();
    final ScriptNavigatorController owner;

    FileLoadTask(ScriptNavigatorController owner, File f)
    {
        super();
        this.owner = owner;
        file = f;
    }

    @Override
    protected Object doInBackground()
    {
        try
        {
            FileReader in = new FileReader(this.file);
            try
            {
                char[] buffer = new char[owner.bufferSize];
                // One read call into a buffer of the controller's bufferSize (8192 chars), so the
                // editor gets at most that many characters.
                int chrs = in.read(buffer, 0, buffer.length);
                if (chrs != -1)
                {
                    this.content.append(buffer, 0, chrs);
                }
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException ioe)
        {
            // An error message replaces any text already read, and the editor shows the message
            // instead.
            this.content = new StringBuffer("Error occured reading file: ");
            content.append(ioe.toString());
        }
        return null;
    }

    @Override
    protected void done()
    {
        owner.editor.setText(content.toString());
        owner.editor.setCaretPosition(0);
    }
}
