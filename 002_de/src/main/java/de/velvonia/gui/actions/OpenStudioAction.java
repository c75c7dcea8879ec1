/*
 * Menu action that shows a studio icon and, when triggered, delegates all work to openCacheStudio
 * on the shared MainController.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class OpenStudioAction extends AbstractAction
{
    /**
     * Resolved relative to IconManager's package once, when this class is first initialized.
     */
    private static final Icon studioIcon = new ImageIcon(IconManager.class.getResource("cstudio.png"));

    public OpenStudioAction()
    {
        putValue(NAME, "Open Caché Studio...");
        putValue(SMALL_ICON, studioIcon);
        putValue(SHORT_DESCRIPTION, "Open Caché Studio");
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        MainController.getInstance().openCacheStudio();
    }

}
