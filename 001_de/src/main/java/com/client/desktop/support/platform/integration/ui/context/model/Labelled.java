package com.client.desktop.support.platform.integration.ui.context.model;

/**
 * An object that accepts a text label.
 */
public interface Labelled {

    /**
     * Assigns the text label of this object.
     */
    void setLabel(String label);

}
