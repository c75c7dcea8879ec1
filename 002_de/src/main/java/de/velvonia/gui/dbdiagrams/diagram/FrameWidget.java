/*
 * Draws a red outline inside its bounds; ColumnConnectorPanel uses it as the 1-pixel end widget it
 * places in connector slots.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;

class FrameWidget extends Widget
  {
    final ColumnConnectorPanel owner;

    FrameWidget(ColumnConnectorPanel owner, Scene scene)
      {
        super(scene);
        this.owner = owner;
      }

    @Override
    protected void paintWidget()
      {
        Graphics2D g = getGraphics();
        Rectangle r = getBounds();
        assert (r != null);
        // Java2D draws a rectangle of width w across w plus one pixels, so shrinking by one keeps
        // the outline inside the bounds.
        r.width--;
        r.height--;
        g.setColor(Color.RED);
        g.draw(r);
      }
  }
