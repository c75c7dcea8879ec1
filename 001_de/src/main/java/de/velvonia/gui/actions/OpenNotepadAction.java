/*
 * Menu action that calls show() on the object returned by MainController's getCacheCleaner() each
 * time it fires; name, tooltip and icon are set once in the constructor.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * With this action Cache Monitor's notepad is opened.
 *
 */
public final class OpenNotepadAction extends AbstractAction {

	public OpenNotepadAction() {
		putValue(Action.NAME,"Open notepad");
		putValue(Action.SHORT_DESCRIPTION, "Open Caché Monitor's notepad. ");
		putValue(Action.SMALL_ICON, IconManager.getIcon("text_document.png"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		MainController.getInstance().getCacheCleaner().show();
	}

}
