/*
 * Properties with lookups by prefix or by number: getProperty("a", "b") reads key a.b, and
 * getIndexedProperty(2, "treepath") reads key 2.treepath.
 */
package de.velvonia.gui.favorites;

import java.util.Properties;

class FavoriteProperties extends Properties{

	@Override
	public String getProperty(String prefix, String name){
		return getProperty(prefix + '.' + name);
	}
	public String getIndexedProperty(int i, String name){
		return getProperty(i + "." + name);
	}
}
