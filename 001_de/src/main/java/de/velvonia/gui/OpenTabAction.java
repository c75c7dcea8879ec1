/*
 * Opens the selected tree node: a server node triggers the connect action, and a node holding a
 * session view is handed to that view and opened as a tab.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

class OpenTabAction extends AbstractAction {

  OpenTabAction() {
    putValue(Action.NAME, "Open");
    putValue(Action.SMALL_ICON, IconManager.getIcon("tab_open.png"));
    // Shift+Alt+O; adding the masks equals OR-ing them, since they are distinct bits.
    putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke( KeyEvent.VK_O,
            InputEvent.SHIFT_DOWN_MASK + InputEvent.ALT_DOWN_MASK ));
  }

  @Override
  public void actionPerformed(ActionEvent ae) {

    final CacheTreeNode node = MainController.getInstance().navigator.getSelectedNode();
    if (node instanceof ServerNode) {
        // Deferred to the event queue and passed the same event; nodes of any other kind are
        // ignored.
        SwingUtilities.invokeLater(()-> MainController.getInstance().menuBuilder.connectAction.actionPerformed(ae));
    }
    else if (node != null && node.getUserObject() != null && node.getUserObject() instanceof SessionView) {
      SessionView sessionView = (SessionView) node.getUserObject();
      sessionView.addNode(node);
      MainController.getInstance().openTab(sessionView, node);
    }
  }
}
