/*
 * Describes one element placed on the diagram: its kind, a name used as the lookup key, a display
 * title, a position and an optional payload object set after construction. The table constructor
 * copies name and title from the table metadata, while the text constructor uses the one string
 * for both, so a comment's note text is also its name.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import de.velvonia.db.metadata.DbTable;

import java.awt.Point;

class DiagramNode {

    private NodeType type;
    private String name;
    private String title;
    private Point position;
    private Object object;
    
    String getTitle() {
        return title;
    }
    
    DiagramNode(NodeType type, DbTable table, Point location) {
        this.type = type;
        this.name = table.name;
        this.title = table.title;
        this.position = location;
    }
    
    DiagramNode(NodeType type, String title, Point location) {
        this.type = type;
        this.name = title;
        this.title = title;
        this.position = location;
    }

    void setObject(Object object){
        this.object = object;
    }
    
    Object getObject(){
        return object;
    }
    
    NodeType getType() {
        return type;
    }
    
    String getName() {
        return name;
    }
    
    Point getPosition() {
        return position;
    }
}
