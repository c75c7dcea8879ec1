package com.client.desktop.support.platform.integration.ui.context.model;

/**
 * An object that can be switched on or off and belongs to a section.
 */
public interface Switchable {

    /**
     * Turns this object on when true and off when false.
     */
    void setActive(boolean active);

    SectionProvider getSection();

}
