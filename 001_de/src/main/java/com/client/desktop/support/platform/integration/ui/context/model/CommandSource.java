package com.client.desktop.support.platform.integration.ui.context.model;

/**
 * Provides the resolver for its commands.
 */
public interface CommandSource {
    /**
     * Supplies the resolver used to label this source's commands.
     */
    CommandResolver getResolver();
}
