/*
 * Tree node for the diagrams folder. Its popup offers New diagram and, after a separator, Refresh,
 * each forwarding to the DbDiagramsController stored as the node's user object.
 */
package de.velvonia.gui.dbdiagrams;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JPopupMenu;

final class DbDiagramsTreeNode extends IxDBTreeNode
{

	public DbDiagramsTreeNode()
	{
		setName("Db Diagrams");
	}

	
	@Override
	public final JPopupMenu getPopupMenu()
	{
		// Built once and kept in m_popupmenu, which is returned directly on each call.
		if (!m_popupmenuInitialized)
		{
			m_popupmenu = new JPopupMenu();
			
			
			/*----------- Add New Diagram --------------  */
			
			
			
			m_popupmenu.add(new AbstractAction("New diagram", IconManager.b("dbdiagram.png"))
						{

							@Override
							public void actionPerformed(ActionEvent e)
							{
								DbDiagramsController ctl = (DbDiagramsController)getUserObject();
								ctl.newDiagram();
							}
						});
			
			m_popupmenu.addSeparator();
					
			
			
			
			
			m_popupmenu.add(new AbstractAction("Refresh", IconManager.b("refresh.png"))
			{

				@Override
				public void actionPerformed(ActionEvent e)
				{
					((DbDiagramsController) getUserObject()).refresh();
				}
			});
			

			m_popupmenuInitialized = true;
		}
		return m_popupmenu;
	}
	

	@Override
	public final Icon getIcon()
	{
		return IconManager.b("folder.png");
	}

}
