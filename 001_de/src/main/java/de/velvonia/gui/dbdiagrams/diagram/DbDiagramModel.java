/*
 * Holds a diagram as a tables map, a relations map and a comments list, and converts it to and
 * from XML with XStream. serialize writes through a DOM driver and parse reads through a StAX
 * driver; both register PointConverter so each Point is stored as x and y children. parse first
 * denies every type, then allows nulls, primitives, arrays, all collections and maps, String,
 * Point and classes under de.velvonia.gui.dbdiagrams; XML naming any other class is rejected with
 * an exception.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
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

   /**
    * No permissions are set here; they affect only reading.
    */
   public String serialize()
   {
      final XStream xs = new XStream(new DomDriver());
      xs.registerConverter(new PointConverter());
      return xs.toXML(this);
   }

   public static DbDiagramModel parse(final String xml)
   {
      final XStream xs = new XStream(new StaxDriver());
      xs.registerConverter(new PointConverter());
      configurePermissions(xs);
      // The root element must map to DbDiagramModel, or the cast throws ClassCastException.
      final DbDiagramModel temp = (DbDiagramModel) xs.fromXML(xml);
      return temp;
   }

   private static void configurePermissions(final XStream xs)
   {
      // Adding NONE first clears XStream's default permissions, so only the types allowed by the
      // following calls are accepted.
      xs.addPermission(NoTypePermission.NONE);
      xs.addPermission(NullPermission.NULL);
      xs.addPermission(PrimitiveTypePermission.PRIMITIVES);
      xs.addPermission(ArrayTypePermission.ARRAYS);
      xs.allowTypeHierarchy(Collection.class);
      xs.allowTypeHierarchy(Map.class);
      xs.allowTypes(new Class[] { String.class, Point.class });
      // "**" matches this package and all its subpackages, covering DBRelation, DBComment and the
      // other diagram classes.
      xs.allowTypesByWildcard(new String[] { "de.velvonia.gui.dbdiagrams.**" });
   }

   /**
    * Writes a Point as its x and y elements, the form XStream gives it by reflection; on Java 17
    * XStream may not reflect into java.awt (module java.desktop is not open).
    */
   private static final class PointConverter implements Converter
   {
      @Override
      public boolean canConvert(Class type)
      {
         return type == Point.class;
      }

      @Override
      public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context)
      {
         final Point point = (Point) source;
         writer.startNode("x");
         writer.setValue(String.valueOf(point.x));
         writer.endNode();
         writer.startNode("y");
         writer.setValue(String.valueOf(point.y));
         writer.endNode();
      }

      @Override
      public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
      {
         final Point point = new Point();
         // Unknown children are skipped and a missing child leaves that coordinate 0; for example,
         // <x>12</x><y>-3</y> gives Point(12,-3), while non-numeric text throws
         // NumberFormatException.
         while (reader.hasMoreChildren())
         {
            reader.moveDown();
            if ("x".equals(reader.getNodeName()))
               point.x = Integer.parseInt(reader.getValue());
            else if ("y".equals(reader.getNodeName()))
               point.y = Integer.parseInt(reader.getValue());
            reader.moveUp();
         }
         return point;
      }
   }
}
