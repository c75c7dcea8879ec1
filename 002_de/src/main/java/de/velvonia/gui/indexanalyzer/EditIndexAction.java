/*
 * Action labelled "Edit" that calls IndexAnalyzer.editIndex to open the edit dialog for the
 * selected index row. Its icon is loaded once per class from the empty.gif resource beside
 * IconManager.
 */
package de.velvonia.gui.indexanalyzer;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

final class EditIndexAction extends AbstractAction
{
    private static final Icon editIcon = new ImageIcon(IconManager.class.getResource("empty.gif"));
    
    private IndexAnalyzer analyzer = null;
    
    EditIndexAction(IndexAnalyzer parent)
    {
        this.analyzer = parent;
        putValue(NAME, "Edit");
        putValue(SMALL_ICON, editIcon);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        analyzer.editIndex();
    }
}
