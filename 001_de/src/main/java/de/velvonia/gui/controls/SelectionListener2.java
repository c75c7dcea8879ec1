/*
 * Callback interface that receives a SelectionEvent when a selection changes.
 */
package de.velvonia.gui.controls;

import java.util.EventListener;

public abstract interface SelectionListener2 extends EventListener
{
  public abstract void selectionChanged(SelectionEvent event);
}
