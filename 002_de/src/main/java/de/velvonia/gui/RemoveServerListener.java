/*
 * ActionListener that casts the event source to Server and removes it from the facade's
 * serverManagers. A source of any other type makes the cast throw ClassCastException.
 */
package de.velvonia.gui;

import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveServerListener
implements ActionListener
{
    final CacheServerFacade owner;

    RemoveServerListener(CacheServerFacade owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        Server s = (Server) e.getSource();

        owner.serverManagers.remove(s);
    }
}
