/*
 * Static Ctrl and Shift flags, kept current by a KeyModifierTracker registered with the focus
 * manager when this class first loads; both stay false until then and until the first key event
 * after that.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.KeyboardFocusManager;

class KeyModifierState
{
   static
   {
      final KeyboardFocusManager manager = KeyboardFocusManager
            .getCurrentKeyboardFocusManager();
      manager.addKeyEventDispatcher(new KeyModifierTracker());
   }

   static boolean ctrlDown;
   static boolean shiftDown;
}
