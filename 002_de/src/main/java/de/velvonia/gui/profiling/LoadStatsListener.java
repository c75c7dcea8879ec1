/*
 * Forwards each refresh-button press to the profiling panel's loadStats, which reloads the
 * server's SQL statistics into the results tree.
 */
package de.velvonia.gui.profiling;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadStatsListener implements ActionListener {

    final ProfilingPanel panel;

    LoadStatsListener(ProfilingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        panel.loadStats();
    }
}
