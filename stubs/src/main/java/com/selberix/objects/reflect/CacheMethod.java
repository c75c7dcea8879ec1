// Stand-in for com.intersys.objects.reflect.CacheMethod of the InterSystems Caché Java binding (com.intersys renamed
// com.selberix): a method of a class, run by the Caché server stand-in with the object's id as first argument.
package com.selberix.objects.reflect;

import com.selberix.classes.Persistent;
import com.selberix.jdbc.CacheServer;
import com.selberix.objects.CacheException;

import java.sql.SQLException;

public class CacheMethod {

    private final CacheClass cacheClass;

    private final String name;

    CacheMethod(CacheClass cacheClass, String name) {
        this.cacheClass = cacheClass;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Object invoke(Persistent object, Object[] args) throws CacheException {
        Object[] a = new Object[args.length + 1];
        a[0] = object.getId().toString();
        System.arraycopy(args, 0, a, 1, args.length);
        try {
            return CacheServer.classMethod(cacheClass.connection, cacheClass.getName(), name, a);
        } catch (SQLException e) {
            throw new CacheException(e);
        }
    }
}
