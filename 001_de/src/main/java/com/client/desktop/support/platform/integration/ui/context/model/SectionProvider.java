package com.client.desktop.support.platform.integration.ui.context.model;

/**
 * Provides a command source.
 */
public interface SectionProvider {

    /**
     * Returns the command source of this section.
     */
    CommandSource getCommandSource();

}
