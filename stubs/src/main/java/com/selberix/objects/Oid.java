// Stand-in for com.intersys.objects.Oid of the InterSystems Caché Java binding (com.intersys renamed com.selberix):
// the full object id of a server object.
package com.selberix.objects;

public class Oid {

    private final String data;

    public Oid(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
