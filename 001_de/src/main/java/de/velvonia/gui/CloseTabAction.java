/*
 * Closes the selected tree node: a server node is disconnected, and a node holding a session view
 * has its session cleared and its tab closed.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Session;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

import javax.swing.AbstractAction;
import javax.swing.Action;

class CloseTabAction extends AbstractAction {

  CloseTabAction() {
    putValue(Action.NAME, "Close");
    putValue(Action.SMALL_ICON, IconManager.getIcon("tab_close.png"));
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    CacheTreeNode node = MainController.getInstance().navigator.getSelectedNode();

    if (node instanceof ServerNode) {
        ServerNode connection = (ServerNode) node;
        MainController.getInstance().disconnect(connection);
    }
    if (node.getUserObject() != null && node.getUserObject() instanceof SessionView) {
      SessionView editor = (SessionView) node.getUserObject();
      try {
        // A vetoed change returns early, so the tab is closed only after the session was cleared
        // without objection.
        editor.setSession((Session) null);
      } catch (PropertyVetoException veto) {
        return; // the view stays open
      }
      MainController.getInstance().closeTabView(editor);
    }
  }

}
