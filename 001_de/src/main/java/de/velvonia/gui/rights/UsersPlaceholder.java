/*
 * Declares an empty package-private class with no fields or methods.
 */
package de.velvonia.gui.rights;

class UsersPlaceholder {
}
