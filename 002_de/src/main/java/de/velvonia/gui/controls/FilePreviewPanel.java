/*
 * Preview accessory for a JFileChooser. When placed in the component tree it walks up its parents
 * to the first JFileChooser and listens for selected-file changes; removeNotify unregisters that
 * listener again. On each change, updatePreview shows a scaled image for gif, jpg, jpeg or png
 * files, the start of the file as read-only SQL-highlighted text for any other readable file, and
 * an empty panel otherwise. It swaps the scroll pane's view only when the component differs.
 */
package de.velvonia.gui.controls;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
 * Accessory, das fuer einen File-Dialog eine Vorschau der ausgewaehlten Datei zeigt. Genutzt wird das Accessory durch
 * setAccessory() eines JFileChoosers.
 */
public final class FilePreviewPanel extends JComponent
{
  /**
   * Upper bound for the text preview: one read of at most 8 * 1024 = 8192 chars.
   */
  private int bufferSize = 8 * 1024;
  private final JPanel emptyPanel = new JPanel();
  private final RSyntaxTextArea textArea = new RSyntaxTextArea();
  private final JLabel imageLabel = new JLabel();
  /**
   * The component now in the scroll pane's viewport, compared in updatePreview to skip needless
   * swaps.
   */
  Component current;
  JScrollPane scrollPane;
  private JFileChooser chooser;
  private SelectedFileListener selectionListener;

  public FilePreviewPanel()
  {
    initComponents();
  }

  @Override
  public void addNotify()
  {
    super.addNotify();

    // Drops any chooser from an earlier attachment first, so adding the panel again never leaves
    // two listeners registered.
    detachFileChooser();

    // Ueberordnetes Objekt suchen
    Component parent = this.getParent();
    // Stops at the nearest JFileChooser ancestor; if there is none, chooser stays null and no
    // listener is added.
    while (parent != null)
    {
      if (parent instanceof JFileChooser)
      {
        this.chooser = (JFileChooser)parent;
        break;
      }
      parent = parent.getParent();
    }

    if (this.chooser != null)
    {
      this.selectionListener = new SelectedFileListener(this);
      this.chooser.addPropertyChangeListener(selectionListener);
    }
  }

  @Override
  public void removeNotify()
  {
    detachFileChooser();
    super.removeNotify();
  }

  protected void detachFileChooser()
  {
    if (chooser != null && selectionListener != null)
    {
      chooser.removePropertyChangeListener(selectionListener);
    }
    selectionListener = null;
    chooser = null;
  }

  protected void updatePreview()
  {
    Component comp = emptyPanel;

    // Reached only through SelectedFileListener, which exists only while chooser is set.
    File selectedFile = chooser.getSelectedFile();
    if (selectedFile != null && selectedFile.isFile() && selectedFile.canRead())
    {
      // Case is ignored, so "photo.PNG" gives "png" and takes the image branch.
      String extension = getExtension(selectedFile.getPath()).toLowerCase();
      if (extension.equals("gif") || extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png"))
      {
        comp = imagePreview(selectedFile);
      }
      else
      {
        comp = textPreview(selectedFile);
      }
    }

    if (comp != current)
    {
      scrollPane.setViewportView(comp);
      current = comp;
    }
  }

  /**
   * Returns the text after the last dot, or nothing when the dot is the first or last character:
   * "a.sql" gives "sql", while ".hidden" and "name." give no extension.
   */
  private String getExtension(String file)
  {
    String ext = "";

    int i = file.lastIndexOf('.');

    if (i > 0 && i < file.length() - 1)
    {
      ext = file.substring(i + 1);
    }
    return ext;
  }

  protected Component imagePreview(File file)
  {
    ImageIcon icon = new ImageIcon(file.getPath());
    Dimension componentSize = this.getSize();
    Insets insets = this.getInsets();
    // Scales to the panel's inner size without keeping the aspect ratio; for example, a 250x300
    // panel with 5 px insets on each side yields a 240x290 image.
    icon = new ImageIcon(icon.getImage().getScaledInstance(componentSize.width - insets.left - insets.right,
        componentSize.height - insets.top - insets.bottom,
        Image.SCALE_SMOOTH));
    imageLabel.setIcon(icon);
    return imageLabel;
  }

  protected Component textPreview(File file)
  {
    StringBuffer buf = new StringBuffer();
    if (file != null && file.isFile() && file.canRead())
    {
      try
      {
        FileReader in = new FileReader(file);
        try
        {
          char[] buffer = new char[bufferSize];
          // A single read call may return fewer chars than requested; for an empty file it returns
          // -1 and the text stays empty.
          int nread = in.read(buffer, 0, buffer.length);
          if (nread != -1)
          {
            buf.append(buffer, 0, nread);
          }
        }
        finally
        {
          in.close();
        }
      }
      catch (IOException e)
      {
        // On a read error the preview shows the exception text instead of any partial content.
        buf = new StringBuffer("Error occured reading file: ");
        buf.append(e.toString());
      }
    }

    textArea.setText(buf.toString());

    //Make sure we're scrolled to the top.
    SwingUtilities.invokeLater(new ScrollToTopTask(this));

    return textArea;
  }

  private void initComponents()
  {
    textArea.setSyntaxEditingStyle(RSyntaxTextArea.SYNTAX_STYLE_SQL);
    textArea.setEditable(false);

    setLayout(new BorderLayout());
    scrollPane = new JScrollPane(textArea);

    add(scrollPane, BorderLayout.CENTER);

    setPreferredSize(new Dimension(250, 0));
  }
}
