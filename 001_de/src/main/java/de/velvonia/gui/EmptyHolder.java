/*
 * Public final class with no fields, methods or constructors of its own.
 */
package de.velvonia.gui;

public final class EmptyHolder
{

}
