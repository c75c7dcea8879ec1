/*
 * Dialog that lets the user either keep the default proxy or enter a custom host, port, user,
 * password and Basic or Digest authentication, and then writes the choice through ProxyConfig. The
 * two mode radio buttons switch the custom fields between enabled and disabled. Each button is
 * wired through a small listener class that calls back into one of this dialog's handler methods.
 * OK either clears the proxy, or validates the custom input, applies it and hides the dialog;
 * Cancel disposes the dialog.
 */
package de.velvonia.gui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class ProxySettingsDialog extends JDialog
{

	/** Creates new form ProxySettingsDialog */
	public ProxySettingsDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
		initComponents();
		// initComponents sets the title "ProxyServer", but this call runs afterwards, so "Proxy
		// Server" is the title shown.
		this.setTitle("Proxy Server");
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres a window assumed to be 418 by 462 pixels rather than using the packed size. On a
		// 1920 by 1080 screen the corner lands at (751, 309).
		setLocation((screenSize.width - 418) / 2, (screenSize.height - 462) / 2);
	}

	private void initComponents()
	{
		GroupLayout customPanelLayout;
		GroupLayout layout;

		modeGroup = new ButtonGroup();
		spareGroup = new ButtonGroup();
		authTypeGroup = new ButtonGroup();
		defaultRadio = new JRadioButton();
		customPanel = new JPanel();
		userLabel = new JLabel();
		passwordLabel = new JLabel();
		portLabel = new JLabel();
		userField = new JTextField();
		passwordField = new JTextField();
		portField = new JTextField();
		ipLabel = new JLabel();
		ipField = new JTextField();
		authTypeLabel = new JLabel();
		basicRadio = new JRadioButton();
		digestRadio = new JRadioButton();
		customRadio = new JRadioButton();
		okButton = new JButton();
		cancelButton = new JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("ProxyServer");
		
		this.modeGroup.add(this.defaultRadio);
		
		// Default mode starts selected and modeGroup holds both mode radios, so exactly one of
		// them is always selected and onOk always takes one of its two branches.
		defaultRadio.setSelected(true);
		defaultRadio.setText("Use default proxy settings");
		defaultRadio.addActionListener(new DefaultProxyListener(this));

		customPanel.setBorder(BorderFactory.createTitledBorder("Proxy Custom Settings"));
		// Disabling a JPanel does not disable its children in Swing, so each field and
		// authentication radio is disabled one by one below and re-enabled in onCustomSelected.
		customPanel.setEnabled(false);

		userLabel.setText("User name:");

		passwordLabel.setText("Password:");

		portLabel.setText("Port:");
		userField.setEnabled(false);

		passwordField.setEnabled(false);

		portField.setEnabled(false);
		portField.addActionListener(new PortFieldListener(this));

		ipLabel.setText("Proxy Server IP Address:");

		ipField.setEnabled(false);
		authTypeLabel.setText("Proxy Authentication Type");
		authTypeGroup.add(basicRadio);
		// Basic starts selected in authTypeGroup, so onOk sets Digest validation only after the
		// user picks Digest.
		basicRadio.setSelected(true);
		basicRadio.setText(" Basic");
		basicRadio.setEnabled(false);
		basicRadio.addActionListener(new BasicAuthListener(this));
		authTypeGroup.add(digestRadio);
		digestRadio.setText("Digest");
		digestRadio.setEnabled(false);
		digestRadio.addActionListener(new DigestAuthListener(this));

		customPanelLayout = new GroupLayout(customPanel);
		customPanel.setLayout(customPanelLayout);
		// Horizontally, the auth type label sits beside the two stacked auth radios. Below it, a
		// label column (IP, user, password) sits beside a field column. In that column the IP
		// field (110 px), port label and port field (33 px) share one row, and the user and
		// password fields stretch from 175 px.
		customPanelLayout.setHorizontalGroup(customPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(customPanelLayout.createSequentialGroup().addContainerGap().addGroup(customPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(customPanelLayout.createSequentialGroup().addComponent(authTypeLabel).addGap(49, 49, 49).addGroup(customPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(digestRadio).addComponent(basicRadio))).addGroup(customPanelLayout.createSequentialGroup().addGroup(customPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(ipLabel).addComponent(userLabel).addComponent(passwordLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(customPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(userField, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE).addGroup(GroupLayout.Alignment.LEADING, customPanelLayout.createSequentialGroup().addComponent(ipField, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(portLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(portField, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)).addComponent(passwordField, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE)).addGap(46, 46, 46))).addContainerGap()));
		// Vertically, the rows run IP and port, then user, then password, then the auth label
		// beside Basic with Digest under it; each text row is aligned on its baseline.
		customPanelLayout.setVerticalGroup(customPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(customPanelLayout.createSequentialGroup().addGap(24, 24, 24).addGroup(customPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(ipLabel).addComponent(ipField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(portLabel).addComponent(portField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(18, 18, 18).addGroup(customPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(userLabel).addComponent(userField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(customPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(passwordLabel).addComponent(passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(28, 28, 28).addGroup(customPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(authTypeLabel).addComponent(basicRadio)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(digestRadio).addGap(56, 56, 56)));
		
		modeGroup.add(customRadio);
		customRadio.setText("Use Custom Settings");
		customRadio.addActionListener(new CustomProxyListener(this));

		okButton.setText("OK");
		okButton.addActionListener(new OkListener2(this));

		cancelButton.setText("Cancel");
		cancelButton.addActionListener( new CancelListener2(this));

		layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Stacks the default radio, the custom radio and the custom panel on the left, with OK and
		// Cancel right-aligned beneath them, 18 px apart and 48 px from the edge.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(customRadio).addGap(347, 347, 347)).addGroup(layout.createSequentialGroup().addComponent(defaultRadio, GroupLayout.DEFAULT_SIZE, 221, Short.MAX_VALUE).addGap(251, 251, 251)).addGroup(layout.createSequentialGroup().addComponent(customPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap())).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(okButton).addGap(18, 18, 18).addComponent(cancelButton).addGap(48, 48, 48)))));
		// The custom panel is fixed at 217 px tall, and the buttons share one baseline below it.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(22, 22, 22).addComponent(defaultRadio).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(customRadio).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(customPanel, GroupLayout.PREFERRED_SIZE, 217, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(okButton).addComponent(cancelButton)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		customPanel.getAccessibleContext().setAccessibleName("proxyCustomSettingsPanel");

		pack();
	}

	void onPortAction(ActionEvent evt)
	{
	}

	final void onCancel(ActionEvent evt)
	{
		// Disposing releases the dialog's window, whereas onOk only hides it.
		this.dispose();
	}

	final void onCustomSelected(ActionEvent evt)
	{
		// Enables every custom field and both authentication radios; whichever radio was selected
		// stays selected.
		customPanel.setEnabled(true);
		ipField.setEnabled(true);
		userField.setEnabled(true);
		passwordField.setEnabled(true);
		portField.setEnabled(true);
		digestRadio.setEnabled(true);
		basicRadio.setEnabled(true);
	}

	final void onDefaultSelected(ActionEvent evt)
	{
		// Reverses onCustomSelected. The fields keep their typed text, which onOk ignores while
		// default mode is selected.
		customPanel.setEnabled(false);
		ipField.setEditable(true);
		userField.setEditable(true);
		passwordField.setEditable(true);
		portField.setEditable(true);
		ipField.setEnabled(false);
		userField.setEnabled(false);
		passwordField.setEnabled(false);
		portField.setEnabled(false);
		digestRadio.setEnabled(false);
		basicRadio.setEnabled(false);
	}

	final void onOk(ActionEvent evt)
	{
		int portInt;
		ProxyConfig pc = new ProxyConfig();
		if(this.defaultRadio.isSelected())
		{
			// In default mode the proxy is cleared and the dialog hidden without checking any
			// field.
			pc.clearProxy();
			this.setVisible(false);
		}
		else if(this.customRadio.isSelected())
		{
			try
			{
				if(ipField.getText() != null && userField.getText() != null)
				{
					// isValidIp throws NumberFormatException for non-numeric parts, which the
					// catch below turns into the "Please Enter Valid Entries" message; an IP that
					// parses but is out of range shows the IP message and leaves the dialog open.
					if(isValidIp(ipField.getText()))
					{
						// An empty or non-numeric port also throws NumberFormatException here and
						// ends in the same catch.
						portInt = Integer.parseInt(this.portField.getText());
						// Ports 0 to 65535 pass. For "70000" the user sees "port out of
						// range:70000", and the dialog stays open with nothing applied.
						if(portInt < 0 || portInt > 65535)
						{
							JOptionPane.showMessageDialog(this.rootPane, "port out of range:" + portInt, "Custom Proxy Setting", JOptionPane.ERROR_MESSAGE);
							return;
						}
						pc.setHost(ipField.getText());
						pc.setUsername(userField.getText());
						pc.setPassword(passwordField.getText());
						pc.setPort(portInt);
						// Digest validation is set to true whenever Basic is not selected;
						// authTypeGroup holds only these two, so that means Digest.
						if(this.basicRadio.isSelected())
						{
							pc.setDigestValidation(false);
						}
						else
						{
							pc.setDigestValidation(true);
						}
						pc.apply();
						// The dialog is hidden only after apply returns. An exception from any
						// setter or from apply lands in the catch and leaves the dialog open.
						this.setVisible(false);
					}
					else
					{
						JOptionPane.showMessageDialog(this.rootPane, "Please Enter Valid IP Address \n", "Custom Proxy Setting", JOptionPane.ERROR_MESSAGE);
					}
				}
				else
				{
					JOptionPane.showMessageDialog(this.rootPane, "Please Enter Valid Entries \n", "Custom Proxy Setting", JOptionPane.ERROR_MESSAGE);
				}
			}
			catch(Exception ex)
			{
				// Any exception from parsing, validation or ProxyConfig gives this same generic
				// message, so its cause is not shown.
				JOptionPane.showMessageDialog(this.rootPane, "Please Enter Valid Entries \n", "Custom Proxy Setting", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	final void onBasicSelected(ActionEvent evt)
	{
		// Sets both radios so that exactly one of Basic and Digest reads as selected after the
		// click.
		digestRadio.setSelected(false);
		basicRadio.setSelected(true);
	}

	final void onDigestSelected(ActionEvent evt)
	{
		digestRadio.setSelected(true);
		basicRadio.setSelected(false);
	}

	private boolean isValidIp(String ip)
	{
		int octint;
		String[] octArray = ip.split("\\.");

		for(String oct2 : octArray)
		{
			octint = Integer.parseInt(oct2);
			if(octint < 0 || octint > 255)
			{
				return false;
			}
		}
		return true;
	}
	// Variables declaration - do not modify
	private ButtonGroup authTypeGroup;
	private JRadioButton basicRadio;
	private JButton cancelButton;
	private JPanel customPanel;
	private JRadioButton customRadio;
	private JRadioButton defaultRadio;
	private JRadioButton digestRadio;
	private JLabel ipLabel;
	/**
	 * Text checked by isValidIp and passed to ProxyConfig.setHost.
	 */
	private JTextField ipField;
	private JLabel passwordLabel;
	private JTextField passwordField;
	private JLabel portLabel;
	/**
	 * Parsed as an int in onOk and accepted only from 0 to 65535.
	 */
	private JTextField portField;
	/**
	 * Holds defaultRadio and customRadio, so selecting one deselects the other.
	 */
	private ButtonGroup modeGroup;
	private JLabel userLabel;
	private JTextField userField;

	private JLabel authTypeLabel;
	private JButton okButton;

	private ButtonGroup spareGroup;



}
