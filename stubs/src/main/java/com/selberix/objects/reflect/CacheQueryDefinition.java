// Stand-in for com.intersys.objects.reflect.CacheQueryDefinition of the InterSystems Caché Java binding (com.intersys
// renamed com.selberix): a class query of a class.
package com.selberix.objects.reflect;

public abstract class CacheQueryDefinition {

    public abstract String getName();
}
