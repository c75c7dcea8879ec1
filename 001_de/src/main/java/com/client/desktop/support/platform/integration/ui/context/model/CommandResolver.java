package com.client.desktop.support.platform.integration.ui.context.model;

/**
 * Resolves an action name to a labelled object.
 */
public interface CommandResolver {

    /**
     * Returns the Labelled object that receives the label for the given action.
     */
    Labelled resolveLabel(String action);

}
