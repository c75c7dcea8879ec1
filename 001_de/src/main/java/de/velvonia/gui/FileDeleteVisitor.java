/*
 * File-tree visitor that deletes each file as the walk reaches it and each directory once its
 * entries are done, so a walk removes the whole tree bottom-up. Because SimpleFileVisitor is used
 * as a raw type, the overrides take Object and cast to Path.
 */
package de.velvonia.gui;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

class FileDeleteVisitor extends SimpleFileVisitor {
    final ServerCacheManager owner;

    FileDeleteVisitor(ServerCacheManager owner) {
        this.owner = owner;
    }

    public FileVisitResult deleteFile(final Path file, final BasicFileAttributes attrs)
            throws IOException {
        Files.delete(file);
        return FileVisitResult.CONTINUE;
    }

    public FileVisitResult deleteFileOnError(final Path file, final IOException e)
            throws IOException {
        Files.delete(file);
        return FileVisitResult.CONTINUE;
    }

    /**
     * Runs after all entries of the directory have been visited and deleted, so the directory is
     * empty here; it is deleted whatever error value the walk passes in.
     */
    @Override
    public FileVisitResult postVisitDirectory(final Object dir, final IOException e)
            throws IOException {
        return deleteFileOnError((Path) dir, e);
    }

    /**
     * A file that cannot be deleted throws IOException, which ends the walk.
     */
    @Override
    public FileVisitResult visitFile(final Object file, final BasicFileAttributes attrs)
            throws IOException {
        return deleteFile((Path) file, attrs);
    }
}
