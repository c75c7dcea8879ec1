// Stand-in for com.intersys.jdbc.SysListProxy of the InterSystems Caché JDBC driver (com.intersys renamed
// com.selberix): reads and builds $LIST values, handing the encoding on to IRISList of intersystems-jdbc.
package com.selberix.jdbc;

import com.intersystems.jdbc.IRISList;

public final class SysListProxy {

    private SysListProxy() {
    }

    public static Object createSysList() {
        return new SysList();
    }

    public static void setRawBytes(SysList list, byte[] bytes) {
        list.items = new IRISList(bytes, bytes.length);
    }

    public static int countItems(SysList list) {
        return list.items.count();
    }

    /** The item at a 0-based position, as text; null for an undefined item. */
    public static byte[] getByte(SysList list, int position) {
        String item = list.items.getString(position + 1);
        return item == null ? null : item.getBytes();
    }

    public static void setInteger(Object list, int value) {
        ((SysList) list).items.add(value);
    }

    public static void setUndefined(Object list) {
        ((SysList) list).items.addNull();
    }
}
