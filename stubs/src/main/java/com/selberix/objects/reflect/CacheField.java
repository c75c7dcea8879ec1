// Stand-in for com.intersys.objects.reflect.CacheField of the InterSystems Caché Java binding (com.intersys renamed
// com.selberix): a field of a class, i.e. a column of its table.
package com.selberix.objects.reflect;

public class CacheField {

    private final String name;

    public CacheField(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
