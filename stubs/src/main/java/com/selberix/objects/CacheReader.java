// Stand-in for com.intersys.objects.CacheReader of the InterSystems Caché Java binding (com.intersys renamed
// com.selberix): reads a text that the server sent.
package com.selberix.objects;

import java.io.StringReader;

public class CacheReader extends StringReader {

    public CacheReader(String text) {
        super(text);
    }
}
