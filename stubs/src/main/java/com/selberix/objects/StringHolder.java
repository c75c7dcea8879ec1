// Stand-in for com.intersys.objects.StringHolder of the InterSystems Caché Java binding (com.intersys renamed
// com.selberix): a string passed to the server by reference.
package com.selberix.objects;

public class StringHolder extends Holder<String> {

    public StringHolder(String value) {
        super(value);
    }
}
