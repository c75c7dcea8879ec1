// Stand-in for com.intersys.objects.ByteArrayHolder of the InterSystems Caché Java binding (com.intersys renamed com.selberix):
// a byte array passed to the server by reference.
package com.selberix.objects;

public class ByteArrayHolder extends Holder<byte[]> {
}
