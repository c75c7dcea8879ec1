// Stand-in for com.intersys.objects.TimestampHolder of the InterSystems Caché Java binding (com.intersys renamed com.selberix):
// a timestamp passed to the server by reference.
package com.selberix.objects;

import java.sql.Timestamp;

public class TimestampHolder extends Holder<Timestamp> {
}
