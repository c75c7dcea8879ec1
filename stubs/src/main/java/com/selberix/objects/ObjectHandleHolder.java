// Stand-in for com.intersys.objects.ObjectHandleHolder of the InterSystems Caché Java binding (com.intersys renamed com.selberix):
// an object passed to the server by reference.
package com.selberix.objects;

import com.selberix.classes.ObjectHandle;

public class ObjectHandleHolder extends Holder<ObjectHandle> {
}
