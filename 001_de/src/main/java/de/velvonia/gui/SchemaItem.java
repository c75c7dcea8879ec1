package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

/**
 * Schema-Items stellen ein Schema dar.
 * 
 */
public final class SchemaItem extends CacheTreeNode{

	
	/**
	 * Erzeugt ein neues SchemaItem
	 * @param name der Name des Schemas
	 */
	public SchemaItem(String name){
		
		// Each schema node shows the same icon, whatever its name.
		super();
	
		setName(name);
		
		
	}
	
	/**
	 * Liefert das Icon des Schemas
	 */
    @Override
    public Icon getIcon(){
        
        return IconManager.getIcon("schema.png");
        
    }
    
  
}
