/*
 * Package-private action that delegates entirely to WindowsArchitecture.locateCacheStudio. It adds
 * no platform check and no error handling of its own.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.icons.IconManager;
import com.client.desktop.support.platform.integration.WindowsArchitecture;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

final class SelectStudioAction extends AbstractAction {
  
  SelectStudioAction() {
    super();
    putValue(Action.NAME, "Select local Caché Studio...");
    putValue(Action.SMALL_ICON, IconManager.getIcon("cstudio.png"));
    putValue(SHORT_DESCRIPTION, "Select local Caché Studio");
  }

  @Override
	public void actionPerformed(ActionEvent ev) {
    WindowsArchitecture.locateCacheStudio();
  }

}
