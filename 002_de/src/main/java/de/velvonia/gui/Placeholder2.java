/*
 * Empty package-private class without any members.
 */
package de.velvonia.gui;

class Placeholder2 {
}
