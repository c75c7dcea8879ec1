/*
 * Moves one file or directory on a worker thread, first as an atomic move and, where that is
 * unsupported, by rebuilding directories and moving entries one by one. Any failure is printed and
 * reported through MoveErrorTask. done then reloads the tree's drag parent path so the source
 * folder shows the change.
 */
package de.velvonia.gui;

import java.io.File;
import java.io.IOException;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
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

            try
            {
                Files.move(source.toPath(), target.toPath(), StandardCopyOption.ATOMIC_MOVE);
            }
            catch (AtomicMoveNotSupportedException e)
            {
                moveRecursive(source.toPath(), target.toPath());
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            SwingUtilities.invokeLater(new MoveErrorTask(this, e));
        }
        return null;
    }

    /**
     * Creates the target directory, moves each entry into it recursively, then deletes the emptied
     * source. createDirectory fails if the target exists, and a failure midway leaves the entries
     * moved so far in place.
     */
    private static void moveRecursive(Path src, Path dst) throws IOException
    {
        if (Files.isDirectory(src, LinkOption.NOFOLLOW_LINKS))
        {
            Files.createDirectory(dst);
            try (DirectoryStream<Path> entries = Files.newDirectoryStream(src))
            {
                for (Path entry : entries)
                {
                    moveRecursive(entry, dst.resolve(entry.getFileName().toString()));
                }
            }
            Files.delete(src);
        }
        else
        {
            Files.move(src, dst);
        }
    }

    @Override
    protected void done()
    {
        FileTreeModel model = (FileTreeModel) tree.getModel();
        // dragParentPath was set by the last mouse drag in FileTree.
        model.reloadNode(tree.dragParentPath);
        tree.repaint();

    }

}
