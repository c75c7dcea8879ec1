/*
 * A HoverButton that shows the close_tab.png icon with no margin; TabHeader uses it as a tab's
 * close control, bound to a CloseTabAction.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.icons.IconManager;

import java.awt.Insets;

import javax.swing.Action;

class CloseTabButton extends HoverButton
{
  /**
   * Holds the same pane that the HoverButton constructor stores as owner.
   */
  final TabbedPane owner2;

  public CloseTabButton(final TabbedPane owner, Action closeAction)
  {
    super(owner, closeAction);
    this.owner2 = owner;

    setIcon(IconManager.getIcon("close_tab.png"));
    setMargin(new Insets(0, 0, 0, 0));
  }
}
