/*
 * Encodes with CPwdCoder each saved server password that is not yet flagged as encoded, then saves
 * the user preferences and reports the result in a dialog. Servers come from all preference groups
 * through GuiUtils.flattenServers and are changed in place. Preferences are written only when at
 * least one server changed.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.GuiUtils;
import de.velvonia.gui.MainController;
import de.velvonia.CPwdCoder;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

public final class EncodePasswordsAction extends AbstractAction {
		
	public EncodePasswordsAction() {
		putValue(Action.NAME,"Encode all Server Passwords"); //$NON-NLS-1$
		putValue(Action.SHORT_DESCRIPTION,"Encode all local saved server passwords"); //$NON-NLS-1$
		putValue(Action.SMALL_ICON,IconManager.getIcon("lock_add.png")); //$NON-NLS-1$
	}
		
	@Override
	public void actionPerformed(ActionEvent e) {
	
		List<Server> srvs = GuiUtils.flattenServers(MainController.getInstance().userPreferences.getGroups());
		// Becomes true once any password is changed; it decides whether the preferences are
		// written at all.
		boolean saves = false;
		
		for (Server srv : srvs) {		
			// Skips passwords already flagged as encoded, so none is encoded twice, and servers
			// that have no password.
			if (srv.isPwdIsEncoded() || srv.getPasswd() == null) continue;
				
			srv.setPasswd( CPwdCoder.encode(srv.getPasswd()) );
			// The flag is set together with the new value, so a second run leaves this server
			// untouched.
			srv.setPwdIsEncoded(true);
			saves = true;
		}			
	
		if (saves) {
			try {
				MainController.getInstance().userPreferences.save();
				JOptionPane.showMessageDialog(MainController.getInstance().getWindow(), "All Passwords are now encoded", "all encoded", JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (IOException err) {
				// If saving fails, the passwords stay encoded in memory but the success message is
				// not shown.
				ErrorReporter.report(err);
			}
	
		} else {	
			JOptionPane.showMessageDialog(MainController.getInstance().getWindow(), "All Passwords are already encoded.\nNothing to do.", "all encoded", JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
		}	
	}

}
