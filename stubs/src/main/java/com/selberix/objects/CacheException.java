// Stand-in for com.intersys.objects.CacheException of the InterSystems Caché Java binding (com.intersys renamed
// com.selberix): an error reported by the server or the binding.
package com.selberix.objects;

public class CacheException extends Exception {

    public CacheException(String message) {
        super(message);
    }

    public CacheException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
