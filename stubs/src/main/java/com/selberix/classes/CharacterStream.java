// Stand-in for com.intersys.classes.CharacterStream of the InterSystems Caché Java binding (com.intersys renamed
// com.selberix): a stream object of the server.
package com.selberix.classes;

import com.selberix.cache.CacheObject;

public class CharacterStream extends RegisteredObject {

    public CharacterStream(CacheObject ref) {
        super(ref);
    }
}
