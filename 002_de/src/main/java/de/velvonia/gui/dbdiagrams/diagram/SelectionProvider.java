/*
 * Toggles a table or comment widget in the controller's selection on click, acting only while a
 * modifier key is held. Adding a widget swaps deselectedAction for moveAction and highlights it,
 * and removing it reverses both. Aiming is never allowed.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Point;

import org.netbeans.api.visual.action.SelectProvider;
import org.netbeans.api.visual.widget.Widget;

/**
 * Select action for table and comment widgets
 */
class SelectionProvider implements SelectProvider {

    final DiagramInteractionController controller;

    SelectionProvider(DiagramInteractionController controller) {
        this.controller = controller;
    }

    @Override
    public boolean isAimingAllowed(final Widget widget, final Point localLocation, final boolean invertSelection) {
        return false;
    }

    @Override
    public boolean isSelectionAllowed(final Widget widget, final Point localLocation, final boolean invertSelection) {
        return widget instanceof TableWidget || widget instanceof CommentWidget;
    }

    @Override
    public void select(final Widget widget, final Point localLocation, final boolean invertSelection) {
        if (widget != null && widget instanceof BorderedWidget) {
            // Multiple selection not possible without Modifer Keys
            if (!DiagramController.isModifierDown()) return;
            final BorderedWidget holder = (BorderedWidget) widget;
            // True when the holder is not yet selected, so this click adds it; false means it is
            // removed.
            final boolean clickedOnSelectedWidget = !controller.selectedWidgets.contains(holder);
            if (clickedOnSelectedWidget) {
                widget.getActions().removeAction(controller.deselectedAction);
                widget.getActions().addAction(controller.moveAction);
                controller.selectedWidgets.add(holder);
            } else {
                controller.selectedWidgets.remove(holder);
                widget.getActions().removeAction(controller.moveAction);
                widget.getActions().addAction(controller.deselectedAction);
            }
            // The highlight follows the new membership: on after adding, off after removing.
            holder.setHighlighted(clickedOnSelectedWidget);
        } else {
            // A null or non-bordered widget empties the set without resetting the actions or
            // highlight of the widgets that were in it.
            controller.selectedWidgets.clear();
        }
    }
}
