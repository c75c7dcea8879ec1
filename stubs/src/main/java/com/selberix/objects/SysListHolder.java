// Stand-in for com.intersys.objects.SysListHolder of the InterSystems Caché Java binding (com.intersys renamed com.selberix):
// a list passed to the server by reference.
package com.selberix.objects;

public class SysListHolder extends Holder<SList> {
}
