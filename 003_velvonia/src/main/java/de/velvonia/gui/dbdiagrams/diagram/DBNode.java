/*
 * Holds one diagram vertex: either a table, taking its qualified name as name and its remarks as
 * description, or a free comment whose text is both name and description. The node also carries a
 * position and an arbitrary data object. The Point is stored and returned as the same object, so
 * changing it moves the node.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import de.velvonia.metaengine.schema.DBTable;

import java.awt.Point;

class DBNode
{
	/** Rodzaj wierzchołka: tabela albo komentarz */
	enum Type
	{
	    TABLE,
	    NB_COMMENT
	}

	String getDescription()
	{
		return desc;
	}
	
    private Type type;
    private String name;
    private String desc;
    private Point position;
    private Object data;
    
    /** Tworzenie wierzchołka w oparciu o tabelę */
    DBNode(Type type, DBTable table, Point position)
    {
        this.type = type;
        this.name = table.getQualifiedName();
        this.desc = table.getRemarks();
        this.position = position;
    }

    /** Tworzenie wierzchołka opisującego tekst comment */
    DBNode(Type type, String name, Point position)
    {
        this.type = type;
        this.name = name;
        this.desc = name;
        this.position = position;
    }

    void setData(Object data)
    {
        this.data = data;
    }

    Object getData()
    {
        return data;
    }

    Type getType()
    {
        return type;
    }

    String getName()
    {
        return name;
    }

    Point getPosition()
    {
        return position;
    }
}
