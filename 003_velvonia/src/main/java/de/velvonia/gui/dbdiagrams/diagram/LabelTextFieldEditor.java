/*
 * In-place text editor for comment widgets: editing is always enabled, the shown text comes from
 * the widget and the accepted text becomes its name.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import org.netbeans.api.visual.action.TextFieldInplaceEditor;
import org.netbeans.api.visual.widget.Widget;

/**
 * Edytor najłatwiejszy z możliwych obsługa zaledwie widgetu chartnote.
 */
class LabelTextFieldEditor implements TextFieldInplaceEditor
{
	
	final private DBDiagramGraphScene scene;
	
	LabelTextFieldEditor(DBDiagramGraphScene scene)
	{
		this.scene = scene;
	}
	
	public boolean isEnabled(Widget widget)
	{
		return true;
	}

	public String getText(Widget widget)
	{
		// The cast restricts this editor to DBCommentWidget; any other widget throws
		// ClassCastException.
		return ((DBCommentWidget)widget).getText();		
	}

	public void setText(Widget widget, String text)
	{
		((DBCommentWidget)widget).setName(text);		
	}

}
