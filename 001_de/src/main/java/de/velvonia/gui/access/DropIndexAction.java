/*
 * A Swing action labelled "Drop Index" with a delete icon. Firing it calls the owning
 * IndexAnalyzer's dropSelectedIndex, which acts on whatever row is selected in the index table.
 */
package de.velvonia.gui.access;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

final class DropIndexAction extends AbstractAction {

  /**
   * Loaded once per class, so every instance shares the same icon.
   */
  private static final Icon deleteIcon = IconManager.getIcon("delete.png");

  private IndexAnalyzer indexAnalyzer = null;

  DropIndexAction(IndexAnalyzer ia) {
    super();
    this.indexAnalyzer = ia;
    this.putValue(Action.NAME, "Drop Index");
    this.putValue(Action.SMALL_ICON, deleteIcon);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.indexAnalyzer.dropSelectedIndex();
  }

}

// EOF
