/*
 * Table cell editor using a text field filtered by HexByteFilter. It selects all text when focused
 * and will not finish while the text is empty, giving look-and-feel error feedback instead. When
 * switched off through setEditable, it supplies no editor component.
 */
package de.velvonia.gui.controls;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.AbstractDocument;
import javax.swing.text.JTextComponent;

class NonEmptyCellEditor extends DefaultCellEditor implements FocusListener {

    private static final long serialVersionUID = 1L;
    private boolean editable;
    
    public NonEmptyCellEditor()
    {
        super( new JTextField() );
        ((AbstractDocument) ((JTextComponent) editorComponent).getDocument()).setDocumentFilter( new HexByteFilter() );
        getComponent().addFocusListener( this );
        this.editable = true;
    }

    @Override
    public void focusGained( FocusEvent e )
    {
        ((JTextField) getComponent()).selectAll();
    }

    @Override
    public void focusLost( FocusEvent e )
    {
    }

    @Override
    public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column )
    {
        if (this.editable)
            return super.getTableCellEditorComponent( table, value, isSelected, row, column );

        // When editing is switched off, null is returned in place of an editor component.
        return null;
    }

    public void setEditable( boolean b )
    {
        this.editable = b;
    }

    @Override
    public boolean stopCellEditing()
    {
        // The text-field delegate returns its text as a String. An empty string keeps the editor
        // open by returning false.
        if (((String) getCellEditorValue()).length() == 0) {
            UIManager.getLookAndFeel().provideErrorFeedback( null );
            return false;
        }
        return super.stopCellEditing();
    }
}
