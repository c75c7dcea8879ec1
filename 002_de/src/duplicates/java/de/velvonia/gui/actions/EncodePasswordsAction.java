/*
 * Walks every server in every configured group and encrypts each password that is set and not yet
 * flagged as encoded. If anything changed, the server configuration is saved once. A message
 * dialog then says either that all passwords are now encoded or that there was nothing to do.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.DialogUtils;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.PasswordCipher;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
*Encodes passwords of all servers
* 
*/
public final class EncodePasswordsAction extends AbstractAction
{
	private static final Icon icon = new ImageIcon(IconManager.class.getResource("lock_add.png"));    

	/**
	 * constructor
	 */
	public EncodePasswordsAction()
	{
		this.putValue(NAME, "Encode all Server Passwords");
		this.putValue(SHORT_DESCRIPTION, "Encode all server passwords");
		this.putValue(SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
		List allServers = DialogUtils.getAllServers(MainController.getInstance().serverConfig.getGroups());

		// Records whether at least one server changed, so the configuration is saved only when
		// needed.
		boolean encoded = false;
		for (Iterator iterator = allServers.iterator(); iterator.hasNext();)
		{
			Server server = (Server) iterator.next();
			// Null passwords and passwords already flagged as encoded are skipped, so a second run
			// leaves every server as it is.
			if(!server.isPwdIsEncoded() && server.getPasswd() != null)
			{
				//encode password
				server.setPasswd(PasswordCipher.encrypt(server.getPasswd()));
				// The flag has to be set together with the new value, or a later run would encrypt
				// the encrypted text again.
				server.setPwdIsEncoded(true);
				encoded = true;
			}
		}
		
		if(encoded)
		{
			try
			{
				MainController.getInstance().serverConfig.save();
				
				JOptionPane.showMessageDialog(
						MainController.getInstance().getFrame(), 
						"All Passwords are now encoded", 
						"all encoded", 
						JOptionPane.INFORMATION_MESSAGE
					);
			} catch (IOException e)
			{
				// A failed save is reported through ErrorReporter and no success dialog is shown;
				// the servers in memory keep their changed passwords.
				ErrorReporter.reportException(e);
			}
		}
		else
		{
			JOptionPane.showMessageDialog(
					MainController.getInstance().getFrame(), 
					"All Passwords are already encoded.\nNothing to do.", 
					"all encoded", 
					JOptionPane.INFORMATION_MESSAGE
				);
			
		}
	}
}
