/*
 * Acts as the SearchableBar installer for a result panel, docking the search bar on the panel's
 * bottom edge when it opens and removing it when it closes.
 */
package de.velvonia.gui.controls;

import com.jidesoft.swing.SearchableBar;

import java.awt.BorderLayout;

/**
 * Panel wurde hinzugefügt oder entfernt.
 * 
 * 
 */
class ChildComponentListener implements SearchableBar.Installer {

    final ResultTablePanel owner;

    ChildComponentListener(ResultTablePanel owner) {
	this.owner=owner;
    }

    @Override
    public void openSearchBar(SearchableBar panel) {
	owner.add(panel, BorderLayout.PAGE_END);
	// Marks the layout stale and schedules a new one, so the panel rearranges around the added or
	// removed bar.
	owner.invalidate();
        owner.revalidate();
    }

    @Override
    public void closeSearchBar(SearchableBar panel) {
	owner.remove(panel);
	owner.invalidate();
        owner.revalidate();
    }

}
