/*
 * Action labelled "Drop Index" with the shared delete icon. IndexAnalyzer puts it in its popup
 * menu, and triggering it calls IndexAnalyzer.dropIndex on the row selected in the index list.
 */
package de.velvonia.gui.indexanalyzer;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class DropIndexAction extends AbstractAction
{
    private static final Icon dropIcon = IconManager.deleteIcon;
    
    private IndexAnalyzer analyzer = null;
    
    DropIndexAction(IndexAnalyzer owner)
    {
        this.analyzer = owner;
        putValue(NAME, "Drop Index");
        putValue(SMALL_ICON, dropIcon);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        analyzer.dropIndex();
    }
}
