/*
 * Keeps the frame title in step with the selected content. On selection it shows the base window
 * title alone, or followed by two spaces and the content's tooltip when one is set. Adding or
 * removing content changes nothing.
 */
package de.velvonia.gui;

import org.noos.xing.mydoggy.ContentManagerListener;
import org.noos.xing.mydoggy.event.ContentManagerEvent;

class TitleUpdateListener implements ContentManagerListener {

    final MainFrame frame;

    TitleUpdateListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void contentAdded(ContentManagerEvent event) {
    }

    @Override
    public void contentRemoved(ContentManagerEvent event) {
    }

    @Override
    public void contentSelected(ContentManagerEvent event) {
        String toolTipText = event.getContent().getToolTipText();
        if (null == toolTipText) {
            frame.setTitle(MainFrame.windowTitle);
        } else {
            frame.setTitle(MainFrame.windowTitle + "  " + toolTipText);
        }
    }
}
