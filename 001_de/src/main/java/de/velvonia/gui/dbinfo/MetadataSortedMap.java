/*
 * A TreeMap with nothing added, so metadata entries iterate sorted by key.
 */
package de.velvonia.gui.dbinfo;

import java.util.TreeMap;

final class MetadataSortedMap extends TreeMap{

}
