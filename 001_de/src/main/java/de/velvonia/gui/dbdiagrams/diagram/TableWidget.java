/*
 * Table box whose header icon and key and foreign-key row icons are fixed images, loaded once for
 * the class. Both add methods record the column name before adding the row, so getColumnName
 * returns the column most recently added by either one, or null before any is added.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import de.velvonia.gui.icons.IconManager;

import java.awt.Image;

import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;

final class TableWidget extends AbstractTableWidget{

    private static final Image tableImage =  IconManager.getImage("table.png");

    private static final Image keyImage =  IconManager.getImage("key.png");

    private static final Image foreignKeyImage =  IconManager.getImage("f_key.png");

    private String columnName;

    TableWidget (Scene scene) {
        super(scene);
    }

    @Override
	Image getIcon() {
        return tableImage;
    }

    Widget addKeyColumn (String columnName, String typeName, String remarks) {
        this.columnName = columnName;
        return addRow(keyImage, columnName, typeName, remarks);
    }

    Widget addForeignKeyColumn (String columnName, String typeName, String remarks) {
        this.columnName = columnName;
        return addRow(foreignKeyImage, columnName, typeName, remarks);
    }

    String getColumnName() { return columnName; }

}
