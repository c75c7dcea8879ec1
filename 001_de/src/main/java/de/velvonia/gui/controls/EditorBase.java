package de.velvonia.gui.controls;

/**
 * Common view settings of the text editors.
 *
 */
interface EditorBase {

    /**
     * Turns wrapping of long lines on or off.
     *
     * @param wrap true to wrap long lines
     */
    void setLineWrap(boolean wrap);
}
