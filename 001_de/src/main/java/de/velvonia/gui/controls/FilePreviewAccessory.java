/*
 * Shows a preview of the file selected in the enclosing JFileChooser. Image files are scaled to
 * fill the component, and other readable files show their opening text in a code editor. When the
 * component is attached to a hierarchy, it finds the nearest JFileChooser ancestor and registers a
 * property listener on it; removal unregisters it. updatePreview swaps the displayed view only
 * when it changes.
 */
package de.velvonia.gui.controls;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public final class FilePreviewAccessory extends JComponent
{
  /**
   * Caps the preview text: only one read of up to this many characters is made, so a preview may
   * hold fewer.
   */
  private int bufferSize = 8192;
  private final JPanel container = new JPanel();
  private final CodeEditor textView = new CodeEditor();
  private final JLabel imageLabel = new JLabel();
  /**
   * Remembers the shown view so updatePreview can skip relayout when the same view is chosen
   * again.
   */
  Component currentView;
  private JFileChooser chooser;
  private ChooserPropertyListener chooserListener;

  public FilePreviewAccessory()
  {
    configure();
  }

  @Override
  public void addNotify()
  {
    super.addNotify();
    // Detaching first keeps a repeated add from leaving a second listener on an old chooser.
    detachChooser();

    // If no ancestor is a JFileChooser, chooser stays null and no listener is added.
    for (Component parent = getParent(); parent != null; parent = parent.getParent()) {
      if ((parent instanceof JFileChooser))
      {
        this.chooser = ((JFileChooser) parent);
        break;
      }
    }
    if (this.chooser != null)
    {
      this.chooserListener = new ChooserPropertyListener(this);
      this.chooser.addPropertyChangeListener(this.chooserListener);
    }
  }

  @Override
  public void removeNotify()
  {
    detachChooser();
    super.removeNotify();
  }

  protected void detachChooser()
  {
    if ((this.chooser != null) && (this.chooserListener != null)) {
      this.chooser.removePropertyChangeListener(this.chooserListener);
    }
    this.chooserListener = null;
    this.chooser = null;
  }

  protected void updatePreview()
  {
    // Requires chooser set by addNotify; an empty panel is shown for null, directories or
    // unreadable files.
    Component view = this.container;
    File selectedFile = this.chooser.getSelectedFile();
    if ((selectedFile != null) && (selectedFile.isFile()) && (selectedFile.canRead()))
    {
      // Lowercasing makes the test case-insensitive, so "Photo.PNG" gives "png" and an image view.
      String extension = fileExtensionOf(selectedFile.getPath()).toLowerCase();
      if ((extension.equals("gif")) || (extension.equals("jpg")) || (extension.equals("jpeg")) || (extension.equals("png"))) {
        view = createImageView(selectedFile);
      } else {
        view = createTextView(selectedFile);
      }
    }
    if (view != this.currentView) {
      removeAll();
      add(view, "Center");
      this.currentView = view;
      revalidate();
      repaint();
    }
  }

  private String fileExtensionOf(String filename)
  {
    // "a.tar.gz" gives "gz", while "README" or "notes." give "".
    int i = filename.lastIndexOf('.');
    if ((i > 0) && (i < filename.length() - 1)) {
      return filename.substring(i + 1);
    }
    return "";
  }

  protected Component createImageView(File f)
  {
    ImageIcon icon = new ImageIcon(f.getPath());
    // Scales to the current size less insets, so the aspect ratio is not kept.
    Dimension size = getSize();
    Insets insets = getInsets();
    this.imageLabel.setIcon(new ImageIcon(icon
      .getImage()
      .getScaledInstance(size.width - insets.left - insets.right, size.height - insets.top - insets.bottom, Image.SCALE_SMOOTH)));

    return this.imageLabel;
  }

  protected Component createTextView(File f)
  {
    StringBuffer buffer = new StringBuffer();
    if ((f != null) && (f.isFile()) && (f.canRead())) {
      try
      {
        FileReader reader = new FileReader(f);
        try
        {
          char[] buff = new char[this.bufferSize];
          int read = reader.read(buff, 0, buff.length);
          if (read != -1) {
            buffer.append(buff, 0, read);
          }
        }
        finally
        {
          reader.close();
        }
      }
      catch (IOException ioe)
      {
        // Any partial text is replaced by the error message.
        buffer = new StringBuffer("Error occured reading file: ");
        buffer.append(ioe.toString());
      }
    }
    this.textView.setText(buffer.toString());
    // Deferred so scrolling to the top happens after the new text is laid out.
    SwingUtilities.invokeLater(() -> textView.getViewport().setViewPosition(new Point(0,0)));
    return this.textView;
  }

  private void configure()
  {
    this.textView.setSyntaxStyle("text/sql");
    this.textView.setReadOnly(false);

    setLayout(new BorderLayout());
    add(this.textView, "Center");

    // Fixes the width at 250 and leaves the height to the layout.
    setPreferredSize(new Dimension(250, 0));
  }
}
