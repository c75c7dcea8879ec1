/*
 * Lays out a titled panel with a Federated Namespace section, which holds a label, a combo and a
 * button, and a Mapped Tables section, which holds a scrolling HTML help text and an Ok button.
 * The label, combo and tables separator are disabled, so the namespace button and Ok are the only
 * active controls. Those two buttons and titledPanel are protected, which lets same-package code
 * such as MappedTablesDialog set the title and attach listeners.
 */
package de.velvonia.gui;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

import org.jdesktop.swingx.JXTitledPanel;
import org.jdesktop.swingx.JXTitledSeparator;

public class MappedTablesPanel extends JPanel {
	public MappedTablesPanel() {
		initComponents();
	}

	private void initComponents() {
		// Every component is created before any is configured, because the layout code below
		// refers to all of them.
		this.titledPanel = new JXTitledPanel();
		this.okButton = new JButton();
		this.namespaceSeparator = new JXTitledSeparator();
		this.selectedNamespaceLabel = new JLabel();
		this.namespaceCombo = new JComboBox();
		this.newNamespaceButton = new JButton();
		this.tablesSeparator = new JXTitledSeparator();
		this.helpScroll = new JScrollPane();
		this.helpPane = new JEditorPane();
		this.titledPanel.setTitle("Manage mapped tables on Server ");
		this.titledPanel.setToolTipText("");
		this.okButton.setText("Ok");
		this.namespaceSeparator.setTitle("Federated Namespace");
		this.selectedNamespaceLabel.setText("Selected Namespace");
		this.selectedNamespaceLabel.setEnabled(false);
		// The combo gets four fixed entries and is then disabled, so no namespace can be picked
		// here.
		this.namespaceCombo.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		this.namespaceCombo.setEnabled(false);
		this.newNamespaceButton.setText("Create a federated Namespace ...");
		this.tablesSeparator.setTitle("Mapped Tables");
		this.tablesSeparator.setEnabled(false);
		// The content type must be set before setText; otherwise the markup would be treated as
		// plain text.
		this.helpPane.setContentType("text/html");
		// The string mixes CRLF and LF line breaks, which HTML rendering treats as whitespace;
		// visible breaks come only from the br, p and ul tags.
		this.helpPane.setText("<html>\r\n  <head>\r\n  </head>\r\n  <body>\r\n    <p style=\"margin-top: 0\">In a future version all mappings can be done in this dialog. At this time you have to choose the tables to map in the Server Navigator.<br>Here are some how to's about that.<br><br><b>How to create mapped tables</b><br>I recommend to create a new empty Namespace (and database for this namespace), e.g. named \"CM_FEDERATED\" as the federated namespace. You can do this with the Button 'Create federated namespace' on this dialog.<br><ul>\n<li>All tables you want to JOIN in a query have to be \"mapped\" in the federated namespace.<br>\"mapped\" means that only the meta data of the tables are copied into the federated namespace, the data remains in their original namespace.</li>\n<br>\n<li>Open up your \"source\" namespaces one by one and select the individual tables<br>\nin TableViewer (select \"tables\" in server navigator to open), right click on the selection and<br>\nchoose \"Create mapped table\". You get asked about the destination namespace, choose the federated namespace and all done!</li>\n<li>Now connect to the federated namespace e.g. via Query Analyzer and query your tables.</li>\n</ul>\n<br>\n<b> W A R N I N G </b><br><br>\n<b>Please be very careful if you execute a \"DROP TABLE\" or just execute a delete operations on a \"mapped table\", the original data will be deleted!!</b>\n<br><br>\nHint: To remove a table (class) from the federated Namepace, just delete die class! Do not execute a drop table!\n  </body>\r\n</html>\r\n");
		this.helpScroll.setViewportView(this.helpPane);
		// Puts the caret at the start after setText, so the scroll pane opens at the top of the
		// help text.
		this.helpPane.setCaretPosition(0);
		// The layout belongs to the titled panel's content container, not to this panel;
		// GroupLayout requires the container given to its constructor to be the one it lays out.
		GroupLayout layout = new GroupLayout(this.titledPanel.getContentContainer());
		this.titledPanel.getContentContainer().setLayout(layout);
		// In the addComponent calls, -2 is PREFERRED_SIZE, -1 is DEFAULT_SIZE and 32767 lets a
		// part grow without limit. The first row indents the label 35 pixels and fixes the label
		// at 137, the combo at 197 and the button at 242 pixels wide. Between the combo and the
		// button is a stretchable gap (preferred 207), so the button moves right as the panel
		// widens. The separators span the full width, a zero-minimum gap pushes the 81-pixel Ok
		// button right, and the help pane is indented 41 pixels.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(35, 35, 35).addComponent(this.selectedNamespaceLabel, -2, 137, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.namespaceCombo, -2, 197, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 207, 32767).addComponent(this.newNamespaceButton, -2, 242, -2)).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.tablesSeparator, GroupLayout.Alignment.TRAILING, -1, -1, 32767).addComponent(this.namespaceSeparator, -1, -1, 32767).addGroup(layout.createSequentialGroup().addGap(0, 0, 32767).addComponent(this.okButton, -2, 81, -2)))).addGroup(layout.createSequentialGroup().addGap(41, 41, 41).addComponent(this.helpScroll, -2, 0, 32767))).addContainerGap()));
		// Vertically, label, combo and button share a baseline, and a 51-pixel gap comes before
		// the tables separator. The help pane prefers a height of 281 and is the only part that
		// grows in height.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addComponent(this.namespaceSeparator, -2, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.selectedNamespaceLabel).addComponent(this.namespaceCombo, -2, -1, -2).addComponent(this.newNamespaceButton)).addGap(51, 51, 51).addComponent(this.tablesSeparator, -2, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.helpScroll, -1, 281, 32767).addGap(18, 18, 18).addComponent(this.okButton).addContainerGap()));
		// Screen readers announce this name rather than the button's visible text.
		this.newNamespaceButton.getAccessibleContext().setAccessibleName("Create new Namespace ...");
		GroupLayout panelLayout = new GroupLayout(this);
		setLayout(panelLayout);
		// The outer layout stretches the titled panel to fill this panel in both directions.
		panelLayout.setHorizontalGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.titledPanel, -1, -1, 32767));
		panelLayout.setVerticalGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.titledPanel, -1, -1, 32767));
	}

	protected JButton newNamespaceButton;
	protected JButton okButton;
	private JComboBox namespaceCombo;
	private JEditorPane helpPane;
	private JLabel selectedNamespaceLabel;
	private JScrollPane helpScroll;
	protected JXTitledPanel titledPanel;
	private JXTitledSeparator tablesSeparator;
	private JXTitledSeparator namespaceSeparator;
}
