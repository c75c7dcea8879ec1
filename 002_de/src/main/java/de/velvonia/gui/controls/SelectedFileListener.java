/*
 * Forwards selected-file changes from the JFileChooser to FilePreviewPanel.updatePreview so the
 * preview follows the current selection.
 */
package de.velvonia.gui.controls;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFileChooser;

class SelectedFileListener implements PropertyChangeListener
{
	final FilePreviewPanel owner;SelectedFileListener(FilePreviewPanel owner) {
		this.owner = owner;
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		String property = e.getPropertyName();
		// All other chooser property events, such as directory changes, are ignored.
		if (property.equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY))
		{
			owner.updatePreview();
		}
	}
}
