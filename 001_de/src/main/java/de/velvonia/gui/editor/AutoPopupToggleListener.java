/*
 * Toggles the code-completion auto-popup when the user double-clicks a status label. The label's
 * current text decides the direction, and each toggle updates the label text and tooltip, the
 * stored AUTOPOPUP preference and the owner's autoCompletion together.
 */
package de.velvonia.gui.editor;

import de.velvonia.gui.MainController;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

class AutoPopupToggleListener extends MouseAdapter
{
	final SqlEditorTab owner;

	AutoPopupToggleListener( final SqlEditorTab owner )
	{
		super();
		this.owner = owner;
	}

	@Override
	public void mouseClicked( final MouseEvent event )
	{
		if( event.getClickCount() == 2 )
		{
			// The event source must be a JLabel, or this cast fails.
			final JLabel label = (JLabel) event.getSource();
			// Any text other than exactly Auto:ON counts as off, so an unset label is switched on.
			if( "Auto:ON".equals( label.getText() ) )
			{
				label.setText( "Auto:OFF" );
				label.setToolTipText( "Code completion Auto-Popup: OFF" );
				MainController.preferences.put( "AUTOPOPUP", "FALSE" );
				owner.autoCompletion.setAutoActivationEnabled( false );
			}
			else
			{
				label.setText( "Auto:ON" );
				label.setToolTipText( "Code completion Auto-Popup: ON" );
				MainController.preferences.put( "AUTOPOPUP", "TRUE" );
				owner.autoCompletion.setAutoActivationEnabled( true );
				owner.autoCompletion.setAutoActivationDelay( 200 );
			}

		}
	}

}
