/*
 * Menu action that shows a terminal icon and, when triggered, delegates all work to
 * openCacheTerminal on the shared MainController.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class OpenTerminalAction extends AbstractAction
{
    /**
     * Resolved relative to IconManager's package once, when this class is first initialized.
     */
    private static final Icon terminalIcon = new ImageIcon(IconManager.class.getResource("cterm.png"));

    public OpenTerminalAction()
    {
        putValue(NAME, "Open Caché Terminal...");
        putValue(SMALL_ICON, terminalIcon);
        putValue(SHORT_DESCRIPTION, "Open Caché Terminal");
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        MainController.getInstance().openCacheTerminal();
    }

}
