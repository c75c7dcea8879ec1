/*
 * Forwards selection changes from a file chooser to a FilePreviewAccessory, which registers this
 * listener in addNotify and removes it in detachChooser.
 */
package de.velvonia.gui.controls;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ChooserPropertyListener implements PropertyChangeListener
{
  final FilePreviewAccessory preview;

  ChooserPropertyListener(FilePreviewAccessory aThis)
  {
    this.preview = aThis;
  }

  @Override
  public void propertyChange(PropertyChangeEvent e)
  {
    // Only the chooser's selected-file property triggers a refresh; every other property event is
    // ignored.
    if (e.getPropertyName().equals("SelectedFileChangedProperty")) {
      this.preview.updatePreview();
    }
  }
}
