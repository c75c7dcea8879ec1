// Stand-in for com.intersys.objects.IntegerHolder of the InterSystems Caché Java binding (com.intersys renamed com.selberix):
// an integer passed to the server by reference.
package com.selberix.objects;

public class IntegerHolder extends Holder<Integer> {
}
