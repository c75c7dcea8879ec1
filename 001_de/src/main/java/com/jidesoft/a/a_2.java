/*
 * Declares an empty listener type extending EventListener, with no methods.
 */
package com.jidesoft.a;

import java.util.EventListener;

public interface a_2 extends EventListener {
}
