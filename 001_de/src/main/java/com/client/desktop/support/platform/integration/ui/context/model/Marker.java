package com.client.desktop.support.platform.integration.ui.context.model;

/**
 * Marker interface without members.
 */
public interface Marker {
}
