/*
 * Selects the widgets enclosed by a drag rectangle. Without a modifier key the old selection is
 * dropped first; with one the new widgets are added to it. Each selected widget swaps
 * deselectedAction for moveAction and is highlighted, and deselection reverses both.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Point;
import java.awt.Rectangle;

import org.netbeans.api.visual.action.RectangularSelectProvider;
import org.netbeans.api.visual.widget.Widget;

/**
 * Action Provider to select all nodes within the selection rectangle
 */

class RectangleSelectProvider implements RectangularSelectProvider {

    final DiagramInteractionController controller;

    RectangleSelectProvider(DiagramInteractionController controller) {
        this.controller = controller;
    }

    @Override
    public void performSelection(final Rectangle rectangle) {

// if ctrl is not pressed cancel the existing selection
        if (!DiagramController.isModifierDown()) {
            // Iterating before the clear gives every previously selected widget its actions and
            // highlight back.
            for (Object object : controller.selectedWidgets) {
                final BorderedWidget widget = (BorderedWidget) object;
                widget.getActions().removeAction(controller.moveAction);
                widget.getActions().addAction(controller.deselectedAction);
                widget.setHighlighted(false);
            }
            controller.selectedWidgets.clear();
        }

        // add all widgets inside the selection rectangle to the selection
        for (Widget w : controller.labelLayer.getChildren()) {
            // Only BorderedWidget children of the label layer are candidates.
            if (w instanceof BorderedWidget) {
                final BorderedWidget holder = (BorderedWidget) w;
                final Point location = w.getLocation();
                final Rectangle area = holder.getClientArea();
                area.setLocation(location);
                // The whole area must fit: with rectangle (0, 0, 100, 100), an area at (10, 10)
                // sized 50x20 is inside, while one at (80, 10) of the same size reaches x=130 and
                // is not.
                if (rectangle.contains(area)) {
                    controller.selectedWidgets.add(holder);
                    holder.getActions().removeAction(controller.deselectedAction);
                    holder.getActions().addAction(controller.moveAction);
                    holder.setHighlighted(true);
                }
            }
        }
    }
}
