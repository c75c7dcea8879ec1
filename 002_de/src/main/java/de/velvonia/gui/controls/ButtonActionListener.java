/*
 * Handles both toolbar buttons of a ContentViewPanel and tells them apart by event source. The
 * folder button opens a file and loads it into the text view on the shared executor. The save
 * button writes the current view's content out through the panel's SqlFileManager.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.MainController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

class ButtonActionListener implements ActionListener
{
	final ContentViewPanel owner;ButtonActionListener(ContentViewPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent ae)
	{
		Object source = ae.getSource();
		if (source == owner.runButton)
		{
			owner.content.showOpenDialog();
			// Runs after showOpenDialog returns, so it loads whatever text the SqlFileManager
			// holds at that point.
			Runnable task = owner.textView.createLoadTask(owner.content.getText());
			MainController.getInstance().getExecutor().submit(task);
		}
		else if (source == owner.saveButton)
		{
			String value = "";

			// This is true only when the Image tab's scroll pane is selected, so the Text, Html,
			// XML and Binary tabs all save the plain text view's text.
			if (!SwingUtilities.isDescendingFrom(owner.imageView.getComponent(), owner.tabs.getSelectedComponent())) {
				value = ((JEditorPane)owner.textView.getView()).getText();
			} else {
				byte[] v = (byte[])owner.imageView.getComponent().getClientProperty("RAW_IMAGE");
				// The raw image bytes become a String using the platform default charset before
				// being saved as text.
				value = new String(v);
			}

			owner.content.setText(value);
			owner.content.saveAs();
		}
	}

}
