/*
 * Wires up the script navigator. It builds the tree actions, adds them in the same order to the
 * toolbar and to a popup menu, and registers mouse, will-expand and selection listeners on the
 * tree. On each new selection it enables only the actions that fit the node's depth and shows the
 * node's path in the main navigator. For readable files ending in sql, txt or xml, it loads the
 * text into the editor through a FileLoadTask on the main executor.
 */
package de.velvonia.gui;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.concurrent.Future;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

final class ScriptNavigatorController
{
    FileTree tree;
    RSyntaxTextArea editor;
    // Actions
    private Action addDirAction;
    private Action removeAction;
    public static int TYPE_FILE = 0;
    public static int TYPE_DIR = 1;
    private final CreateDirectoryAction renameAction;
    private final DeleteAction deleteAction;
    private final ChangeOrderingAction copyPathAction;
    private final RefreshTreeAction newScriptAction;
    final OpenInQueryAnalyzerAction openAction;

    private JPopupMenu popupMenu;
    /**
     * Future of the latest file load, kept so that a newer selection can cancel it.
     */
    private Future loadTask;
    /**
     * Maximum number of characters FileLoadTask reads from a file: 8 * 1024 = 8192.
     */
    int bufferSize = 8 * 1024;

    ScriptNavigatorController(JTree tree, JToolBar toolBar, RSyntaxTextArea editor)
    {
        this.tree = (FileTree) tree;
        this.editor = editor;
        addDirAction = new AddDirectoryAction(this.tree);
        removeAction = new RemoveDirectoryAction(this.tree);
        renameAction = new CreateDirectoryAction(this.tree);
        deleteAction = new DeleteAction(this.tree);
        copyPathAction = new ChangeOrderingAction(this.tree);
        newScriptAction = new RefreshTreeAction(this.tree);
        openAction = new OpenInQueryAnalyzerAction(this.tree);
        // These actions stay disabled until handleSelection enables them; copyPathAction,
        // newScriptAction and the explorer actions are never disabled here.
        addDirAction.setEnabled(false);
        removeAction.setEnabled(false);
        renameAction.setEnabled(false);
        deleteAction.setEnabled(false);
        openAction.setEnabled(false);
        toolBar.add(newScriptAction);
        toolBar.addSeparator();
        toolBar.add(openAction);
        toolBar.addSeparator();
        toolBar.add(addDirAction);
        toolBar.add(removeAction);
        toolBar.addSeparator();
        toolBar.add(renameAction);
        toolBar.add(deleteAction);
        toolBar.add(copyPathAction);
        toolBar.addSeparator();
        // The toolbar and the popup each get their own OpenInExplorerAction, but the other actions
        // are shared, so changing one's enabled state updates both the toolbar and the popup.
        toolBar.add(new OpenInExplorerAction(this.tree));
        popupMenu = new JPopupMenu();
        popupMenu.add(newScriptAction);
        popupMenu.addSeparator();
        popupMenu.add(openAction);
        popupMenu.addSeparator();
        popupMenu.add(addDirAction);
        popupMenu.add(removeAction);
        popupMenu.addSeparator();
        popupMenu.add(renameAction);
        popupMenu.add(deleteAction);
        popupMenu.add(copyPathAction);
        popupMenu.addSeparator();
        popupMenu.add(new OpenInExplorerAction(this.tree));
        addTreeListeners();
    }

    private void addTreeListeners()
    {
        tree.addMouseListener(new TreeMouseListener2(this));
        tree.addTreeWillExpandListener(new TreeExpandListener(this));
        tree.addTreeSelectionListener(new TreeSelectionHandler(this));
    }

    void handlePopup(MouseEvent e)
    {
        // Called on press, click and release because platforms differ in which mouse event is the
        // popup trigger; every other event returns here.
        if (!e.isPopupTrigger())
            return;
        int row = tree.getRowForLocation(e.getX(), e.getY());
        // Right-clicking a row that is not already the first selected one moves the selection
        // there first, so the menu acts on the row under the cursor.
        if (tree.getMinSelectionRow() != row)
        {
            tree.setSelectionRow(row);
        }
        popupMenu.show(tree, e.getX(), e.getY());
        e.consume();
    }

    void handleSelection(TreeSelectionEvent evt)
    {
        FileTreeNode pick;
        TreePath[] paths = evt.getPaths();
        if (paths == null || paths.length == 0)
            return;
        // Only the first path is checked: if it was removed from the selection, the event counts
        // as a deselection and nothing changes.
        if (evt.isAddedPath(0) == false)
        {
            return;
        }
        FileTreeNode parent = null;
        // Path component 1 is the root's child, so parent is the top-level node above the pick, or
        // null when the root itself is picked.
        if (evt.getPath().getPathCount() > 1)
        {
            parent = (FileTreeNode) evt.getPath().getPathComponent(1);
        }
        pick = (FileTreeNode) evt.getPath().getLastPathComponent();
        addDirAction.setEnabled(false);
        removeAction.setEnabled(false);
        renameAction.setEnabled(false);
        deleteAction.setEnabled(false);
        // For [root, dirA, query.sql] the pick lies below dirA, so only delete is enabled. Picking
        // dirA itself enables remove and rename, and picking the root enables add.
        if (pick == tree.getModel().getRoot())
        {
            addDirAction.setEnabled(true);
        }
        else if (pick == parent)
        {
            removeAction.setEnabled(true);
            renameAction.setEnabled(true);
        }
        else
        {
            deleteAction.setEnabled(true);
        }

        File f = pick.getFile();
        // Nodes without a readable file clear the editor and the navigator path; the open action
        // keeps its previous state.
        if (f == null || !f.canRead())
        {
            editor.setText("");
            MainController.getInstance().navigator.setPath("");
            return;
        }

        MainController.getInstance().navigator.setPath(f.getAbsolutePath());

        if (f.isDirectory())
        {
            openAction.setEnabled(false);
            renameAction.setEnabled(true);
            return;
        }
        openAction.setEnabled(true);
        if (f.getName().endsWith("sql") || f.getName().endsWith("txt") || f.getName().endsWith("xml"))
        {
            // Uses the last three characters of the name as the style, so "query.sql" gives
            // "text/sql".
            String eofchar = f.getName().substring(f.getName().length() - 3);
            editor.setSyntaxEditingStyle("text/" + eofchar);
            FileLoadTask task = new FileLoadTask(this, f);
            // An earlier load that is still running is cancelled, with interruption allowed,
            // before the new one is submitted.
            if (loadTask != null && !loadTask.isDone())
            {
                loadTask.cancel(true);
            }
            loadTask = MainController.getInstance().getExecutor().submit(task);
        }
        else
        {
            editor.setText("");
        }
    }
}
