// Stand-in for SQL Workbench/J's IncreaseFontSize action (obfuscated as workbench.gui.h.e).
package workbench.gui.h;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import workbench.gui.a.dA;

public class e extends dA {

    private final d zoomer;

    public e(d zoomer) {
        this("TxtFntInc", zoomer);
    }

    public e(String key, d zoomer) {
        this.zoomer = zoomer;
        f(key);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_ADD, InputEvent.CTRL_DOWN_MASK));
    }

    @Override
    public void a(ActionEvent e) {
        zoomer.zoomIn();
    }
}
