/*
 * Immutable pairing of a modifier name with its input-event bit mask.
 */
package de.velvonia.gui.controls;

class ModifierKey
{
	final String name;
	final int    mask;

	ModifierKey(String name, int mask)
	{
		this.name = name;
		this.mask = mask;
	}
}
