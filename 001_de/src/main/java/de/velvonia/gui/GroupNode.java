/*
 * Tree node that mirrors a configuration group and keeps it in step with tree edits. The
 * constructor builds child nodes for the group's servers and subgroups. Afterwards, inserting or
 * removing a GroupNode or ServerNode child adds it to or removes it from the backing group.
 * suppressSync stops that write-back while the constructor fills the node from the group itself.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Group;
import de.ixdb.cachemonitor.config.Server;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.tree.MutableTreeNode;

public final class GroupNode	extends CacheTreeNode
{

	/**
	 * @access private
	 * @var Group the root group holding the group hierarchy
	 */
	private Group group;
	/**
	 * @access private
	 * @var boolean true if no synchronization should happen
	 */
	private boolean suppressSync = false;

	public GroupNode(Group group)
	{
		this.group = group;
		// Without this flag, children built from the group's own lists would be added to the group
		// a second time.
		this.suppressSync = true;
		for (Server server : this.group.getServers())
		{
			add(new ServerNode(server));
		}
		for (Group g : this.group.getGroups())
		{
			add(new GroupNode(g));
		}
		this.setName(this.group.getGroupName());
		this.suppressSync = false;
	}

	public Group getGroup()
	{
		return group;
	}

	@Override
	public Icon getIcon()
	{
		return IconManager.getIcon("folder.png");
	}

	@Override
	public void insert(MutableTreeNode newChild, int childIndex)
	{
		// The tree changes first; only GroupNode and ServerNode children are written to the group,
		// and other node types are left out of it.
		super.insert(newChild, childIndex);
		if (this.suppressSync)
		{
			return;
		}
		if(newChild instanceof GroupNode)
		{
			this.group.addGroup(((GroupNode)newChild).getGroup());
			return;
		}
		if(newChild instanceof ServerNode)
		{
			this.group.addServer(((ServerNode)newChild).getServer());
		}
	}

	@Override
	public void remove(int childIndex)
	{
		// The child is read before removal because the index no longer points at it afterwards;
		// removals are written to the group even while suppressSync is set.
		CacheTreeNode node = (CacheTreeNode) this.getChildAt(childIndex);
		super.remove(childIndex);
		if (node instanceof GroupNode)
		{
			this.group.remove(((GroupNode)node).getGroup());
			return;
		}
		if (node instanceof ServerNode)
		{
			this.group.remove(((ServerNode)node).getServer());
			return;
		}
	}
	
	@Override
	public JPopupMenu getPopupMenu()
	{
		// The menu is built on the first request and then reused, with expandable marking that it
		// already exists.
		if (!this.expandable)
		{
			this.popupMenu = new JPopupMenu();
			MainController mc = MainController.getInstance();
			this.popupMenu.add(mc.menuBuilder.addServerAction);
			this.popupMenu.add(mc.menuBuilder.addJdbcConnectionAction);
			this.popupMenu.add(mc.menuBuilder.addServerByEmailAction);
			this.popupMenu.add(mc.menuBuilder.addServerGroupAction);
			this.popupMenu.add(mc.menuBuilder.serverPropertiesAction);
			this.popupMenu.add(mc.menuBuilder.connectionPropertiesAction);
			this.popupMenu.addSeparator();

			this.popupMenu.add(mc.menuBuilder.moveDownAction);
			this.popupMenu.add(mc.menuBuilder.sortAction);
			
			this.popupMenu.addSeparator();
			this.popupMenu.add(mc.menuBuilder.exportAction);
			this.popupMenu.add(mc.menuBuilder.manageDriversAction);
			this.popupMenu.addSeparator();
			this.popupMenu.add(mc.menuBuilder.refreshAllAction);
			this.popupMenu.add(new RefreshAction3());

			this.popupMenu.add(new OpenTabAction2(this));
			this.popupMenu.add(new CloseTabAction2(this));
			this.expandable = true;
		}
		return this.popupMenu;
	}
}
