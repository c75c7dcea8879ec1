/*
 * Holds the fields that fetchVersionInfo reads from the version XML.
 */
package de.velvonia.gui;

class VersionInfo
{
	String title;
	String message;
	String version;
	int build;
}
