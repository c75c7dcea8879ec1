/*
 * Forwards each button press to the profiling panel's disableStats, which turns off SQL statistics
 * on the selected server.
 */
package de.velvonia.gui.profiling;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisableStatsListener implements ActionListener {

    final ProfilingPanel panel;

    DisableStatsListener(ProfilingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        panel.disableStats();
    }
}
