/*
 * Drag-and-drop support for FileTree. createTransferable records the selected files in
 * draggedFiles, canImport later checks each drop target against them, and importData passes the
 * dropped list to the tree's moveDroppedFiles.
 */
package de.velvonia.gui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

class FileTransferHandler extends TransferHandler {
		final DataFlavor[] flavors = { DataFlavor.javaFileListFlavor };

		File[] draggedFiles = null;

		@Override
		public int getSourceActions(final JComponent c) {
			// Only moving is offered, so copy and link gestures are not accepted.
			return TransferHandler.MOVE;
		}

		@Override
		public boolean canImport(final JComponent comp, final DataFlavor[] transferFlavors) {
			if (comp instanceof FileTree) {
				final FileTree tree = (FileTree) comp;
				final FileTreeNode node = tree.getDragNode();
				// drops need a writable target that is not the dragged files' own parent
				if (node == null || node.file == null) {
					return false;
				}
				if (!node.file.canWrite())
				{
					return false;
				}
				// A null draggedFiles skips this loop, so writability alone decides. For example,
				// dragging from /a/x.sql onto /a is rejected.
				for (final File file : draggedFiles == null ? new File[0] : draggedFiles) {
					if (file.getParentFile().equals(node.file))
						return false;
				}
				return true;
			} else {
				return false;
			}
		}

		@Override
		protected Transferable createTransferable(final JComponent comp) {
			final FileTree tree = (FileTree) comp;
			draggedFiles = tree.getSelectedFiles();

			// no file, no transfer
			if (draggedFiles == null) {
				// Returning null here tells Swing not to start the drag.
				return null;
			}

			final ArrayList files = new ArrayList();
			Collections.addAll(files, draggedFiles);

			return new FileTransferable(this, files);
		}

		@Override
		public boolean importData(final JComponent comp, final Transferable t) {
			final FileTree tree = (FileTree) comp;
			try {
				// A missing flavor or a read failure becomes a false result instead of an
				// exception.
				final ArrayList files = (ArrayList) t.getTransferData(flavors[0]);
				return tree.moveDroppedFiles(files);
			} catch (final UnsupportedFlavorException e) {
				return false;
			} catch (final IOException e) {
				return false;
			}
		}
	}
