package com.client.desktop.support.platform.integration.ui.context.model;

import com.sun.jna.platform.win32.COM.util.IUnknown;

/**
 * Marker interface without members.
 */
public interface Marker extends IUnknown {
}
