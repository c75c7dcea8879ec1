package de.velvonia.gui;

import de.velvonia.gui.controls.ResultTablePanel;

/**
 * Panel holding a {@link ResultTablePanel}.
 */
public final class MainPanel extends BasePanel {
    public ResultTablePanel controlPanel = null;

    /**
     *
     * Sets up the control panel.
     *
     */
    public MainPanel()
	{
        super();
        // The table panel is created before initComponents and handed to setMainComponent
        // afterwards.
        this.controlPanel = new ResultTablePanel();

        this.initComponents();
        setMainComponent(this.controlPanel);

	}

}
