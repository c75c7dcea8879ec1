/*
 * Empty spacer, 16 by 30 pixels, placed first in each pin column; it only keeps its owning Pins.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Dimension;

import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;

class Wedge extends Widget {

    final Pins pins;

    public Wedge(Pins pins, Scene scene) {
        super(scene);
        this.pins = pins;
        setPreferredSize(new Dimension(Pins.WIDTH, Pins.P_HEIGHT * 2));
    }
}
