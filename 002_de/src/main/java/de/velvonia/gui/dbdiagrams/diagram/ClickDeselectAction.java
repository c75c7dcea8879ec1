/*
 * Notifies the editor of a state change on each left-button press over a non-null widget.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.event.MouseEvent;

import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.action.WidgetAction.State;
import org.netbeans.api.visual.action.WidgetAction.WidgetMouseEvent;
import org.netbeans.api.visual.widget.Widget;

/**
 * Action that fires a state change when a widget is pressed with the left button
 */
class ClickDeselectAction extends WidgetAction.Adapter {

    final DiagramInteractionController controller;

    ClickDeselectAction(DiagramInteractionController controller) {
        this.controller = controller;
    }

    @Override
    public State mousePressed(Widget widget, WidgetMouseEvent event) {
        if (widget != null) {
            if (event.getButton() == MouseEvent.BUTTON1) {
                controller.editor.fireStateChanged();
            }
        }
        // REJECTED lets the press pass on to the next actions in the chain, so selection and
        // movement still run after the notification.
        return State.REJECTED;
    }
}
