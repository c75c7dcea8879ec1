/*
 * Specializes a table diagram widget: columns become rows marked with a primary-key or foreign-key
 * icon, and getIcon reports one fixed table image.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import de.velvonia.gui.icons.IconManager;

import java.awt.Image;

import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;

final class TableWidget extends TableWidget2 {

    /**
     * The icon images are loaded once for the class and shared by every instance.
     */
    private static final Image tableIcon = IconManager.tableIconAlt.getImage();
    private static final Image primaryKeyIcon = IconManager.keyIcon.getImage();
    private static final Image foreignKeyIcon = IconManager.foreignKeyIconAlt.getImage();
    /**
     * Holds the name from the latest addColumn or addForeignKeyColumn call, and is null before
     * either is called.
     */
    private String tableName;
    
    TableWidget(Scene scene) {
        super(scene);
    }
    
    /**
     * Every row added here carries the primary-key icon.
     */
    Widget addColumn(String name, String type, String desc){
        tableName = name;
        return addRow(primaryKeyIcon, name, type, desc);    
    }
    
    Widget addForeignKeyColumn(String name, String type, String desc){
        tableName = name;
        return addRow(foreignKeyIcon, name, type, desc);    
    }

    String getTableName(){
        return tableName;
    }
        
    @Override
    Image getIcon() {
        return tableIcon;
    }    
}
