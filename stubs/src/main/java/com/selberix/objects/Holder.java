// Stand-in for the common part of the holder classes (StringHolder, IntegerHolder, ...) of the InterSystems Caché
// Java binding (com.intersys renamed com.selberix): a value passed to the server by reference.
package com.selberix.objects;

public class Holder<T> {

    public T value;

    public Holder() {
    }

    public Holder(T value) {
        this.value = value;
    }

    public void set(T value) {
        this.value = value;
    }
}
