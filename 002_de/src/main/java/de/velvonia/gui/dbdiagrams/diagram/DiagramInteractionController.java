/*
 * Holds the shared interaction state of one diagram scene: the editor, three layers, the set of
 * selected widgets and a mode number, plus the widget actions that read and change them. Selection
 * actions swap widgets between deselectedAction and moveAction, and moveAction drags the whole
 * selection through GroupMoveProvider. The actions receive this controller at creation and keep
 * only the reference, so they see later changes to its fields.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.BasicStroke;
import java.awt.Color;
import java.util.HashSet;
import java.util.Set;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.AlignWithMoveDecorator;
import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.widget.LayerWidget;
import org.netbeans.api.visual.widget.Widget;

/**
 * Controller for user interaction
 */
class DiagramInteractionController {

    /**
     * Generate a line widget for snapping
     */
    static final AlignWithMoveDecorator alignDecorator;
    /**
     * The divider Color
     */
    static final Color dividerColor = Color.DARK_GRAY;

    /**
     * Decorator for the Snaplines
     */
    static {
        // Width 1, square caps and a dash pattern of 6 pixels drawn, 3 skipped; the one decorator
        // is shared by every controller.
        final BasicStroke stroke = new BasicStroke(1f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 5f, new float[]{6f, 3f}, 0.0f);
        alignDecorator = new LineWidgetDecorator(stroke);
    }

    // action defs

    final DiagramController editor;
    // the canvas click/move action
    private final CanvasMouseAction canvasAction;
    // layers of the scene
    final LayerWidget nodeLayer, connectionLayer, labelLayer;
    // the currently selected widgets
    final Set selectedWidgets = new HashSet();

    // diagram actions
    private final WidgetAction selectAction = ActionFactory.createSelectAction(new SelectionProvider(this), true);
    /**
     * Built in the constructor because it needs the scene of connectionLayer, which is only known
     * there.
     */
    private final WidgetAction rectangularSelectAction; // initialized in the constructor
    /**
     * Field initializers run before the constructor body, so these providers receive this
     * controller while editor and the layers are still null; they only store the reference.
     */
    final WidgetAction moveAction = ActionFactory.createMoveAction(null, new GroupMoveProvider(this));
    final WidgetAction deselectedAction;
    private final WidgetAction clickAction = new ClickDeselectAction(this);
    final ConnectionHoverAction connectionAction;

    /**
     * Edit-Mode of the controller
     */
    int mode = 0;

    DiagramInteractionController(DiagramController editor, WidgetAction deselectedAction, LayerWidget nodeLayer, LayerWidget connectionLayer, LayerWidget labelLayer) {
        this.editor = editor;
        this.deselectedAction = deselectedAction;
        this.connectionLayer = connectionLayer;
        this.nodeLayer = nodeLayer;
        this.labelLayer = labelLayer;
        this.connectionAction = new ConnectionHoverAction(this);
        this.canvasAction = new CanvasMouseAction(this);
        this.rectangularSelectAction = ActionFactory.createRectangularSelectAction(
                ActionFactory.createDefaultRectangularSelectDecorator(connectionLayer.getScene()),
                connectionLayer, new RectangleSelectProvider(this));

    }

    CanvasMouseAction getCanvasAction() {
        return canvasAction;
    }

    WidgetAction getSelectAction() {
        return selectAction;
    }

    public WidgetAction getRectangularSelectAction() {
        return this.rectangularSelectAction;
    }

    WidgetAction getConnectionAction() {
        return connectionAction;
    }

    WidgetAction getClickAction() {
        return clickAction;
    }

    /**
     * Refresh the Connections (LineWidgets)
     *
     * @param nodeLayer       layer where the DiagramScene-Nodes are stored
     * @param connectionLayer layer were the DiagramScene-Connections are stored
     */
    void updateConnections(LayerWidget nodeLayer, LayerWidget connectionLayer) {
        // Only TableWidget2 children have their colors reset; other node widgets are left as they
        // are.
        for (Widget w : nodeLayer.getChildren()) {
            if (w instanceof TableWidget2) {
                connectionAction.resetWidgetColors(w);
            }
        }
        // Every child of the connection layer, of any type, is passed to hideControlPoints.
        for (Widget w : connectionLayer.getChildren()) {
            connectionAction.hideControlPoints(w);
        }
    }
}
