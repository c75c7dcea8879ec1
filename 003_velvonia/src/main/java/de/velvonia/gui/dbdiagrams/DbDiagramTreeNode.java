/*
 * Tree node for a single diagram. Its popup menu offers Save, Add Table, Rename and Delete, and
 * each action forwards to the DbDiagramController stored as the node's user object.
 */
package de.velvonia.gui.dbdiagrams;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JPopupMenu;

final class DbDiagramTreeNode extends IxDBTreeNode
{

	public DbDiagramTreeNode(String id)
	{
		setName(id);
	}

	@Override
	public final JPopupMenu getPopupMenu()
	{
		// The menu is built once, and the flag keeps later calls from adding the actions again.
		if (!m_popupmenuInitialized)
		{
			m_popupmenu = new JPopupMenu();
			m_popupmenu.add(new AbstractAction("Save", IconManager.b("save.png"))
			{

				@Override
				public void actionPerformed(ActionEvent e)
				{
					((DbDiagramController) getUserObject()).save();
				}
			});
			m_popupmenu.add(new AbstractAction("Add Table", IconManager.b("add.png"))
			{

				@Override
				public void actionPerformed(ActionEvent e)
				{
					((DbDiagramController) getUserObject()).addTable();
				}
			});

			AbstractAction cActAdd = new AbstractAction("Rename", IconManager.b("folder_vertical_rename.png"))
			{
				@Override
				public void actionPerformed(ActionEvent evt)
				{
					((DbDiagramController) getUserObject()).rename();
				}
			};
			// Rename stays in the menu but greyed out, so its empty controller method is never
			// reached from here.
			cActAdd.setEnabled(false);
			m_popupmenu.add(cActAdd);

			m_popupmenu.add(new AbstractAction("Delete", IconManager.b("delete.png"))
			{

				@Override
				public void actionPerformed(ActionEvent e)
				{
					((DbDiagramController) getUserObject()).delete();
				}
			});

			m_popupmenuInitialized = true;
		}
		// The result comes through the superclass getter rather than from m_popupmenu directly.
		return super.getPopupMenu();
	}

	@Override
	public final Icon getIcon()
	{
		return IconManager.b("dbdiagram.png");
	}

}
