/*
 * Action that replaces the selected navigator node's content with a new TableListPanel2. The new
 * panel copies the current one's flat mode, server item and namespace. The main controller then
 * clears the node with the new content.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OpenInNewTabAction extends AbstractAction {

    OpenInNewTabAction() {
        super("Open in new tab", IconManager.getIcon("table.png"));
    }
    
    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            CacheTreeNode currentNode = MainController.getInstance().navigator.getSelectedNode();
            // The selected node's user object is assumed to be a TableListPanel2. Anything else,
            // or no selection at all, throws and is reported.
            Object usrObj = currentNode.getUserObject();
            TableListPanel2 content = (TableListPanel2) usrObj;

            // If the panel's context already is this node, nothing is replaced.
            if (currentNode == content.getContext()) {
                return;
            }
            TableListPanel2 newContent = new TableListPanel2(content.isFlatMode(),
                    currentNode);
            newContent.setEditorText(content.getServerItem(),
                    content.getNamespaceName());
            currentNode.setUserObject(newContent);
            MainController.getInstance().clearNode(newContent, currentNode);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
