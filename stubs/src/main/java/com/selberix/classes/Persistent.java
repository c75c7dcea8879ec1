// Stand-in for com.intersys.classes.Persistent of the InterSystems Caché Java binding (com.intersys renamed
// com.selberix): a stored server object, known by its id.
package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.objects.Id;

public class Persistent extends RegisteredObject {

    public Persistent(CacheObject ref) {
        super(ref);
    }

    public Id getId() {
        return mInternal.getId();
    }
}
