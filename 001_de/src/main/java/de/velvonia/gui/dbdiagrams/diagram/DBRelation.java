/*
 * Serializable link between two diagram nodes. The constructor stores fromNode as pNode with its
 * name in fname, and toNode as fNode with its name in pname; a null node leaves its name null. The
 * node references are transient, so after reading back only names, column, side flags, numbers and
 * points remain.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.io.Serializable;
import java.util.List;

final class DBRelation implements Serializable
{
   transient DiagramNode pNode;
   transient DiagramNode fNode;

   public String columnName;
   public boolean fLeft;
   public boolean pLeft;
   public int pNo;
   public int fNo;
   public String fname;
   public String pname;
   public List points;

   public DBRelation(DiagramNode fromNode, DiagramNode toNode,
         String columnName, boolean fLeft, boolean pLeft)
   {
      this.pNode = fromNode;
      this.fNode = toNode;
      this.fLeft = fLeft;
      this.pLeft = pLeft;
      this.columnName = columnName;
      if (fromNode != null)
         this.fname = fromNode.getName();
      if (toNode != null)
         this.pname = toNode.getName();
   }
}
