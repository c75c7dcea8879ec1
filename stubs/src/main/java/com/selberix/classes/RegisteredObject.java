// Stand-in for com.intersys.classes.RegisteredObject of the InterSystems Caché Java binding (com.intersys renamed
// com.selberix): the Java side of a server object.
package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;

public class RegisteredObject implements ObjectHandle {

    protected CacheObject mInternal;

    public RegisteredObject(CacheObject ref) {
        mInternal = ref;
    }

    @Override
    public int getOref() {
        return mInternal.getOref();
    }

    /** The server keeps no method signatures to check a Java class against. */
    protected static void checkAllMethods(Database db, String className, Class<?> javaClass) throws CacheException {
    }
}
