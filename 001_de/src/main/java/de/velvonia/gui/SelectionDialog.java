/*
 * Builds a modal list picker. The OK button, Enter through the default button, and a double click
 * on the list all end in onOk, while Cancel and the window's close button both end with cancelled
 * set. Callers show the dialog, which blocks while modal, then read isCancelled and the list's
 * selection. Small helper classes hold a back-reference to this dialog and call its
 * package-private handlers.
 */
package de.velvonia.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Modal dialog that lets the user pick a single entry from a list.
 */
public final class SelectionDialog extends JDialog
{
	private JPanel contentPanel = new JPanel();
	GridBagLayout layout = new GridBagLayout();
	JButton okButton = new JButton();
	JButton cancelButton = new JButton();

	public JButton refreshButton = new JButton();
	public JList list = new JList();
	public JLabel messageLabel = new JLabel();
	/**
	 * Set only on cancel or window close and never reset, so a dialog that is reused stays
	 * cancelled.
	 */
	boolean cancelled = false;

	/**
	 * Constructor of the dialog. Builds the basic layout and frame with certain sizing.
	 *
	 * @param frame the mainframe
	 * @param title the title of the frame
	 * @param modal toggles the modal activation state
	 */
	public SelectionDialog(final Frame frame, final String title, final boolean modal)
	{
		super(frame, title, modal);
		// A failure while building the layout is only printed; the dialog is still created,
		// possibly only partly built.
		try
		{
			this.buildLayout();
			this.pack();
		}
		catch (final Exception exception)
		{
			exception.printStackTrace();
		}	
	}

	@Override
	public void setVisible(final boolean arg)
	{
		  // focus the list once the dialog is shown
		  SwingUtilities.invokeLater(new RequestFocusTask(this)); 
		  // Because a modal setVisible(true) blocks, the focus request is queued first and then
		  // runs from the dialog's own event loop.
		  okButton.setDefaultCapable(true);
		  getRootPane().setDefaultButton(okButton);
		  super.setVisible(arg);
	}
	
	private void buildLayout()
	{
		final Dimension preferredSize = new Dimension(400, 400);
		this.setSize(preferredSize);
		this.setPreferredSize(preferredSize);
		this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.list.addMouseListener(new DoubleClickListener(this));
		this.okButton.setDefaultCapable(true);
		this.getRootPane().setDefaultButton(this.okButton);
		this.contentPanel.setLayout(this.layout);
		this.okButton.setMaximumSize(new Dimension(100, 25));
		this.okButton.setMinimumSize(new Dimension(100, 25));
		this.okButton.setPreferredSize(new Dimension(4100, 25));
		this.okButton.setText("Ok");
		this.okButton.addActionListener(new OkListener(this));
		this.cancelButton.setMaximumSize(new Dimension(100, 25));
		this.cancelButton.setMinimumSize(new Dimension(100, 25));
		this.cancelButton.setPreferredSize(new Dimension(100, 25));
		this.cancelButton.setText("Cancel");
		this.cancelButton.addActionListener(new CancelListener2(this));
		this.refreshButton.setMaximumSize(new Dimension(100, 25));
		this.refreshButton.setMinimumSize(new Dimension(100, 25));
		this.refreshButton.setPreferredSize(new Dimension(100, 25));
		this.refreshButton.setText("Refresh");
		this.refreshButton.addActionListener(new RefreshListener(this));
		// Closing is left to ClosingListener, so the close button marks the dialog as cancelled.
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		this.messageLabel.setText("--Message--");
		// The modality and title set here replace the modal and title arguments given to the
		// constructor.
		this.setModal(true);
		this.setTitle("Please select");

		this.getContentPane().add(this.contentPanel, BorderLayout.CENTER);

		// Stays hidden until showRefreshButton is called; fillNamespaces calls it.
		this.refreshButton.setVisible(false);

		// Row 0 holds the message across two columns, row 1 holds the list across all three
		// columns with all spare space, and row 4 holds the buttons, where the weight of the OK
		// cell pushes Cancel to the right edge.
		this.contentPanel.add(this.refreshButton, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 25), 0, 0));
		this.contentPanel.add(this.okButton, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
		this.contentPanel.add(this.cancelButton, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
		this.contentPanel.add(new JScrollPane(this.list), new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		this.contentPanel.add(this.messageLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

		this.addWindowListener(new ClosingListener(this));
	}

		
	public void showRefreshButton()
	{
		this.refreshButton.setVisible(true);
	}

	final void onRefresh(final ActionEvent e) {

	}

	final void onCancel(final ActionEvent e) {
		// reflect the result to the parent
		this.setVisible(false);
		this.cancelled = true;
		this.dispose();
	}

	/**
	 * The cancelled flag is left false, and the list keeps its selection for the caller to read
	 * after disposal.
	 */
	final void onOk(final ActionEvent e) {
		this.setVisible(false);
		this.dispose();
	}

	public boolean isCancelled() {
		return this.cancelled;
	}

}
