/*
 * Builds a panel of three titled sections stacked in equal-height rows, each holding a two-column
 * by three-row grid of fixed-size buttons bound to actions taken from the given ActionManager.
 * Each button gets its text, icon and enabled state from its Action, so the panel needs no
 * listeners of its own. Where a section has only five actions, a disabled button fills the sixth
 * cell so that all three grids keep the same shape. All the work happens in the constructor, and
 * the helper methods only produce constraints and sized buttons for it.
 */
package de.velvonia.gui;

import de.velvonia.gui.actions.ActionManager;
import de.velvonia.gui.icons.IconManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTitledPanel;

/**
 * Package-private and final, so it is created only from within this package and only through the
 * constructor below.
 */
final class ActionButtonsPanel extends JXPanel {
	
    ActionButtonsPanel(ActionManager actionManager) {
    	super();
    	// GridLayout(3, 1) splits the height into three equal rows and fills them in the order the
    	// sections are added with this.add.
    	this.setLayout(new java.awt.GridLayout(3, 1));

	JXTitledPanel executequeryPanel = new org.jdesktop.swingx.JXTitledPanel();
	executequeryPanel.setBorder(null);
	executequeryPanel.setTitle("Execute Query");
	executequeryPanel.setLeftDecoration(new JLabel(IconManager.getIcon("sqlplain.png")));

	JPanel executequeryContainer = new javax.swing.JPanel();
	executequeryContainer.setBorder(null);
	executequeryContainer.setLayout(new GridBagLayout());
	// createConstraints takes the column first and the row second, so these three calls fill
	// column 0 from top to bottom and the next three fill column 1.
	executequeryContainer.add(createActionButton(actionManager.testConnectionAction), createConstraints(0, 0));
	executequeryContainer.add(createActionButton(actionManager.lastQueryAction), createConstraints(0, 1));
	executequeryContainer.add(createActionButton(actionManager.editServerAction), createConstraints(0, 2));

	executequeryContainer.add(createActionButton(actionManager.moveUpAction), createConstraints(1, 0));
	// The disabled button holds column 1, row 1, so that the cell below it at row 2 sits in the
	// same place it does in the other sections.
	executequeryContainer.add(createPlaceholderButton(), createConstraints(1, 1));
	executequeryContainer.add(createActionButton(actionManager.propertiesAction), createConstraints(1, 2));

	executequeryPanel.setContentContainer(executequeryContainer);
	executequeryPanel.setMaximumSize(new Dimension(400, 400));
	this.add(executequeryPanel);

	JXTitledPanel cacheServerPanel = new JXTitledPanel();
	cacheServerPanel.setBorder(null);
	cacheServerPanel.setTitle("Manage Caché Server and Database Connections");
	cacheServerPanel.setLeftDecoration(new JLabel(IconManager.getIcon("server.png")));

	JPanel cacheServerPanelContainer = new JPanel();
	cacheServerPanelContainer.setLayout(new GridBagLayout());
	cacheServerPanel.setContentContainer(cacheServerPanelContainer);
	// This section gets all six cells from real actions, so it needs no filler button.
	cacheServerPanelContainer.add(createActionButton(actionManager.connectAction), createConstraints(0, 0));
	cacheServerPanelContainer.add(createActionButton(actionManager.disconnectAction), createConstraints(0, 1));
	cacheServerPanelContainer.add(createActionButton(actionManager.importDataAction), createConstraints(0, 2));
	cacheServerPanelContainer.add(createActionButton(actionManager.addServerAction), createConstraints(1, 0));
	cacheServerPanelContainer.add(createActionButton(actionManager.addJdbcConnectionAction), createConstraints(1, 1));
	cacheServerPanelContainer.add(createActionButton(actionManager.addServerGroupAction), createConstraints(1, 2));

	cacheServerPanel.setContentContainer(cacheServerPanelContainer);

	cacheServerPanel.setMaximumSize(new Dimension(400, 400));
	this.add(cacheServerPanel);

	JXTitledPanel otherActionsPanel = new JXTitledPanel();
	otherActionsPanel.setBorder(null);
	otherActionsPanel.setTitle("External links");

	JPanel otherActionsPanelContainer = new JPanel();
	otherActionsPanelContainer.setLayout(new GridBagLayout());
	otherActionsPanelContainer.add(createActionButton(actionManager.renameAction), createConstraints(0, 0));
	otherActionsPanelContainer.add(createActionButton(actionManager.copyPathAction), createConstraints(0, 1));
	otherActionsPanelContainer.add(createActionButton(actionManager.searchAction), createConstraints(0, 2));
	otherActionsPanelContainer.add(createActionButton(actionManager.deleteAction), createConstraints(1, 0));
	otherActionsPanelContainer.add(createActionButton(actionManager.supportAction), createConstraints(1, 1));
	// This filler takes the last cell, column 1, row 2, so the five action buttons keep the same
	// positions as in the other grids.
	otherActionsPanelContainer.add(createPlaceholderButton(), createConstraints(1, 2));
	
	otherActionsPanel.setContentContainer(otherActionsPanelContainer);

	otherActionsPanel.setMaximumSize(new Dimension(400, 400));
	this.add(otherActionsPanel);
    }


    /**
     * Delegates with fill set to false, so a button keeps its fixed 170 by 40 size instead of
     * stretching to the width of its cell.
     */
    private GridBagConstraints createConstraints(int x, int y) {
		return createConstraints(x, y, false);
	}

	/**
	 * Both weights of 1.0 share spare space evenly across all cells, and WEST pins each button to
	 * the left edge of its cell. The insets leave 2 pixels on every side, and the last two
	 * arguments add 1 pixel of internal padding. The only difference between the two branches is
	 * BOTH versus NONE.
	 */
	private GridBagConstraints createConstraints(int x, int y, boolean fill) {
		java.awt.Insets insets = new java.awt.Insets(2, 2, 2, 2);
		if (fill) {
			return new GridBagConstraints(x, y, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 1, 1);
		}
		else {
			return new GridBagConstraints(x, y, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 1, 1);
		}
	}

	/**
	 * JButton(Action) takes its label, icon and enabled state from the action and follows later
	 * changes to it. The same 170 by 40 size is set as minimum, preferred and maximum so that
	 * GridBagLayout cannot grow or shrink it. Placing the text at BOTTOM puts the label under the
	 * icon.
	 */
	private JButton createActionButton(Action action) {
		JButton button = new JButton(action);
		final Dimension dimension = new Dimension(170, 40);
		button.setSize(dimension);
		button.setPreferredSize(dimension);
		button.setMaximumSize(dimension);
		button.setMinimumSize(dimension);
		button.setVerticalTextPosition(SwingConstants.BOTTOM);
		button.setHorizontalAlignment(SwingConstants.CENTER);
		return button;
	}

	/**
	 * Same fixed size and text settings as createActionButton, so it fills a cell exactly like a
	 * real button. It has no action and is disabled, so it shows as an inactive slot that does
	 * nothing when clicked.
	 */
	private JButton createPlaceholderButton() {
		JButton button = new JButton();
		final Dimension dimension = new Dimension(170, 40);
		button.setSize(dimension);
		button.setPreferredSize(dimension);
		button.setMaximumSize(dimension);
		button.setMinimumSize(dimension);
		button.setEnabled(false);
		button.setVerticalTextPosition(SwingConstants.BOTTOM);
		button.setHorizontalAlignment(SwingConstants.CENTER);
		button.setOpaque(true);
		return button;
	}

}
