/*
 * Distinguishes the two node kinds DiagramNode carries: TABLE and NB_COMMENT.
 */
package de.velvonia.gui.dbdiagrams.diagram;

enum NodeKind {
    TABLE,
    NB_COMMENT;
}
