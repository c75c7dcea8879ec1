/*
 * Swing tree over the file system whose top-level entries come from FileTreeModel, with lazy
 * loading, in-place renaming, drag-and-drop moves with auto-scrolling, and reloads requested by
 * the actions. A mouse drag records the node and parent path under the pointer and exports regular
 * files. dragOver vets each target folder, moves queued by moveDroppedFiles run in MoveFileWorker,
 * and that worker's done reloads dragParentPath. Loading the root and wiring the listeners wait
 * for addNotify; a selectFile call made before then is stored and replayed by initialize.
 */
package de.velvonia.gui;

import java.awt.Insets;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.TooManyListenersException;

import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTree;

public class FileTree extends JXTree implements DropTargetListener, MouseMotionListener, TreeSelectionListener
{

    /**
     * Shared with the drag code: dragOver reads its draggedFiles, and mouseDragged starts exports
     * through it.
     */
    private FileTransferHandler transferHandler = new FileTransferHandler();

    private File pendingRoot = null;

    private boolean dragAllowed = true;

    private boolean initialized = false;

    private AutoScroller autoScroller = null;

    /**
     * Parent of the node last dragged with the mouse; MoveFileWorker.done reloads this path, not
     * the selection.
     */
    TreePath dragParentPath = null;

    /**
     * Set both by mouseDragged and by dragOver, so it ends up as the node last under the pointer.
     */
    private FileTreeNode dragNode = null;

    public FileTree()
    {
        super();
        setRootVisible(true);
        setCellRenderer(new FileTreeCellRenderer());
        setCellEditor(new FileNameCellEditor(this));
        setDragEnabled(true);

        setEditable(true);
        setTransferHandler(transferHandler);
        // The root holds only a label; its children are read from preferences when initialize
        // calls loadRoot.
        FileTreeNode root = new FileTreeNode("Scripts");
        setModel(new FileTreeModel(root));

        SwingUtilities.invokeLater(new ExpandRootTask(this, root));

    }

    void setViewMode(int mode)
    {
        ((FileTreeModel) getModel()).setViewMode(mode);
    }

    int getViewMode()
    {
        return ((FileTreeModel) getModel()).getViewMode();
    }

    /**
     * Renames on disk within the same folder via Files.move and resolveSibling; for example,
     * /a/x.txt with name y.txt becomes /a/y.txt. A failing move, such as one onto an existing
     * name, is only printed and leaves the node untouched.
     */
    void renameSelected(String name)
    {
        TreePath path = getSelectionPath();
        if (path == null)
        {
            return;
        }
        FileTreeNode node = (FileTreeNode) path.getLastPathComponent();
        File oldFile = node.getFile();
        if (oldFile.getName().equals(name))
        {
            System.out.println("old and new name are the same, nothing to do...");
            return;
        }

        Path f = oldFile.toPath();
        try
        {
            Path newPath = Files.move(f, f.resolveSibling(name));
            File newFile = newPath.toFile();
            // The renderer reads the user object as a File, so both fields are updated before
            // nodeChanged repaints the row.
            node.file = newFile;
            node.setUserObject(node.file);
            ((DefaultTreeModel) getModel()).nodeChanged(node);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Moves each dropped file into the selected folder, or into the folder of a selected file,
     * through one background worker per file. Returns false at the first file that is a root or
     * already in that folder, with files before it already queued. A true result means all moves
     * were queued, not finished.
     */
    boolean moveDroppedFiles(ArrayList files)
    {
        File selected = getSelectedFile();
        if (selected == null)
        {
            return false;
        }

        for (int i = 0; i < files.size(); i++)
        {
            File dropped = (File) files.get(i);

            if (isFileSystemRoot(dropped))
            {
                return false;
            }

            // dropped an itself ?
            if (dropped.getParentFile() != null)
            {
                if (dropped.getParentFile().equals(selected))
                {
                    return false;
                }
            }

            // if selected is file, then take parent
            if (selected.isFile())
            {
                selected = selected.getParentFile();
                // dropped an file in same folder ?
                if (dropped.getParentFile() != null)
                {
                    if (dropped.getParentFile().equals(selected))
                    {
                        return false;
                    }
                }
            }

            File newFile = new File(selected, dropped.getName());
            moveFile(dropped, newFile);

        }

        return true;

    }

    /**
     * True only if the file equals one of File.listRoots, such as "/" on Unix-like systems.
     */
    boolean isFileSystemRoot(File file)
    {
        File[] roots = File.listRoots();
        if (roots != null)
        {
            for (int i = 0; i < roots.length; i++)
            {
                if (roots[i].equals(file))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The new node goes to index 0 under the root, so it appears first; insertNodeInto notifies
     * the tree.
     */
    FileTreeNode addFileNode(File file)
    {

        FileTreeNode folderNode = new FileTreeNode(file);
        FileTreeNode rootNode = (FileTreeNode) getModel().getRoot();
        FileTreeModel treeModel = (FileTreeModel) getModel();
        treeModel.insertNodeInto(folderNode, rootNode, 0);
        return folderNode;

    }

    /**
     * Walks the tree along the path's names, then selects, expands and scrolls to the deepest node
     * reached. Tokens are split on both "/" and the platform separator; for example, C:\work\a.txt
     * gives C:, work and a.txt.
     */
    void selectFile(File selectFile)
    {
        if (!initialized)
        {
            // remembered until the tree gets initialized in addNotify
            pendingRoot = selectFile;
            return;
        }

        String fileseparator = System.getProperty("file.separator");

        String filename = selectFile.getPath();
        StringTokenizer t = new StringTokenizer(filename, "/" + fileseparator);

        FileTreeNode node = (FileTreeNode) getModel().getRoot();
        TreePath path = new TreePath(getModel().getRoot());

        // Absolute Unix-style paths start under a top-level child named "/", when there is one.
        if (filename.startsWith("/"))
        {
            for (int i = 0; i < node.getChildCount(); i++)
            {
                FileTreeNode slash = (FileTreeNode) node.getChildAt(i);
                String nodeName = slash.toString();
                if (nodeName.equals("/"))
                {
                    node = slash;
                    path = path.pathByAddingChild(slash);
                    break;
                }
            }
        }

        while (t.hasMoreTokens())
        {

            String token = t.nextToken();
            // For directories below the root, loadChildren only starts a background load, so the
            // children may not be there yet in this pass.
            if (!node.loaded)
            {
                FileTreeModel model = (FileTreeModel) getModel();
                model.loadChildren(node);
            }
            boolean tokenFound = true;
            for (int i = 0; i < node.getChildCount(); i++)
            {

                FileTreeNode child = (FileTreeNode) node.getChildAt(i);
                if (child.getFile() == null)
                {
                    continue;
                }
                // For example, the root File C:\ has an empty name, so its path C:\ is compared
                // instead and matches the token C: through the backslash variant.
                String name = child.getFile().getName();
                if ("".equals(name))
                {
                    // a file system root has no name, use its path
                    name = child.getFile().getPath();
                }

                // root paths may end with a separator
                if (name.equals(token) || name.equals(token + "/") || (name.equals(token + "\\")))
                {
                    node = child;
                    path = path.pathByAddingChild(child);
                    tokenFound = true;
                    break;
                }
            }
            if (!tokenFound)
            {
                break;
            }

        }

        /*
         * special case : nothing matched, just select the first top-level entry
         */
        if (path.getLastPathComponent() == getModel().getRoot())
        {
            node = (FileTreeNode) getModel().getRoot();
            if (node.getChildCount() > 0)
            {
                path = new TreePath(new Object[] { node, node.getChildAt(0) });

            }
        }

        expandPath(path);
        setSelectionPath(path);
        scrollPathToVisible(path);

    }

    /**
     * Returns null, not an empty array, when nothing is selected; each element is the File held by
     * one selected node.
     */
    File[] getSelectedFiles()
    {
        TreePath[] paths = getSelectionPaths();
        if (paths == null)
        {
            return null;
        }
        File[] files = new File[paths.length];
        for (int i = 0; i < paths.length; i++)
        {
            TreePath p = paths[i];
            files[i] = ((FileTreeNode) p.getLastPathComponent()).getFile();
        }
        return files;
    }

    File getSelectedFile()
    {
        TreePath path = getSelectionPath();
        if (path == null)
        {
            return null;
        }
        return ((FileTreeNode) path.getLastPathComponent()).getFile();

    }

    /**
     * Listeners are attached here and detached in removeNotify, so each add/remove cycle keeps one
     * registration.
     */
    @Override
    public void addNotify()
    {
        super.addNotify();
        try
        {
            // The drop target takes a single listener; if one is already registered, this one is
            // silently not added.
            getDropTarget().addDropTargetListener(this);
        }
        catch (TooManyListenersException e)
        {
            // no-op
        }
        addTreeSelectionListener(this);
        addMouseMotionListener(this);
        initialize();
    }

    @Override
    public void removeNotify()
    {
        super.removeNotify();
        getDropTarget().removeDropTargetListener(this);
        removeTreeSelectionListener(this);
        removeMouseMotionListener(this);
    }

    /**
     * Runs once: loadRoot fills the root from preferences, a stored selection is replayed now that
     * initialized is true, and row 0, the root, is expanded.
     */
    private void initialize()
    {
        if (initialized)
        {
            return;
        }
        initialized = true;
        FileTreeModel model = (FileTreeModel) getModel();
        model.loadRoot();
        if (pendingRoot != null)
        {
            selectFile(pendingRoot);
        }

        expandRow(0);

    }

    @Override
    public void valueChanged(TreeSelectionEvent arg0)
    {
        if (arg0.getPath() == null)
        {
            return;
        }
        if (getSelectedFiles() == null)
        {
            return;
        }

    }

    /**
     * No action on mouse moved.
     */
    @Override
    public void mouseMoved(MouseEvent arg0)
    {

    }

    /**
     * Starts auto-scrolling while dragging over the tree.
     */
    @Override
    public void dragEnter(DropTargetDragEvent arg0)
    {
        // The same 10-pixel insets serve as trigger and step, so each dragOver within 10 px of an
        // edge scrolls 10 px.
        autoScroller = new AutoScroller(this, new Insets(10, 10, 10, 10));
    }

    /**
     * Stops auto-scrolling.
     */
    @Override
    public void dragExit(DropTargetEvent dte)
    {
        autoScroller = null;
    }

    /**
     * Vets the folder under the pointer. A file stands for its parent folder, a non-writable
     * folder is refused, and so is any folder already holding one of the dragged files; otherwise
     * a move is accepted.
     */
    @Override
    public void dragOver(DropTargetDragEvent arg0)
    {
        Point p = arg0.getLocation();
        autoScroller.scrollIfNearEdge(p);
        TreePath path = getPathForLocation(p.x, p.y);
        if (path != null)
        {
            dragNode = (FileTreeNode) path.getLastPathComponent();
            File file = dragNode.getFile();
            if (file.isFile())
            {
                file = file.getParentFile();
            }

            if (!file.canWrite())
            {
                arg0.acceptDrag(DnDConstants.ACTION_NONE);
            }
            else
            {

                for (File tmp : transferHandler.draggedFiles)
                {
                    // A dragged file without a parent, such as a file system root, ends the check
                    // without accepting or refusing.
                    if (tmp.getParentFile() == null)
                    {
                        return;
                    }

                    // dropping into the folder the file already lives in
                    if (tmp.getParentFile().equals(file))
                    {
                        arg0.acceptDrag(DnDConstants.ACTION_NONE);
                        return;
                    }
                }

                arg0.acceptDrag(DnDConstants.ACTION_MOVE);

            }
        }

    }

    @Override
    public void drop(DropTargetDropEvent dte)
    {

    }

    /**
     * No-op here.
     */
    @Override
    public void dropActionChanged(DropTargetDragEvent arg0)
    {

    }

    FileTreeNode getDragNode()
    {
        return dragNode;
    }

    /**
     * Records the node under the pointer and its parent path, then starts a move export only for
     * regular files; directories cannot be dragged.
     */
    @Override
    public void mouseDragged(MouseEvent arg0)
    {

        if (!dragAllowed)
        {
            return;
        }

        TreePath path = getPathForLocation(arg0.getX(), arg0.getY());
        if (path != null)
        {

            dragNode = (FileTreeNode) path.getLastPathComponent();
            dragParentPath = path.getParentPath();

            FileTreeNode node = (FileTreeNode) path.getLastPathComponent();
            if (node.getFile() != null)
            {
                if (node.getFile().isFile())
                {
                    transferHandler.exportAsDrag(this, arg0, TransferHandler.MOVE);
                }
            }

        }

    }

    /**
     * Uses the current selection path for the worker; the status bar shows the move before it
     * starts on the executor.
     */
    private void moveFile(final File source, final File target)
    {
        TreePath path = getSelectionPath();
        MoveFileWorker worker = new MoveFileWorker(this, path, source, target);
        MainController.getInstance().statusBar.showMessage("Move " + source + " to " + target);
        MainController.getInstance().getExecutor().execute(worker);
    }

    /**
     * Reloads the selected node itself. reloadParent instead reloads the folder holding it, which
     * is what DeleteAction and the workers call.
     */
    public void refreshSelection()
    {
        if (getSelectionPath() != null)
        {
            FileTreeModel model = (FileTreeModel) getModel();
            model.reloadNode(getSelectionPath());
        }
        repaint();
    }

    public void reloadParent()
    {
        if (getSelectionPath() != null)
        {
            TreePath path = getSelectionPath();
            // With the root selected there is no parent, so nothing reloads or repaints.
            if (path.getParentPath() != null)
            {
                FileTreeModel model = (FileTreeModel) getModel();
                model.reloadNode(path.getParentPath());
                repaint();
            }
        }
    }

    /**
     * Reloading the root rereads the top-level folder list from preferences.
     */
    void reloadRoot()
    {
        FileTreeModel model = (FileTreeModel) getModel();
        model.reloadNode(new TreePath(getModel().getRoot()));
    }

}
