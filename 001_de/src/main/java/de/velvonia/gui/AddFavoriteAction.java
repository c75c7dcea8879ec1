/*
 * Menu action that adds the navigator's selected tree node to the favorites, shown with a
 * favorites icon in each node's popup menu.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

class AddFavoriteAction extends AbstractAction {

  AddFavoriteAction() {
    putValue(Action.NAME, "add to favorites");
    putValue(Action.SMALL_ICON, IconManager.getIcon("show_in_favorites.png"));
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    MainController.getInstance().navigator.getSelectedNode();
    MainController.getInstance().navigator.addFavorites();
  }
}
