// Stand-in for SQL Workbench/J's ResetFontSize action (obfuscated as workbench.gui.h.f).
package workbench.gui.h;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import workbench.gui.a.dA;

public class f extends dA {

    private final d zoomer;

    public f(d zoomer) {
        this("TxtFntReset", zoomer);
    }

    public f(String key, d zoomer) {
        this.zoomer = zoomer;
        f(key);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_0, InputEvent.CTRL_DOWN_MASK));
    }

    @Override
    public void a(ActionEvent e) {
        zoomer.restoreFonts();
    }
}
