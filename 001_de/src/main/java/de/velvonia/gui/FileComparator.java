/*
 * Sorts directory entries so that directories and files form two groups, and the model's view mode
 * chooses which group comes first.
 */
package de.velvonia.gui;

import java.io.File;
import java.util.Comparator;

class FileComparator implements Comparator {
		final FileTreeModel model;
		FileComparator(final FileTreeModel model) {

			this.model = model;
		}
		public int compare(final Object o1, final Object o2) {
			final File file1 = (File) o1;
			final File file2 = (File) o2;

			// Under STATE_IDLE directories come first, so folder b sorts before file a.txt; any
			// other mode puts files first.
			if (file1.isDirectory() && !file2.isDirectory()) {
				return model.viewMode == ScriptTreeController.STATE_IDLE ? -1 : 1;
			} else if (!file1.isDirectory() && file2.isDirectory()) {
				return model.viewMode == ScriptTreeController.STATE_IDLE ? 1 : -1;
			}

			return file1.compareTo(file2);
		}
	}
