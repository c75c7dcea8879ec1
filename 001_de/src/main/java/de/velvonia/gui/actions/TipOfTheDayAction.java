/*
 * Shows a JXTipOfTheDay dialog over the main window. The dialog is filled from a new TipsModel,
 * opened at a random tip, and tied to MainController.preferences for its show-at-startup choice.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.TipsModel;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Random;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.jdesktop.swingx.JXTipOfTheDay;

public final class TipOfTheDayAction extends AbstractAction {

	private boolean showAtStartup;

	public TipOfTheDayAction() {
		super();
		putValue(Action.NAME, "Tip of the Day...");

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		TipsModel tips = new TipsModel();
		JXTipOfTheDay tipOfTheDay = new JXTipOfTheDay();
		tipOfTheDay.setModel(tips);
		final Random rand = new Random();
		// Picks a start index from 1 to count-1: with 5 tips, nextInt(4) gives 0 to 3, and adding
		// 1 yields 1 to 4.
		tipOfTheDay.setCurrentTip(rand.nextInt( tips.getTipCount() - 1 ) + 1);
		Window window = MainController.getInstance().getWindow();
		tipOfTheDay.showDialog(window, MainController.preferences, showAtStartup);
	}
}
