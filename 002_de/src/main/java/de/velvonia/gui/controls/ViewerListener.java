/*
 * Marker interface with no methods; ContentViewPanel holds one field of this type.
 */
package de.velvonia.gui.controls;

interface ViewerListener
{
}
