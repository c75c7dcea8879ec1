/*
 * Menu action that only calls the main controller's importLocalCache. The constructor sets a
 * label, an icon and a long description, but no short description, so this action gets no tooltip
 * text from here.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public final class AutoRegisterAction extends AbstractAction
{
	private static final Icon icon = IconManager.serverAddIcon;

	public AutoRegisterAction()
	{
		this.putValue(Action.NAME, "Auto register Caché Server ...");
		this.putValue(Action.SMALL_ICON, icon);
		this.putValue(Action.LONG_DESCRIPTION, "Read Server _connection data and import this into Caché Monitor");
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
		MainController.getInstance().importLocalCache();
	}
}
