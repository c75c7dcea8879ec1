package de.velvonia.gui.dbdiagrams.diagram;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.StaxDriver;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.awt.Point;
import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class DbDiagramModel implements Serializable
{
   public Map tables;
   public Map relations;
   public List comments;

   public String toXml()
   {
      final XStream xs = new XStream(new DomDriver());
      return xs.toXML(this);
   }

   public static DbDiagramModel fromXml(final String xml)
   {
      final XStream xs = new XStream(new StaxDriver());
      configurePermissions(xs);
      final DbDiagramModel temp = (DbDiagramModel) xs.fromXML(xml);
      return temp;
   }

   private static void configurePermissions(final XStream xs)
   {
      xs.addPermission(NoTypePermission.NONE);
      xs.addPermission(NullPermission.NULL);
      xs.addPermission(PrimitiveTypePermission.PRIMITIVES);
      xs.addPermission(ArrayTypePermission.ARRAYS);
      xs.allowTypeHierarchy(Collection.class);
      xs.allowTypeHierarchy(Map.class);
      xs.allowTypes(new Class[] { String.class, Point.class });
      xs.allowTypesByWildcard(new String[] { "de.velvonia.gui.dbdiagrams.**" });
   }
}
