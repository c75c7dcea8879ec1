package de.velvonia.gui.editor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The form of the dialog that asks for the values of the $$variables$$ of a statement: a table of
 * variable and value, with OK and Cancel.
 */
class SqlEditorController extends JPanel
{
	JTable variableTable = new JTable();
	JButton okButton = new JButton( "OK" );
	JButton cancelButton = new JButton( "Cancel" );

	SqlEditorController()
	{
		super( new BorderLayout() );
		variableTable.setModel( new ResultTableModel( this, new Object[0][], new Object[]
		{ "Variable", "Value" } ) );
		variableTable.setPreferredScrollableViewportSize( new Dimension( 400, 150 ) );

		final ActionForwarder forwarder = new ActionForwarder( this );
		okButton.addActionListener( forwarder );
		cancelButton.addActionListener( forwarder );

		final JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
		buttonPanel.add( okButton );
		buttonPanel.add( cancelButton );

		setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );
		add( new JScrollPane( variableTable ), BorderLayout.CENTER );
		add( buttonPanel, BorderLayout.SOUTH );
	}

	/**
	 * Ends the editing of a value when a button is pressed: OK takes the value being typed, Cancel
	 * drops it.
	 */
	void handleAction( final ActionEvent e )
	{
		if( !variableTable.isEditing() )
			return;
		if( e.getSource() == okButton )
			variableTable.getCellEditor().stopCellEditing();
		else
			variableTable.getCellEditor().cancelCellEditing();
	}
}
