package de.velvonia.gui;

import java.awt.Window;

import javax.swing.SwingUtilities;

import workbench.db.exporter.DataExporter;
import workbench.util.ax;

/**
 * Saves the rows of a result into a file. The user chooses the file and the
 * format (text, SQL, HTML, XML), then all rows are written.
 */
public class TableExporter
{
  private final workbench.f.i data;
  private final Window owner;

  public TableExporter(workbench.f.i data, Window owner)
  {
    this.data = data;
    this.owner = owner;
  }

  /**
   * Asks for the target file and writes the rows into it.
   *
   * @return the written file, null if the user cancelled
   * @throws Exception if writing fails
   */
  public ax export() throws Exception
  {
    workbench.gui.e.b.b dialog = new workbench.gui.e.b.b(this.owner);
    dialog.a(this.data.z(), this.data.g());

    // the file dialog is shown on the event thread
    boolean[] chosen = new boolean[1];
    if (SwingUtilities.isEventDispatchThread())
    {
      chosen[0] = dialog.o();
    }
    else
    {
      SwingUtilities.invokeAndWait(() -> chosen[0] = dialog.o());
    }
    if (!chosen[0])
    {
      return null;
    }

    DataExporter exporter = new DataExporter(this.data.g());
    dialog.a(exporter);
    ax file = new ax(dialog.m());
    exporter.writeStore(this.data, file);
    return file;
  }
}
