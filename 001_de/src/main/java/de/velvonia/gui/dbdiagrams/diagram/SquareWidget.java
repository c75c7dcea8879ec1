package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Graphics2D;

import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;

class SquareWidget extends Widget {

  final int size;

  final DiagramScene owner;

  /**
   * In createSquareWidget the owner and the parent are the same scene.
   */
  SquareWidget(DiagramScene owner, Scene parent, int size) {

    super(parent);

    this.owner = owner;

    this.size = size;
  }

  /**
   * Fills a size by size square from the widget's top-left corner in the foreground color. The
   * widget's preferred size should match so the square is not clipped.
   */
  @Override
  protected void paintWidget() {

    Graphics2D gr = getGraphics();

    // use the foreground color

    gr.setColor(getForeground());

    // fill a square with current size (in drawingIncrement)

    gr.fillRect(0, 0, size, size);
  }

}
