/*
 * Builds the About window in its constructor. It shows a column of labels: the product name in a
 * larger bold font, the version, the licence name and, when a licensee is set, a "Licensed to"
 * line. A right-aligned Close button below disposes the dialog.
 */
package de.velvonia.gui;

import de.velvonia.gui.access.LicenseManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog showing the product name, its version and the licence in use.
 */
public final class AboutDialog extends JDialog {

	public AboutDialog(Window owner) {
		super(owner, "About " + Messages.getProductName(), ModalityType.APPLICATION_MODAL);

		// Zero rows with one column lets the grid take any number of labels, 4 pixels apart.
		JPanel textPanel = new JPanel(new GridLayout(0, 1, 0, 4));
		textPanel.setBorder(BorderFactory.createEmptyBorder(16, 24, 8, 24));

		JLabel productLabel = new JLabel(Messages.getProductName());
		productLabel.setFont(productLabel.getFont().deriveFont(Font.BOLD, productLabel.getFont().getSize2D() + 6f));
		textPanel.add(productLabel);
		textPanel.add(new JLabel("Version " + Messages.getProductVersion()));

		// Licence details come from the main controller's resourceLoader field.
		LicenseManager licenses = MainController.getInstance().resourceLoader;
		textPanel.add(new JLabel(licenses.getLicenseName()));
		String licensee = licenses.getLicensee();
		// The line is left out when the licensee is null or empty.
		if (licensee != null && licensee.length() > 0) {
			textPanel.add(new JLabel("Licensed to " + licensee));
		}

		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(e -> dispose());
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(closeButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(textPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// Enter closes the dialog.
		getRootPane().setDefaultButton(closeButton);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(false);
		// pack sizes the window to its labels, and it cannot be resized afterwards.
		pack();
	}

}
