/*
 * Panel with a scrollable table list and Refresh, Add and Close buttons, laid out with
 * GroupLayout. initComponents connects each button to a listener that calls onRefresh, onAdd or
 * onClose. DbDiagramNode.addTable adds its own listeners to the buttons and the list and replaces
 * the list model. The components are protected fields, so code in the same package uses them
 * directly.
 */
package de.velvonia.gui.dbdiagrams;

import java.awt.event.ActionEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

public class TableChooserPanel extends JPanel {

	/**
	 * Panel for choosing tables to add to a diagram.
	 */
	public TableChooserPanel() {
		// Runs in the constructor, so every component field is set before callers attach
		// listeners.
		initComponents();
	}
	
	// Variables declaration
	protected JButton closeButton;
	protected JButton addButton;
	protected JButton refreshButton;
	private JScrollPane scrollPane;
	/**
	 * Raw JList, so its entries come back as Object and listeners cast them to String.
	 */
	protected JList tableList;
	// End of variables declaration

		
	/**
	 * place initialized components
	 */
	private void initComponents() {
		closeButton = new JButton();
		addButton = new JButton();
		refreshButton = new JButton();
		scrollPane = new JScrollPane();
		tableList = new JList<Object>();

		//---- closeButton ----
		closeButton.setText("Close");
		closeButton.addActionListener(new CloseButtonListener(this));
	
		//---- addButton ----
		addButton.setText("Add");
		addButton.addActionListener(new AddButtonListener(this));
	
		//---- refreshButton ----
		refreshButton.setText("Refresh");
		refreshButton.addActionListener(new RefreshButtonListener(this));
	
		//======== scrollPane ========
		{	
			//---- tableList ----
			tableList.setModel(new PlaceholderListModel(this));
			scrollPane.setViewportView(tableList);
		}
	
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		// Horizontally the list spans the full width. Below it the buttons sit in one row, each 85
		// pixels wide. The stretchable gap after Refresh (preferred 189) pushes Add and Close to
		// the right edge.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(scrollPane)
						.addGroup(layout.createSequentialGroup()
							.addComponent(refreshButton, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 189, Short.MAX_VALUE)
							.addComponent(addButton, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(closeButton, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)))
					.addContainerGap())
		);
		// Vertically the list is on top with a preferred height of 312 and can grow; the button
		// row below is aligned on the text baseline.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 312, Short.MAX_VALUE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(closeButton)
						.addComponent(addButton)
						.addComponent(refreshButton))
					.addContainerGap())
		);
	}

	
	//--- Button handler ----------------------------------------------------

	final void onRefresh(ActionEvent e) {
	
	}

	/**
	 * Called by AddButtonListener; AddSelectedTablesListener, which addTable registers on the same
	 * button, does the actual adding.
	 */
	final void onAdd(ActionEvent e) {
	
	}

	/**
	 * Called by CloseButtonListener; CloseDialogListener, attached to the same button, hides the
	 * dialog.
	 */
	final void onClose(ActionEvent e) {
	
	}

}
