/*
 * Runs tuneTable on MainController's metadata cache for the namespace selected in the navigator,
 * using the server the navigator reports as selected. Nothing happens without a selected server or
 * when the selected node is not a NamespaceTreeNode. Exceptions go to ErrorReporter.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.h.NamespaceTreeNode;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public final class TunetableAction extends AbstractAction {


  TunetableAction() {
    super();
    putValue(Action.NAME, "Tunetable");
    putValue(Action.SMALL_ICON, IconManager.getIcon("tunenamespace.png"));
    putValue(SHORT_DESCRIPTION, "Tunetable calculate the column selectivity for a all tables in namespace");
  }

  @Override
	public void actionPerformed(ActionEvent e) {
    try {
      ServerNode selectedServer = MainController.getInstance().navigator.getSelectedServer();
      if(null == selectedServer){
        return;
      }

      CacheTreeNode selectedNode = MainController.getInstance().navigator.getSelectedNode();
      if(selectedNode instanceof NamespaceTreeNode ){
        // The namespace name is taken from the node's toString, and the literal "*" is passed as
        // the third argument.
        String selectedNamespaceName = selectedNode.toString();
        MainController.getInstance().getMetadataCache().tuneTable(selectedServer.getServer(), selectedNamespaceName, "*");
      }
    }
    catch(Exception ex){
      ErrorReporter.report(ex);
    }
  }

}
