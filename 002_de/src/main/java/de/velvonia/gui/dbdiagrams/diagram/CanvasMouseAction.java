/*
 * Handles presses and moves on the empty diagram canvas and shares the controller's mode field
 * with other actions: a move sets the mode to 1, first clearing connection hover if the mode was
 * 2.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.action.WidgetAction.State;
import org.netbeans.api.visual.action.WidgetAction.WidgetMouseEvent;
import org.netbeans.api.visual.widget.Widget;

/**
 * Mouse action for the diagram canvas
 */
class CanvasMouseAction extends WidgetAction.Adapter {

    final DiagramInteractionController controller;

    CanvasMouseAction(DiagramInteractionController controller) {
        this.controller = controller;
    }

    @Override
    public State mousePressed(Widget widget, WidgetMouseEvent event) {
        // The returned state is discarded; returning CONSUMED stops later actions in the chain
        // from seeing the press.
        controller.editor.getActionState(event.getPoint());
        return State.CONSUMED;
    }

    @Override
    public State mouseMoved(Widget widget, WidgetMouseEvent event) {
        if (controller.mode == 2) {
            controller.connectionAction.clearHover();
        }
        controller.mode = 1;
        return State.CONSUMED;
    }
}
