// Stand-in for SQL Workbench/J's WbAction (obfuscated as workbench.gui.a.dA): a Swing action whose work is done in
// a(ActionEvent), with helpers for the modifier keys.
package workbench.gui.a;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;

import workbench.resource.ResourceMgr;

public class dA extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        a(e);
    }

    /** The action's work. */
    public void a(ActionEvent e) {
    }

    /** Sets the menu text (a resource key or the text itself). */
    public void f(String key) {
        putValue(NAME, ResourceMgr.b(key));
    }

    /** Binds the action's accelerator key in the maps. */
    public void a(InputMap inputMap, ActionMap actionMap) {
        KeyStroke key = (KeyStroke) getValue(ACCELERATOR_KEY);
        if (key != null) {
            inputMap.put(key, getClass().getName());
            actionMap.put(getClass().getName(), this);
        }
    }

    /** true if the action was started with the mouse */
    @SuppressWarnings("deprecation")
    public boolean b(ActionEvent e) {
        return (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0;
    }

    /** true if Shift was pressed */
    public boolean d(ActionEvent e) {
        return (e.getModifiers() & ActionEvent.SHIFT_MASK) != 0;
    }

    /** true if Ctrl was pressed */
    public boolean e(ActionEvent e) {
        return c(e.getModifiers());
    }

    /** true if the (old style) modifiers hold Ctrl */
    public static boolean c(int modifiers) {
        return (modifiers & ActionEvent.CTRL_MASK) != 0;
    }
}
