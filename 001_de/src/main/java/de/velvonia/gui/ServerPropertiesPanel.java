/*
 * Lays out a server registration form in two tabs above an Ok and Cancel row. The General tab
 * holds the server name, IP address, port, driver version, login and password, plus Connect and
 * Ping buttons. The Details tab holds the timeout, default namespace, webserver, webserver port,
 * web URL and the namespace option checkboxes. The constructor builds everything in initComponents
 * and attaches no listeners or data. Subclasses are expected to fill, read and wire up the
 * protected input fields and buttons. Ping, Connect and the namespace-check box start out
 * disabled.
 */
package de.velvonia.gui;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 * Public and non-final so that subclasses can reach the protected components and add their own
 * behaviour.
 */
public class ServerPropertiesPanel extends JPanel {


    /**
     * Everything must be created in initComponents before the panel is usable, because the fields
     * stay null until it runs.
     */
    public ServerPropertiesPanel() {
        initComponents();
    }
	/**
	 * All components are created first and then configured, because the layout groups further down
	 * refer to every field and need them to be non-null.
	 */
	private void initComponents() {
		tabbedPane = new JTabbedPane();
		generalPanel = new JPanel();
		titleLabel = new JLabel();
		serverNameField = new JTextField();
		ipAddressField = new JTextField();
		portField = new JTextField();
		serverNameLabel = new JLabel();
		ipAddressLabel = new JLabel();
		portLabel = new JLabel();
		loginNameLabel = new JLabel();
		loginNameField = new JTextField();
		passwordLabel = new JLabel();
		passwordField = new JPasswordField();
		driverVersionCombo = new JComboBox<>();
		driverVersionLabel = new JLabel();
		pingButton = new JButton();
		connectButton = new JButton();
		detailsPanel = new JPanel();
		timeoutLabel = new JLabel();
		timeoutField = new JTextField();
		defaultNamespaceField = new JTextField();
		defaultNamespaceLabel = new JLabel();
		webUrlField = new JTextField();
		webserverLabel = new JLabel();
		webserverPortLabel = new JLabel();
		webserverPortField = new JTextField();
		showSystemBox = new JCheckBox();
		createHelpersBox = new JCheckBox();
		webUrlLabel = new JLabel();
		webserverField = new JTextField();
		noSysNamespaceBox = new JCheckBox();
		queryRemoteBox = new JCheckBox();
		checkNamespacesBox = new JCheckBox();
		cancelButton = new JButton();
		okButton = new JButton();

		titleLabel.setText("Server registration properties");

		serverNameField.setText("jTextField1");

		ipAddressField.setText("jTextField2");

		portField.setText("jTextField3");

		serverNameLabel.setText("Server Name");

		ipAddressLabel.setText("IP Address");

		portLabel.setText("Port");

		loginNameLabel.setText("Login Name");

		loginNameField.setText("jTextField8");

		passwordLabel.setText("Password");

		passwordField.setText("jPasswordField1");

		// The combo box starts with four fixed string entries. A subclass has to replace the model
		// to show real driver versions.
		driverVersionCombo.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

		driverVersionLabel.setText("Driver Version");

		pingButton.setText("Ping Server");
		// Ping and Connect start disabled, and nothing in this class enables them.
		pingButton.setEnabled(false);

		connectButton.setText("Connect");
		connectButton.setEnabled(false);

		GroupLayout generalPanelLayout = new GroupLayout(generalPanel);
		generalPanel.setLayout(generalPanelLayout);
		// Two columns sit side by side: the labels, with a preferred width of 158, and the input
		// fields. The field group is created non-resizable (false), so every field takes the width
		// of the widest one, which is serverNameField at 326. The title spans both columns. The
		// buttons are pushed to the right edge by a gap that can grow from 0 to Short.MAX_VALUE,
		// and Connect is fixed at 93 pixels.
		generalPanelLayout.setHorizontalGroup(
				generalPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(generalPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(generalPanelLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(titleLabel, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 489, Short.MAX_VALUE)
								.addGroup(Alignment.TRAILING, generalPanelLayout.createSequentialGroup()
										.addGroup(generalPanelLayout.createParallelGroup(Alignment.LEADING)
												.addComponent(passwordLabel, GroupLayout.DEFAULT_SIZE, 158, Short.MAX_VALUE)
												.addComponent(loginNameLabel, GroupLayout.DEFAULT_SIZE, 158, Short.MAX_VALUE)
												.addComponent(serverNameLabel, GroupLayout.DEFAULT_SIZE, 158, Short.MAX_VALUE)
												.addComponent(ipAddressLabel)
												.addComponent(portLabel)
												.addComponent(driverVersionLabel, GroupLayout.DEFAULT_SIZE, 158, Short.MAX_VALUE))
										.addPreferredGap(ComponentPlacement.RELATED)
										.addGroup(generalPanelLayout.createParallelGroup(Alignment.LEADING, false)
												.addComponent(passwordField)
												.addComponent(loginNameField, Alignment.TRAILING)
												.addComponent(portField)
												.addComponent(ipAddressField)
												.addComponent(serverNameField, GroupLayout.DEFAULT_SIZE, 326, Short.MAX_VALUE)
												.addComponent(driverVersionCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
										.addGroup(Alignment.TRAILING, generalPanelLayout.createSequentialGroup()
												.addGap(0, 0, Short.MAX_VALUE)
												.addComponent(connectButton, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(pingButton)))
												.addContainerGap())
				);
		// Each label and field pair is aligned on its text baseline, with gaps of 21, 37 and 18
		// pixels around the upper rows. The gap before the login row is at least 84 pixels and can
		// grow to Short.MAX_VALUE, so any extra height opens up there. That keeps login, password
		// and the buttons near the bottom of the tab.
		generalPanelLayout.setVerticalGroup(
				generalPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(generalPanelLayout.createSequentialGroup()
						.addGap(21, 21, 21)
						.addComponent(titleLabel)
						.addGap(37, 37, 37)
						.addGroup(generalPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(serverNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(serverNameLabel))
								.addGap(18, 18, 18)
								.addGroup(generalPanelLayout.createParallelGroup(Alignment.BASELINE)
										.addComponent(ipAddressField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(ipAddressLabel))
										.addPreferredGap(ComponentPlacement.RELATED)
										.addGroup(generalPanelLayout.createParallelGroup(Alignment.BASELINE)
												.addComponent(portField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.addComponent(portLabel))
												.addGap(18, 18, 18)
												.addGroup(generalPanelLayout.createParallelGroup(Alignment.BASELINE)
														.addComponent(driverVersionCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.addComponent(driverVersionLabel))
														.addPreferredGap(ComponentPlacement.RELATED, 84, Short.MAX_VALUE)
														.addGroup(generalPanelLayout.createParallelGroup(Alignment.BASELINE)
																.addComponent(loginNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
																.addComponent(loginNameLabel))
																.addPreferredGap(ComponentPlacement.RELATED)
																.addGroup(generalPanelLayout.createParallelGroup(Alignment.BASELINE)
																		.addComponent(passwordLabel)
																		.addComponent(passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
																		.addGap(33, 33, 33)
																		.addGroup(generalPanelLayout.createParallelGroup(Alignment.BASELINE)
																				.addComponent(pingButton)
																				.addComponent(connectButton))
																				.addGap(25, 25, 25))
				);

		// Tabs appear in the order they are added, so General comes first and Details second.
		tabbedPane.addTab("General", generalPanel);

		timeoutLabel.setText("Timeout (sec)");

		timeoutField.setText("jTextField4");

		defaultNamespaceField.setText("jTextField5");

		defaultNamespaceLabel.setText("Default Namespace");

		webserverField.setText("jTextField6");

		webserverLabel.setText("Webserver");

		webserverPortLabel.setText("Webserverport");

		webserverPortField.setText("jTextField7");

		showSystemBox.setText("Show system namespaces and system objects");

		createHelpersBox.setText("Create helper classes on server");

		webUrlLabel.setText("Web URL from Caché");

		webUrlField.setText("jTextField1");

		// The label text says that checking this box limits the view to the chosen default
		// namespace.
		noSysNamespaceBox.setText("Don't use %SYS namespace (for user with limited rights. Shows only the selected default Namespace)");

		queryRemoteBox.setText("Query remote namespaces");
		// The tooltip explains the effect of leaving the box unchecked: remote namespaces are not
		// listed.
		queryRemoteBox.setToolTipText("remote namespaces are not listed if this checkbox is deselected");

		checkNamespacesBox.setText("Check namespace availability");
		checkNamespacesBox.setToolTipText("This option slows down namespace query cause each namespace is checked");
		// Starts disabled, and nothing in this class enables it.
		checkNamespacesBox.setEnabled(false);

		// Four labels share one column, while webUrlLabel sits in its own sequence followed by a
		// 9-pixel gap. The text fields and two checkboxes share one non-resizable width of 358.
		// The namespace-check box sits apart: it is indented 171 pixels, fixed at 224 pixels wide,
		// and followed by a trailing gap of at least 114.
		GroupLayout detailsPanelLayout = new GroupLayout(detailsPanel);
		detailsPanel.setLayout(detailsPanelLayout);
		detailsPanelLayout.setHorizontalGroup(
				detailsPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, detailsPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(detailsPanelLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(detailsPanelLayout.createSequentialGroup()
										.addGroup(detailsPanelLayout.createParallelGroup(Alignment.LEADING)
												.addComponent(webserverPortLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(defaultNamespaceLabel, GroupLayout.DEFAULT_SIZE, 127, Short.MAX_VALUE)
												.addComponent(timeoutLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(webserverLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
												.addPreferredGap(ComponentPlacement.RELATED))
												.addGroup(detailsPanelLayout.createSequentialGroup()
														.addComponent(webUrlLabel)
														.addGap(9, 9, 9)))
														.addGroup(detailsPanelLayout.createParallelGroup(Alignment.LEADING)
																.addComponent(queryRemoteBox)
																.addComponent(noSysNamespaceBox)
																.addGroup(detailsPanelLayout.createParallelGroup(Alignment.LEADING, false)
																		.addComponent(webUrlField, GroupLayout.DEFAULT_SIZE, 358, Short.MAX_VALUE)
																		.addComponent(createHelpersBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																		.addComponent(showSystemBox, GroupLayout.DEFAULT_SIZE, 358, Short.MAX_VALUE)
																		.addComponent(webserverField)
																		.addComponent(defaultNamespaceField)
																		.addComponent(timeoutField)
																		.addComponent(webserverPortField)))
																		.addContainerGap())
																		.addGroup(detailsPanelLayout.createSequentialGroup()
																				.addGap(171, 171, 171)
																				.addComponent(checkNamespacesBox, GroupLayout.PREFERRED_SIZE, 224, GroupLayout.PREFERRED_SIZE)
																				.addContainerGap(114, Short.MAX_VALUE))
				);
		// The rows start 36 pixels from the top, with each label aligned to its field's baseline,
		// followed by the five checkboxes in a column. The final container gap is at least 96
		// pixels and can grow to Short.MAX_VALUE, so extra height collects below the checkboxes.
		detailsPanelLayout.setVerticalGroup(
				detailsPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(detailsPanelLayout.createSequentialGroup()
						.addGap(36, 36, 36)
						.addGroup(detailsPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(timeoutLabel)
								.addComponent(timeoutField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addGap(18, 18, 18)
								.addGroup(detailsPanelLayout.createParallelGroup(Alignment.BASELINE)
										.addComponent(defaultNamespaceField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(defaultNamespaceLabel))
										.addGap(18, 18, 18)
										.addGroup(detailsPanelLayout.createParallelGroup(Alignment.BASELINE)
												.addComponent(webserverField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.addComponent(webserverLabel))
												.addPreferredGap(ComponentPlacement.RELATED)
												.addGroup(detailsPanelLayout.createParallelGroup(Alignment.BASELINE)
														.addComponent(webserverPortLabel)
														.addComponent(webserverPortField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
														.addPreferredGap(ComponentPlacement.RELATED)
														.addGroup(detailsPanelLayout.createParallelGroup(Alignment.BASELINE)
																.addComponent(webUrlLabel)
																.addComponent(webUrlField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
																.addGap(10, 10, 10)
																.addComponent(showSystemBox)
																.addPreferredGap(ComponentPlacement.RELATED)
																.addComponent(createHelpersBox)
																.addPreferredGap(ComponentPlacement.RELATED)
																.addComponent(noSysNamespaceBox)
																.addPreferredGap(ComponentPlacement.RELATED)
																.addComponent(queryRemoteBox)
																.addPreferredGap(ComponentPlacement.RELATED)
																.addComponent(checkNamespacesBox)
																.addContainerGap(96, Short.MAX_VALUE))
				);

		tabbedPane.addTab("Details", detailsPanel);

		cancelButton.setText("Cancel");

		okButton.setText("Ok");

		// The outer layout puts the tabbed pane over a row of two buttons. Ok is fixed at 80
		// pixels and Cancel at 82, and both are aligned right by the TRAILING parallel group.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(layout.createParallelGroup(Alignment.TRAILING)
								.addComponent(tabbedPane)
								.addGroup(layout.createSequentialGroup()
										.addComponent(okButton, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)))
										.addContainerGap())
				);
		// An UNRELATED gap separates the tabs from the button row, and the two buttons line up on
		// their text baseline.
		layout.setVerticalGroup(
				layout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(tabbedPane)
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addGroup(layout.createParallelGroup(Alignment.BASELINE)
								.addComponent(cancelButton)
								.addComponent(okButton))
								.addContainerGap())
				);
	}

    /**
     * The protected components are the ones subclasses use to fill in and read values and to
     * attach handlers. The labels, the inner panels and the tabbed pane stay private.
     */
    protected JComboBox driverVersionCombo;
    protected JCheckBox noSysNamespaceBox;
    protected JCheckBox checkNamespacesBox;
    protected JCheckBox createHelpersBox;
    protected JCheckBox queryRemoteBox;
    protected JCheckBox showSystemBox;
    protected JButton cancelButton;
    protected JButton connectButton;
    protected JButton okButton;
    protected JButton pingButton;
    private JLabel webUrlLabel;
    private JLabel passwordLabel;
    private JLabel driverVersionLabel;
    private JLabel serverNameLabel;
    private JLabel ipAddressLabel;
    private JLabel portLabel;
    private JLabel timeoutLabel;
    private JLabel defaultNamespaceLabel;
    private JLabel webserverLabel;
    private JLabel webserverPortLabel;
    private JLabel loginNameLabel;
    private JPanel generalPanel;
    private JPanel detailsPanel;
    private JTabbedPane tabbedPane;
    protected JLabel titleLabel;
    protected JTextField defaultNamespaceField;
    protected JTextField ipAddressField;
    protected JTextField portField;
    /**
     * JPasswordField returns its content through getPassword() as a char array.
     */
    protected JPasswordField passwordField;
    protected JTextField serverNameField;
    protected JTextField timeoutField;
    protected JTextField loginNameField;
    protected JTextField webUrlField;
    protected JTextField webserverField;
    protected JTextField webserverPortField;
    
}
