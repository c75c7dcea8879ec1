/*
 * Table box in the diagram: shows the table icon in the header and marks primary- and foreign-key
 * columns with their own icons. addMemberPk also records the column name, overwriting any earlier
 * one, and getPkName returns null until it has run.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import de.velvonia.gui.icons.IconManager;

import java.awt.Image;

import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;

final class DBTableWidget extends DBWidget
{
	/**
	 * Static, so the icons already exist when the superclass constructor calls getMainImage.
	 */
	private static final Image IMAGE_TABLE = IconManager.a("table.png");
	private static final Image IMAGE_PK = IconManager.a("key.png");
	private static final Image IMAGE_FK = IconManager.a("f_key.png");
	private String pkName;
	
	DBTableWidget(Scene scene)
	{
		super(scene);    
	}

	/** Ikona tabeli */
	@Override
	final Image getMainImage()
	{
		return IMAGE_TABLE;
	}

	final Widget addMemberPk(String name, String type, String tooltip)
	{
		this.pkName = name;
		return addMember(IMAGE_PK, name, type, tooltip);
	}

	final Widget addMemberFk(String name, String type, String tooltip)
	{
		return addMember(IMAGE_FK, name, type, tooltip);
	}

	final String getPkName()
	{
		return pkName;
	}

}
