/*
 * Abstract scene widget whose subclasses must implement setHighlighted; it also holds one static
 * one-pixel blue line border for the package.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Color;

import org.netbeans.api.visual.border.Border;
import org.netbeans.api.visual.border.BorderFactory;
import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;

abstract class BorderedWidget extends Widget {

    final static Border blueBorder = BorderFactory.createLineBorder(1, Color.BLUE);

    BorderedWidget(Scene scene) {
        super(scene);
    }
    abstract void setHighlighted(boolean emphasize);
}
