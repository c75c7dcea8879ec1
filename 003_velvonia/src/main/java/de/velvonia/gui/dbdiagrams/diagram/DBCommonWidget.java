package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Color;

import org.netbeans.api.visual.border.Border;
import org.netbeans.api.visual.border.BorderFactory;
import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;

/**
 * Superclass for widgets that are used in the DB diagrams representation.
 */
abstract class DBCommonWidget extends Widget
{

    /**
     * The border used to highlight some elements in the "selected" state.
     */
    final static Border BORDER_1_SEL_HIHL_COL2 = BorderFactory.createLineBorder(1, Color.BLUE);    
    
    
    /**
     * Constructor.
     * 
     * @param scene The scene to which this widget belongs.
     */
    DBCommonWidget (final Scene scene)
    {
        // Binds this widget to the given scene; subclasses create their child widgets in that same
        // scene, and each must define how its selection highlight is shown.
        super(scene);
    }
    
    
    /**
     * Turns highlighting of this widget on or off.
     * 
     * @param highlight <code>true</code> if this widget is to be highlighted,
     *                  <code>false</code>, if the highlighting is to be turned off.
     */
    abstract void setSelectionHighlight (boolean highlight);
    
}
