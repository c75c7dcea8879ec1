/*
 * Runnable that calls nodeStructureChanged for one node when run, so the notification can be
 * queued as a task.
 */
package de.velvonia.gui;

class NodeChangeNotifier implements Runnable {
		final FileNode node;
		final FileTreeModel model;

		NodeChangeNotifier(final FileTreeModel model, final FileNode node) {
			this.model = model;
			this.node = node;
		}

		@Override
		public void run() {
			model.nodeStructureChanged(node);
		}
	}
