package de.velvonia.gui.controls;

import com.jidesoft.swing.bD;
import com.jidesoft.swing.bn;

import java.awt.BorderLayout;

/**
 * Panel wurde hinzugefügt oder entfernt.
 * 
 * 
 */
class ChildComponentListener implements bD {

    final ResultTablePanel owner;

    ChildComponentListener(ResultTablePanel owner) {
	this.owner=owner;
    }

    @Override
    public void a(bn panel) {
	owner.add(panel, BorderLayout.PAGE_END);
	owner.invalidate();
        owner.revalidate();
    }

    @Override
    public void b(bn panel) {
	owner.remove(panel);
	owner.invalidate();
        owner.revalidate();
    }

}
