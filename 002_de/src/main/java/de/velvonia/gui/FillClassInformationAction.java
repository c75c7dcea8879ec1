/*
 * SqlTask that has the server's cache manager fill in class information for className under the
 * given tree node. Because execute returns null, any outcome reaches callers only through the node
 * they passed in.
 */
package de.velvonia.gui;

import task.SqlTask;

import de.ixdb.cachemonitor.config.Server;

import javax.swing.tree.DefaultMutableTreeNode;

class FillClassInformationAction
extends SqlTask
{
    final Server server;
    final String className;
    /**
     * The same reference the caller supplied, handed to fillClassInformation without being copied.
     */
    final DefaultMutableTreeNode node;
    final CacheServerFacade owner;

    FillClassInformationAction (CacheServerFacade owner, Server server,
                                String className, DefaultMutableTreeNode node)
    {
        this.owner = owner;
        this.server = server;
        this.className = className;
        this.node = node;
    }

    @Override
    public Object execute()
    {
        owner.getCacheManager(server).fillClassInformation(className, node);
        return null;
    }
}
