package de.velvonia.gui.controls;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

/**
 * Tabbed pane whose tabs carry a close button ({@link TabHeader}). The close
 * buttons are shown while more than one tab is open, so the last tab stays.
 */
public class TabbedPane extends JTabbedPane
{

  public TabbedPane()
  {
    super();
  }

  @Override
  public void insertTab(String title, Icon icon, Component component, String tip, int index)
  {
    super.insertTab(title, icon, component, tip, index);
    int pos = indexOfComponent(component);
    if (pos >= 0)
    {
      setTabComponentAt(pos, new TabHeader(this, title, component, icon));
    }
    updateCloseButtons();
  }

  @Override
  public void removeTabAt(int index)
  {
    super.removeTabAt(index);
    updateCloseButtons();
  }

  @Override
  public void setTitleAt(int index, String title)
  {
    super.setTitleAt(index, title);
    Component header = getTabComponentAt(index);
    if (header instanceof TabComponent)
    {
      ((TabComponent) header).setTitle(title);
    }
  }

  /**
   * Closes the tab showing the component.
   *
   * @param component the content of the tab
   */
  void closeTab(Component component)
  {
    int index = indexOfComponent(component);
    if (index >= 0)
    {
      removeTabAt(index);
    }
  }

  private void updateCloseButtons()
  {
    boolean closable = getTabCount() > 1;
    for (int i = 0; i < getTabCount(); i++)
    {
      Component header = getTabComponentAt(i);
      if (header instanceof TabComponent)
      {
        ((TabComponent) header).setCloseVisible(closable);
      }
    }
  }
}
