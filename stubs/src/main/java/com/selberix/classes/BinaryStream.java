// Stand-in for com.intersys.classes.BinaryStream of the InterSystems Caché Java binding (com.intersys renamed
// com.selberix): a stream object of the server.
package com.selberix.classes;

import com.selberix.cache.CacheObject;

public class BinaryStream extends RegisteredObject {

    public BinaryStream(CacheObject ref) {
        super(ref);
    }
}
