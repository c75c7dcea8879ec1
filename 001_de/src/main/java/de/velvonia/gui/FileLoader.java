/*
 * Loads the children of one directory for a tree node that expands lazily. doInBackground lists
 * and sorts the entries under a progress handle; then done swaps the node's first child for real
 * FileNodes and tells the model that the subtree changed.
 */
package de.velvonia.gui;

import java.io.File;
import java.util.Arrays;

import javax.swing.filechooser.FileSystemView;

import org.netbeans.api.progress.ProgressHandle;

class FileLoader extends CancellableWorker {
		File[] files;
		final File directory;
		final FileNode node;
		final FileTreeModel model;

		FileLoader(final FileTreeModel model, final File directory, final FileNode node) {
			this.model = model;
			this.directory = directory;
			this.node = node;
		}

		@Override
		protected Object doInBackground() {
			final ProgressHandle monitor = ProgressHandle.createHandle("load files from dir "+directory.getName(), this); //$NON-NLS-1$
			monitor.start();
			monitor.switchToIndeterminate();

			try {
				// Passing true hides the entries that the file system view marks as hidden.
				files = FileSystemView.getFileSystemView().getFiles(directory, true);

				if(files != null) {
					Arrays.sort(files, new FileComparator(model));
				}
			} finally {
				monitor.finish();
			}

			return null;
		}

		@Override
		protected void done() {
			node.loading = false;
			node.loaded = true;
			// The first child is removed before the sorted entries are appended in order.
			node.remove(0);

			for (final File file : files) {
				node.add(new FileNode(file));
			}

			model.nodeStructureChanged(node);
		}
	}
