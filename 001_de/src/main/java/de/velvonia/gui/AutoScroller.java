/*
 * Scrolls the JViewport that encloses a component when a point, given in the component's
 * coordinates, comes within triggerInsets of an edge of the visible area. Each call moves the view
 * by the matching scrollInsets distance along at most one edge, clamped to the component's bounds,
 * so repeated calls keep scrolling step by step.
 */
package de.velvonia.gui;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public final class AutoScroller {

	public AutoScroller(final Component component, final Insets insets) {
		this(component, insets, insets);
	}

	public AutoScroller(final Component component, final Insets triggerInsets, final Insets scrollInsets) {
		this.component = component;
		this.triggerInsets = triggerInsets;
		this.scrollInsets = scrollInsets;
	}

	/**
	 * Edges are tested top, bottom, left, right, and only the first match scrolls, so near a
	 * corner only the vertical move happens. For example, with view y at 100, a top trigger of 20
	 * and a top scroll of 30, a point at y 110 gives 110 - 100 = 10 < 20, so the view moves to
	 * max(100 - 30, 0) = 70.
	 */
	public void scrollIfNearEdge(final Point point) {
		final JViewport viewport = getViewport();
		if (viewport == null) {
			return;
		}
		final Point offset = viewport.getViewPosition();
		final int vpHeight = viewport.getExtentSize().height;
		final int vpWidth = viewport.getExtentSize().width;

		if (point.y - offset.y < triggerInsets.top) {
			viewport.setViewPosition(new Point(offset.x, Math.max(offset.y - scrollInsets.top, 0)));
		}
		else if (offset.y + vpHeight - point.y < triggerInsets.bottom) {
			viewport.setViewPosition(new Point(offset.x, Math.min(offset.y + scrollInsets.bottom, component.getHeight() - vpHeight)));
		}
		else if (point.x - offset.x < triggerInsets.left) {
			viewport.setViewPosition(new Point(Math.max(offset.x - scrollInsets.left, 0), offset.y));
		}
		else if (offset.x + vpWidth - point.x < triggerInsets.right) {
			viewport.setViewPosition(new Point(Math.min(offset.x + scrollInsets.right, component.getWidth() - vpWidth), offset.y));
		}
	}

	/**
	 * Returns null when the component has no JViewport ancestor, which turns scrollIfNearEdge into
	 * a no-op.
	 */
	JViewport getViewport() {
		return (JViewport)SwingUtilities.getAncestorOfClass(JViewport.class, component);
	}


	Component component;
	Insets triggerInsets;
	Insets scrollInsets;
}
