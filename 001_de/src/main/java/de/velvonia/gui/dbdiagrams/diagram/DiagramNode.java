/*
 * Holds one diagram node: its kind, name, display label, position and an optional attached data
 * object. A table node takes its name from the table's qualified name and its label from the
 * table's remarks. The string constructor uses the same text for both.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import de.velvonia.metaengine.schema.DBTable;

import java.awt.Point;

class DiagramNode {

    private NodeKind kind;
    private String name;
    private String label;
    private Point position;
    private Object data;

    String getLabel() { return this.label; }

    DiagramNode(NodeKind k, DBTable table, Point p) {
        this.kind = k;
        this.name = table.getQualifiedName();
        this.label = table.getRemarks();
        this.position = p;
    }

    DiagramNode(NodeKind k, String name, Point p) {
        this.kind = k;
        this.name = name;
        this.label = name;
        this.position = p;
    }

    void setData(Object o) { this.data = o; }

    Object getData() { return this.data; }

    NodeKind getKind() { return this.kind; }

    String getName() { return this.name; }

    Point getPosition() { return this.position; }
}
