/*
 * Button that draws no background or border until the mouse is over it, and the base of
 * CloseTabButton; the action's text is hidden, so only its icon shows.
 */
package de.velvonia.gui.controls;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JButton;

public class HoverButton extends JButton
{

  private boolean hovered = false;
  final TabbedPane owner;

  public HoverButton(TabbedPane owner, Action action)
  {
    super(action);
    this.owner = owner;

    setContentAreaFilled(false);
    setText((String) null);
    setMargin(new Insets(1, 1, 1, 1));

    // Swing's hideActionText property keeps the action's name off the button, even if the Action
    // is set again later.
    putClientProperty("hideActionText", Boolean.TRUE);

  }

  @Override
  protected void paintBorder(Graphics g)
  {
    // The border is drawn only while hovered is true.
    if (this.hovered)
    {
      super.paintBorder(g);
    }
  }

  @Override
  protected void processMouseEvent(MouseEvent e)
  {
    // The superclass runs first, so normal press and listener handling is kept; the hover state
    // then switches the fill and border and repaints to show the change.
    super.processMouseEvent(e);
    // 504 = mouse entered, 505 = mouse exited
    if (e.getID() == 504)
    {
      this.hovered = true;
      setContentAreaFilled(true);
      repaint();
    }
    else if (e.getID() == 505)
    {
      this.hovered = false;
      setContentAreaFilled(false);
      repaint();
    }
  }
}
