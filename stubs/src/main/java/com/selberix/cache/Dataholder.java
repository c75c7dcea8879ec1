// Stand-in for com.intersys.cache.Dataholder of the InterSystems Caché Java binding (com.intersys renamed
// com.selberix): a value passed to or returned by a class method.
package com.selberix.cache;

import com.selberix.objects.SList;

import java.sql.Timestamp;

public class Dataholder {

    private final Object value;

    public Dataholder(Object value) {
        this.value = value;
    }

    /** A value of a server type (e.g. 512, an object reference); values here are plain Java objects. */
    public Dataholder(int type, Object value) {
        this.value = value;
    }

    public static Dataholder create(Object value) {
        return new Dataholder(value);
    }

    public Object getObject() {
        return value;
    }

    public String getString() {
        return value == null ? null : value.toString();
    }

    public Boolean getBoolean() {
        return value == null || value instanceof Boolean ? (Boolean) value
                : "1".equals(getString()) || Boolean.parseBoolean(getString());
    }

    public Integer getInteger() {
        return value == null || value instanceof Integer ? (Integer) value : Integer.valueOf(getString());
    }

    public byte[] getBytes() {
        return value == null || value instanceof byte[] ? (byte[]) value : getString().getBytes();
    }

    public Timestamp getTimestamp() {
        return value == null || value instanceof Timestamp ? (Timestamp) value : Timestamp.valueOf(getString());
    }

    /** A %Status: 1 is OK, an error starts with 0. */
    public String getStatusCode() {
        return getString();
    }

    public SList getSList() {
        return value == null || value instanceof SList ? (SList) value : new SList(value);
    }

    public CacheObject getCacheObject() {
        return value instanceof CacheObject ? (CacheObject) value : null;
    }

    @Override
    public String toString() {
        return value == null ? "" : value.toString();
    }
}
