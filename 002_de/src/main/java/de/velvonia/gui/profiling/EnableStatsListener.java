/*
 * Forwards each button press to the profiling panel's enableStats, which turns on SQL statistics
 * on the selected server.
 */
package de.velvonia.gui.profiling;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableStatsListener implements ActionListener {

    final ProfilingPanel panel;

    EnableStatsListener(ProfilingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        panel.enableStats();
    }
}
