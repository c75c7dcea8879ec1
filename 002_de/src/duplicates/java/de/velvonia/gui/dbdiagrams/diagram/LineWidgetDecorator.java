/*
 * Supplies the guide-line widgets for alignment snapping: each createLineWidget call builds a
 * ConnectionWidget on the given scene, drawn in blue with the stroke passed to the constructor.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.BasicStroke;
import java.awt.Color;

import org.netbeans.api.visual.action.AlignWithMoveDecorator;
import org.netbeans.api.visual.widget.ConnectionWidget;
import org.netbeans.api.visual.widget.Scene;

/**
 * Individual Decorator for the LineWidget
 */
final class LineWidgetDecorator implements AlignWithMoveDecorator {

    final BasicStroke stroke;

    LineWidgetDecorator(BasicStroke stroke) {
        this.stroke = stroke;
    }

    @Override
    public ConnectionWidget createLineWidget(Scene scene) {
        // A new widget is returned on every call, so a caller that reuses a guide must keep the
        // returned reference.
        final ConnectionWidget lineWidget = new ConnectionWidget(scene);
        lineWidget.setStroke(stroke);
        lineWidget.setForeground(Color.BLUE);
        return lineWidget;
    }
}
