// Stand-in for com.intersys.cache.CacheObject of the InterSystems Caché Java binding (com.intersys renamed
// com.selberix): a reference to a server object: its class and id.
package com.selberix.cache;

import com.selberix.classes.Persistent;
import com.selberix.objects.Id;
import com.selberix.objects.reflect.CacheClass;

import java.util.concurrent.atomic.AtomicInteger;

public class CacheObject {

    private static final AtomicInteger OREFS = new AtomicInteger();

    private final CacheClass cacheClass;

    private final Id id;

    private final int oref = OREFS.incrementAndGet();

    public CacheObject(CacheClass cacheClass, Id id) {
        this.cacheClass = cacheClass;
        this.id = id;
    }

    public CacheClass getCacheClass() {
        return cacheClass;
    }

    public Id getId() {
        return id;
    }

    public int getOref() {
        return oref;
    }

    public Object newJavaInstance() {
        return new Persistent(this);
    }
}
