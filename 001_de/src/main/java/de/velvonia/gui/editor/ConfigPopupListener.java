/*
 * Opens the result panel's config popup just below the config button: the button's location inside
 * the toolbar plus its height gives the origin. clear() drops the panel reference.
 */
package de.velvonia.gui.editor;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigPopupListener implements ActionListener
{
	private SqlResultPanel owner;

	ConfigPopupListener( final SqlResultPanel resultPanel )
	{
		owner = resultPanel;
	}

	@Override
	public void actionPerformed( final ActionEvent e )
	{
		final Point p = owner.configButton.getLocation();

		owner.configMenu.show( owner.toolBar, (int) p.getX(), (int) p.getY() + owner.configButton.getHeight() );

	}

	void clear()
	{
		owner = null;
	}
}
