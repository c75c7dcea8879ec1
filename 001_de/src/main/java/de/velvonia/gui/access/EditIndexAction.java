/*
 * A Swing action labelled "Edit". Firing it calls the owning IndexAnalyzer's editSelectedIndex,
 * which opens the index editor for the row selected in the index table.
 */
package de.velvonia.gui.access;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

final class EditIndexAction extends AbstractAction {

  /**
   * Loaded once per class, so every instance shares the same icon.
   */
  private static final Icon editIcon = IconManager.getIcon("empty.gif");

  private IndexAnalyzer indexAnalyzer = null;

  EditIndexAction(IndexAnalyzer ia) {
    super();
    this.indexAnalyzer = ia;
    this.putValue(Action.NAME, "Edit");
    this.putValue(Action.SMALL_ICON, editIcon);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.indexAnalyzer.editSelectedIndex();
  }

}

// EOF
