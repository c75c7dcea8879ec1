// Stand-in for com.intersys.objects.BooleanHolder of the InterSystems Caché Java binding (com.intersys renamed com.selberix):
// a boolean passed to the server by reference.
package com.selberix.objects;

public class BooleanHolder extends Holder<Boolean> {
}
