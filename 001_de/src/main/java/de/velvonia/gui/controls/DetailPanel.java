package de.velvonia.gui.controls;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The data inspector: shows a value (the selected cell of a result) as text,
 * html, xml, json, binary and image in an {@link ExportPanel}.
 */
public final class DetailPanel extends JPanel
{
  private final ExportPanel view = new ExportPanel();

  public DetailPanel()
  {
    super(new BorderLayout());
    add(this.view, BorderLayout.CENTER);
  }

  /**
   * Shows the value.
   *
   * @param content the value to show
   */
  public void setContent(Object content)
  {
    this.view.show(content);
  }
}
