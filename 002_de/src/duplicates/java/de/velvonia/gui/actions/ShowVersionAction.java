/*
 * Action that calls the tree manager's toggleShowVersion on every click; it keeps no state of its
 * own, so what is switched and how it is shown is decided entirely by the tree manager.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public final class ShowVersionAction extends AbstractAction 
{

  private static final Icon icon = IconManager.VERSION;

  public ShowVersionAction() {
  
    putValue(NAME, "Show Version");
    putValue(Action.SHORT_DESCRIPTION, "append the server version to the server name");
    putValue(SMALL_ICON, icon);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    MainController.getInstance().treeManager.toggleShowVersion();
    
  }
}
