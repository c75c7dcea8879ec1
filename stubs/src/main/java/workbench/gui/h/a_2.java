// Stand-in for SQL Workbench/J's DecreaseFontSize action (obfuscated as workbench.gui.h.a_2).
package workbench.gui.h;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import workbench.gui.a.dA;

public class a_2 extends dA {

    private final d zoomer;

    public a_2(d zoomer) {
        this("TxtFntDecr", zoomer);
    }

    public a_2(String key, d zoomer) {
        this.zoomer = zoomer;
        f(key);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, InputEvent.CTRL_DOWN_MASK));
    }

    @Override
    public void a(ActionEvent e) {
        zoomer.zoomOut();
    }
}
