/*
 * Copies the Ctrl and Shift state of every key event into KeyModifierState and returns false, so
 * the event still goes on to normal dispatch.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

final class KeyModifierTracker implements KeyEventDispatcher
{
   @Override
   public boolean dispatchKeyEvent(KeyEvent e)
   {
      KeyModifierState.ctrlDown = e.isControlDown();
      KeyModifierState.shiftDown = e.isShiftDown();
      return false;
   }
}
