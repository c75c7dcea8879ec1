/*
 * Forwards each button press to the profiling panel's clearStats, which clears the selected
 * server's SQL statistics through the service connector.
 */
package de.velvonia.gui.profiling;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearStatsListener implements ActionListener {

    final ProfilingPanel panel;

    ClearStatsListener(ProfilingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        panel.clearStats();
    }
}
