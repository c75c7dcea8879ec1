/*
 * Toolbar action that moves the search one level up by rewriting the search field text and
 * reloading the list with it; blank text does nothing.
 */
package de.velvonia.gui.sources;

import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class SourcesUpAction extends AbstractAction
{
    final SourcesTab owner;

    SourcesUpAction(SourcesTab owner, String name, Icon icon)
    {
        super(name, icon);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        String searchPath = owner.splitPane.searchField.getText();

        if (searchPath != null && searchPath.trim().length() != 0)
        {
            // keep all segments except the last one before the wildcard
            StringBuilder builder = new StringBuilder();
            if (searchPath.contains("/"))
            {
                String[] path = searchPath.split("\\/");
                for (int i=0; i < path.length-2; i++)
                {
                    builder.append(path[i]).append("/");
                }
            }
            else if (searchPath.contains("."))
            {
                String[] path = searchPath.split("\\.");
                for (int i=0; i < path.length-2; i++)
                {
                    builder.append(path[i]).append(".");
                }
            }

            searchPath = builder.append("*").toString();

            // A top-level search such as "abc.*" rebuilds to just "*", which becomes empty text
            // and reloads with an empty pattern.
            if (searchPath.equals("*"))
            {
                searchPath = "";
            }

            owner.splitPane.searchField.setText(searchPath);

            Server server = owner.connection.getServer();
            new SourceListLoader(owner, server, owner.currentPath, searchPath).execute();
        }
    }
}
