/*
 * Keeps the controller's visible flag in step with the component and, when the component is shown
 * after a refresh was requested, reloads the metadata and schemas.
 */
package de.velvonia.gui.editor;

import de.velvonia.gui.ErrorReporter;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.sql.SQLException;

class VisibilityAdapter extends ComponentAdapter {
	MetaDataTreeController controller;

	@Override
	public void componentHidden(final ComponentEvent e) {
		controller.visible = false;
	}

	@Override
	public void componentShown(final ComponentEvent e) {
		controller.visible = true;
		// reload if a refresh was requested while hidden
		if (controller.pendingRefresh) {

			try {
				controller.load();
				controller.model.loadSchemas(controller.metaData);
			} catch (final SQLException e1) {
				ErrorReporter.reportException(e1);
			}

			// The flag is cleared even when loading failed, so a failed refresh is not retried on
			// the next show.
			controller.pendingRefresh = false;
		}
	}
}
