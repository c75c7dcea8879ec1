package de.velvonia.gui.controls;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Closes the tab of a {@link TabbedPane} that shows the given component.
 */
class CloseTabAction extends AbstractAction
{
  final TabbedPane owner;
  final Component component;

  CloseTabAction(TabbedPane owner, Component component)
  {
    this.owner = owner;
    this.component = component;
    putValue(NAME, "Close");
    putValue(SHORT_DESCRIPTION, "Close tab");
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    this.owner.closeTab(this.component);
  }
}
