/*
 * Empty package-private class with no members or behavior.
 */
package de.velvonia.gui.h;

class NamespacesStub {
}
