package de.velvonia.gui.controls;

/**
 * The component shown as the header of a tab of a {@link TabbedPane}.
 */
interface TabComponent {

  /**
   * Shows the title.
   *
   * @param title the new title of the tab
   */
  void setTitle(String title);

  /**
   * Shows or hides the close button of the tab.
   *
   * @param visible true to show the close button
   */
  void setCloseVisible(boolean visible);
}
