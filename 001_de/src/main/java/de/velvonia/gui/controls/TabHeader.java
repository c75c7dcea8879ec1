/*
 * Tab title component: an icon label, an 8-pixel gap and a close button bound to a CloseTabAction
 * for the given tab component. When the close button is hidden, an invisible spacer of the
 * button's size takes its place, so the tab width stays the same.
 */
package de.velvonia.gui.controls;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;

public class TabHeader extends Box implements TabComponent
{
  private JLabel label;
  private CloseTabButton closeButton;
  private Component spacer;
  final TabbedPane owner;

  public TabHeader(TabbedPane owner, String title, Component comp, Icon icon)
  {
    super(BoxLayout.X_AXIS);

    this.owner = owner;

    label = new JLabel(title);
    label.setIcon(icon);
    label.setIconTextGap(8);
    label.setHorizontalTextPosition(4);
    add(label);

    add(Box.createHorizontalStrut(8));

    this.closeButton = new CloseTabButton(owner, new CloseTabAction(owner, comp));
    add(closeButton);
    // Sized from the button's preferred size at construction, so later changes to the button do
    // not resize it.
    this.spacer = Box.createRigidArea(this.closeButton.getPreferredSize());
  }

  /**
   * Component.setEnabled(false) reaches this method through enable(false), so the empty override
   * keeps the header enabled.
   */
  @Override
  public void disable()
  {
    // the header ignores being disabled
  }

  @Override
  public void setTitle(String title)
  {
    label.setText(title);
  }

  @Override
  public void setCloseVisible(boolean visible)
  {
    closeButton.setVisible(visible);
    // Adding a spacer that is already present only moves it to the end, so repeated false calls
    // add no duplicates; removing a spacer that is not there does nothing.
    if (!visible)
    {
      add(spacer);
    }
    else
    {
      remove(spacer);
    }
  }
}
