// Stand-in for com.intersys.objects.SList of the InterSystems Caché Java binding (com.intersys renamed
// com.selberix): a list value of the server.
package com.selberix.objects;

import java.util.ArrayList;
import java.util.Collection;

public class SList extends ArrayList<Object> {

    public SList(Object items) {
        if (items instanceof Collection) {
            addAll((Collection<?>) items);
        } else if (items != null) {
            add(items);
        }
    }
}
