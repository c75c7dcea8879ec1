// Stand-in for com.intersys.objects.StatusCodeHolder of the InterSystems Caché Java binding (com.intersys renamed com.selberix):
// a %Status passed to the server by reference.
package com.selberix.objects;

public class StatusCodeHolder extends Holder<String> {
}
