/*
 * Gathers a diagram view's interaction state: three layers, a set of selected widgets, a move
 * counter and the scene actions for select, rectangle select, move, hover, connect and align. Each
 * provider is handed this object, so they reach the same layers, selection set and controller.
 * refreshAlignment registers the layers' table and relation widgets with the one AlignState.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.BasicStroke;
import java.awt.Color;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.AlignWithMoveDecorator;
import org.netbeans.api.visual.action.RectangularSelectDecorator;
import org.netbeans.api.visual.action.RectangularSelectProvider;
import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.widget.LayerWidget;
import org.netbeans.api.visual.widget.Widget;

class DiagramActions
{
   /**
    * Shared by every diagram and built once when the class loads.
    */
   static final AlignWithMoveDecorator alignDecorator;
   static
   {
      // make dashed lines for tracking the move
      final BasicStroke basicStroke = new BasicStroke(1.0F, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 5.0F, new float[] { 6.0F, 3.0F }, 0.0F);
      // Every guide line this decorator makes is blue and drawn with this stroke: 6 units on, 3
      // off.
      alignDecorator = new LineWidgetDecorator(basicStroke);
   }

   final static Color gridColor = Color.DARK_GRAY;

   final DiagramController controller;
   private final DiagramCanvasAction selectionProvider;

   final LayerWidget backgroundLayer;
   final LayerWidget connectionLayer;
   final LayerWidget noteLayer;
   /**
    * Package-visible, so classes here that hold this object can read and change the selection.
    */
   final Set selectedWidgets = new HashSet();

   private final WidgetAction selectAction;
   private final WidgetAction rectangularSelectAction;
   final WidgetAction moveAction;
   final WidgetAction connectAction;
   private final WidgetAction hoverAction;
   final AlignState alignState;
   int moveCount = 0;

   DiagramActions(DiagramController controller, WidgetAction connectAction,
         LayerWidget backgroundLayer, LayerWidget connectionLayer,
         LayerWidget noteLayer)
   {
      // actions
      selectAction = ActionFactory.createSelectAction(
            new DiagramSelectProvider(this), true);
      // A null strategy makes ActionFactory use its free move strategy, so only the provider
      // shapes the move.
      moveAction = ActionFactory.createMoveAction(null, new DiagramMoveProvider(this));
      hoverAction = new HoverAction(this);

      this.controller = controller;
      this.connectAction = connectAction;
      this.backgroundLayer = backgroundLayer;
      this.connectionLayer = connectionLayer;
      this.noteLayer = noteLayer;

      // The providers created above receive this object before controller and the layers are
      // assigned, so their constructors must not read those fields; AlignState and
      // DiagramCanvasAction are created after the assignments.
      alignState = new AlignState(this);
      selectionProvider = new DiagramCanvasAction(this);

      final RectangularSelectDecorator decorator = ActionFactory.createDefaultRectangularSelectDecorator(connectionLayer.getScene());
      final RectangularSelectProvider provider = new DiagramRectangularSelectProvider(this);
      // Rectangle selection is dragged out over connectionLayer, with the default decorator for
      // that layer's scene.
      rectangularSelectAction = ActionFactory.createRectangularSelectAction(decorator, connectionLayer, provider);
   }

   DiagramCanvasAction getSelectionProvider()
   {
      return selectionProvider;
   }

   WidgetAction getSelectAction()
   {
      return selectAction;
   }

   public WidgetAction getRectangularSelectAction()
   {
      return rectangularSelectAction;
   }

   WidgetAction getAlignAction()
   {
      return alignState;
   }

   WidgetAction getHoverAction()
   {
      return hoverAction;
   }

   /**
    * Only AbstractTableWidget children of additionalLayer are registered as tables, while every
    * child of relationLayer is registered as a relation.
    */
   void refreshAlignment(LayerWidget additionalLayer, LayerWidget relationLayer)
   {
      for (final Widget widget : (List<Widget>) additionalLayer.getChildren())
      {
         if (widget instanceof AbstractTableWidget)
         {
            alignState.registerTable(widget);
         }
      }

      for (final Widget widget : (List<Widget>) relationLayer.getChildren())
      {
         alignState.registerRelation(widget);
      }
   }
}
