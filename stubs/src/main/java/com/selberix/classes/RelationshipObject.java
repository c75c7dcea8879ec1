// Stand-in for com.intersys.classes.RelationshipObject of the InterSystems Caché Java binding (com.intersys renamed
// com.selberix): the objects of a relationship, counted from 1.
package com.selberix.classes;

import java.util.List;

public class RelationshipObject {

    private final List<?> items;

    public RelationshipObject(List<?> items) {
        this.items = items;
    }

    public int _count() {
        return items.size();
    }

    public Object get(int position) {
        return items.get(position - 1);
    }
}
