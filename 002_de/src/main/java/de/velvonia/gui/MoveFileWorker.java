package de.velvonia.gui;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.tree.TreePath;

class MoveFileWorker extends SwingWorker
{

    private File source;

    private File target;

    private TreePath parentPath;

    final FileTree tree;

    public MoveFileWorker(FileTree tree, TreePath parentPath, File source, File target)
    {
        super();
        this.tree = tree;
        this.parentPath = parentPath;
        this.source = source;
        this.target = target;
    }

    @Override
    protected Object doInBackground()
    {
        try
        {

            Files.move(source.toPath(), target.toPath(), StandardCopyOption.ATOMIC_MOVE);

        }
        catch (Exception e)
        {
            e.printStackTrace();
            SwingUtilities.invokeLater(new MoveErrorTask(this, e));
        }
        return null;
    }

    @Override
    protected void done()
    {
        FileTreeModel model = (FileTreeModel) tree.getModel();
        model.reloadNode(tree.dragParentPath);
        tree.repaint();

    }

}
