/*
 * Sends status text to one label: setStatus and the three methods that call it only replace the
 * label's text. showText fills a separate text component. The two static helpers open modal option
 * dialogs over the main frame.
 */
package de.velvonia.gui;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;
import javax.swing.text.JTextComponent;

public final class StatusDisplay {
	JLabel statusLabel = null;

	JTextComponent textComponent = null;

	public StatusDisplay(JLabel statusLabel, JTextComponent textComponent) {
		this.statusLabel = statusLabel;
		this.textComponent = textComponent;
	}

	public void setStatus(String status) {
		this.statusLabel.setText(status);
	}

	public void setLabelText(String status) {
		setStatus(status);
	}

	public void setMessage(String status) {
		setStatus(status);
	}

	public void showMessage(String status) {
		setStatus(status);
	}

	public void showText(String text) {
		this.textComponent.setText(text);
		// Moves the caret back to 0 so that long text is shown from its start.
		this.textComponent.setCaretPosition(0);
	}

	public static void showErrorDialog(String title, String message) {
		JOptionPane.showMessageDialog(MainController.getInstance().getFrame(), message, title, JOptionPane.PLAIN_MESSAGE);
	}

	public static void showHtmlDialog(String title, String html) {
		JEditorPane htmlPane = new JEditorPane();
		htmlPane.setContentType("text/html");
		// The size is set first so that setMinimumSize copies 400x300; with the two calls
		// reversed, the minimum would be the pane's initial size.
		htmlPane.setSize(400, 300);
		htmlPane.setMinimumSize(htmlPane.getSize());
		htmlPane.setText(html);
		// A JEditorPane with HTML content fires hyperlink events only while it is not editable,
		// and HyperlinkHandler depends on those events.
		htmlPane.setEditable(false);
		ToolTipManager.sharedInstance().registerComponent(htmlPane);
		htmlPane.addHyperlinkListener(new HyperlinkHandler());
		// The scroll pane lets HTML longer than the pane be scrolled inside the message dialog.
		JOptionPane.showMessageDialog(MainController.getInstance().getFrame(), new JScrollPane(htmlPane), title, JOptionPane.INFORMATION_MESSAGE);
	}
}
