/*
 * Serializable text note with a table name and position; the connection widget is transient, so it
 * is not saved with the note.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Point;
import java.io.Serializable;

import org.netbeans.api.visual.widget.ConnectionWidget;

final class DBComment implements Serializable
{
   public String note;
   public String table;
   public Point position;
   transient ConnectionWidget connection;
}
