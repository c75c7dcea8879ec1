// Stand-in for com.intersys.objects.Id of the InterSystems Caché Java binding (com.intersys renamed com.selberix):
// the id of a server object.
package com.selberix.objects;

public class Id {

    private final String id;

    public Id(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
