/*
 * Split panel whose bottom part is a read-only, syntax-highlighting text area in a scroll pane;
 * SourcesView and SourceCodeWorker write source text into sourceArea.
 */
package de.velvonia.gui.sources;

import de.velvonia.gui.AbstractSplitPanel;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.RTextScrollPane;

final class SourceCodePanel extends AbstractSplitPanel {

    RSyntaxTextArea sourceArea = new RSyntaxTextArea();

    SourceCodePanel() {
        super();

        this.reloadView();

        this.sourceArea.setEditable(false);

        RTextScrollPane rtsp = new RTextScrollPane(this.sourceArea);
        this.setBottomComponent(rtsp);

    }

}
