// Stand-in for com.intersys.classes.ObjectHandle of the InterSystems Caché Java binding (com.intersys renamed
// com.selberix): a handle of a server object.
package com.selberix.classes;

public interface ObjectHandle {

    int getOref();
}
