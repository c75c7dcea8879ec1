/*
 * Handles the open and save buttons of an ExportPanel, reading the panel's package-private fields
 * directly. Open loads the editor's file content into the text tab on the shared executor. Save
 * writes the current tab's content through the editor's save-as.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.MainController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportButtonListener implements ActionListener
{

  final ExportPanel panel;

  ExportButtonListener(ExportPanel aThis)
  {
    this.panel = aThis;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    Object source = event.getSource();
    // Sources are compared by identity, so only the panel's own two buttons react and any other
    // source is ignored.
    if (source == this.panel.openButton)
    {
      this.panel.editor.open();
      Object value = this.panel.editor.getContent();
      Runnable processor = this.panel.textPanel.createLoader(value);
      // Loading runs off the event thread on the executor; unlike in ExportPanel.loadSelectedTab,
      // this Future is not kept in loadTask.
      MainController.getInstance().getExecutor().submit(processor);
    }
    else if (source == this.panel.saveButton)
    {
      // Indexes 0 and 1, the Text and Html tabs, both save the text of textPanel's component, and
      // the cast requires that component to be a CodeEditor.
      if ((this.panel.tabs.getSelectedIndex() == 0) || (this.panel.tabs.getSelectedIndex() == 1))
      {
        String text = ((CodeEditor) this.panel.textPanel.getComponent()).getText();
        this.panel.editor.setContent(text);
        this.panel.editor.saveAs();
      }
      else if (this.panel.tabs.getSelectedIndex() == 5)
      {
        // The Image tab, index 5, saves the raw bytes stored under the RAW_IMAGE client property;
        // the other tabs save nothing.
        byte[] bytes = (byte[]) this.panel.imagePanel.getComponent().getClientProperty("RAW_IMAGE");
        this.panel.editor.setContent(bytes);
        this.panel.editor.saveAs();
      }
    }
  }
}
