/*
 * Lets the main controller decide whether a content tab may close. contentUIRemoving returns
 * closeTab's answer for the tab's component, and a detached tab triggers nothing.
 */
package de.velvonia.gui;

import org.noos.xing.mydoggy.ContentManagerUIListener;
import org.noos.xing.mydoggy.event.ContentManagerUIEvent;

class ContentRemovingListener implements ContentManagerUIListener  {

    final MainFrame frame;

    ContentRemovingListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public boolean contentUIRemoving(ContentManagerUIEvent event) {
        return MainController.getInstance().closeTab(event.getContentUI().getContent().getComponent());
    }

    @Override
    public void contentUIDetached(ContentManagerUIEvent event) {
    }
}
