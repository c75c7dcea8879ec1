/*
 * An empty widget with a preferred size of 16 by 30 pixels, linked to the ColumnConnectorPanel
 * that creates it.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Dimension;

import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;

class SpacerWidget extends Widget
  {
    final ColumnConnectorPanel owner;

    public SpacerWidget(ColumnConnectorPanel owner, Scene scene)
      {
        super(scene);
        this.owner = owner;
        setPreferredSize(new Dimension(16, 30));
      }
  }
