/*
 * Builds the task editor: a tabbed form with General and Schedules tabs above a row of Ok, Cancel
 * and Help buttons, all placed with GridBagLayout. The constructor calls buildLayout once. It
 * first configures the widgets and then adds each one with explicit grid coordinates. The widgets
 * are fields so TaskController can write a task's name, description and code into them, and so
 * TaskController and ToolbarActions can attach behaviour to okButton. Clicks on okButton reach
 * onOkAction through OkButtonListener. The Schedules tab holds the recurrence, duration and daily
 * controls, which showTask in TaskController does not touch.
 */
package de.velvonia.gui.tasks;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

class TaskDetailsPanel extends JPanel
{
  /**
   * Layout of the panel itself: row 0 holds the tabbed pane across three columns, and row 1 holds
   * the three buttons.
   */
  GridBagLayout layout = new GridBagLayout();
  /**
   * Public so other classes can wire it. Besides OkButtonListener it gets ControllerOkListener,
   * and then SaveAction, whose name and disabled state replace the "Ok" text and its enabled
   * state.
   */
  public JButton okButton = new JButton();
  public JButton cancelButton = new JButton();
  public JButton helpButton = new JButton();
  JTabbedPane tabbedPane = new JTabbedPane();
  JPanel generalPanel = new JPanel();
  JPanel schedulesPanel = new JPanel();
  JLabel nameLabel = new JLabel();
  /**
   * nameField, descriptionArea and codeArea are package-visible because TaskController sets their
   * text directly when showing a task.
   */
  JTextField nameField = new JTextField();
  GridBagLayout generalLayout = new GridBagLayout();
  JLabel descriptionLabel = new JLabel();
  JTextArea descriptionArea = new JTextArea();
  JLabel periodLabel = new JLabel();
  JComboBox periodCombo = new JComboBox();
  GridBagLayout schedulesLayout = new GridBagLayout();
  JLabel codeLabel = new JLabel();
  JTextArea codeArea = new JTextArea();
  JPanel recurrencePanel = new JPanel();
  GridBagLayout recurrenceLayout = new GridBagLayout();
  /**
   * The three TitledBorder fields stay null until buildLayout creates them, so nothing may read
   * them before construction finishes.
   */
  TitledBorder recurrenceBorder;
  JRadioButton onceRadio = new JRadioButton();
  JRadioButton everyRadio = new JRadioButton();
  JSpinner everyCountSpinner = new JSpinner();
  JSpinner everyUnitSpinner = new JSpinner();
  JComboBox everyUnitCombo = new JComboBox();
  JLabel startingAtLabel = new JLabel();
  JSpinner startingAtSpinner = new JSpinner();
  JLabel endingAtLabel = new JLabel();
  JSpinner endingAtSpinner = new JSpinner();
  JPanel datesPanel = new JPanel();
  TitledBorder datesBorder;
  JLabel startDateLabel = new JLabel();
  JComboBox startDateCombo = new JComboBox();
  JRadioButton endDateRadio = new JRadioButton();
  GridBagLayout datesLayout = new GridBagLayout();
  JRadioButton noEndDateRadio = new JRadioButton();
  JComboBox endDateCombo = new JComboBox();
  JPanel dailyPanel = new JPanel();
  TitledBorder dailyBorder;
  JLabel everyLabel = new JLabel();
  JSpinner dailySpinner = new JSpinner();
  JLabel dailyUnitLabel = new JLabel();
  GridBagLayout dailyLayout = new GridBagLayout();

  /**
   * If buildLayout throws, the stack trace is printed and construction still succeeds, leaving
   * only the widgets set up before the failure.
   */
  public TaskDetailsPanel()
  {
    try
    {
      this.buildLayout();
    }
    catch (Exception exc)
    {
      exc.printStackTrace();
    }
  }

  private void buildLayout()
  {
    // All three borders share one etched style and differ only in their titles.
    this.recurrenceBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"Daily frequency");
    this.datesBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"Duration");
    this.dailyBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"Daily");
    this.setLayout(layout);

    // Minimum and preferred sizes are both pinned to 80 by 25. With fill NONE each button keeps
    // that size, so all three stay equal even when an action renames one.
    this.okButton.setMinimumSize(new Dimension(80, 25));
    this.okButton.setPreferredSize(new Dimension(80, 25));
    this.okButton.setText("Ok");
    // This listener is registered before ControllerOkListener, so both receive each click.
    this.okButton.addActionListener(new OkButtonListener(this));
    
    this.cancelButton.setMinimumSize(new Dimension(80, 25));
    this.cancelButton.setPreferredSize(new Dimension(80, 25));
    this.cancelButton.setText("Cancel");
    //TODO: cancel button event listener & action
    
    this.helpButton.setMinimumSize(new Dimension(80, 25));
    this.helpButton.setPreferredSize(new Dimension(80, 25));
    this.helpButton.setText("Help");
    //TODO: help button event listener
    
    this.nameLabel.setText("Name");
    this.generalPanel.setLayout(generalLayout);
    this.descriptionLabel.setText("Description");
    this.nameField.setText("");
    this.descriptionArea.setToolTipText("");
    this.descriptionArea.setText("");
    this.periodLabel.setText("Time Period (Occurs)");
    this.schedulesPanel.setLayout(schedulesLayout);
    this.codeLabel.setText("Execute Code");
    // Initial text only; TaskController replaces it with the task's code when it shows a task.
    this.codeArea.setText("txtCode");
    this.recurrencePanel.setLayout(recurrenceLayout);
    this.recurrencePanel.setBorder(recurrenceBorder);
    // onceRadio and noEndDateRadio start selected, so the form opens as a single run with no end
    // date.
    this.onceRadio.setSelected(true);
    this.onceRadio.setText("Occurs once at:");
    this.everyRadio.setText("Occurs every:");
    this.startingAtLabel.setText("Starting at:");
    this.endingAtLabel.setRequestFocusEnabled(true);
    this.endingAtLabel.setText("Ending at:");
    this.datesPanel.setBorder(datesBorder);
    this.datesPanel.setDebugGraphicsOptions(0);
    this.datesPanel.setLayout(datesLayout);
    this.startDateLabel.setText("Start date:");
    this.endDateRadio.setText("End date:");
    this.noEndDateRadio.setSelected(true);
    this.noEndDateRadio.setText("No end date");
    this.dailyPanel.setBorder(dailyBorder);
    this.dailyPanel.setLayout(dailyLayout);
    this.everyLabel.setText("Every");
    this.dailyUnitLabel.setText("day(s)");
    // dailySpinner is added with fill NONE, so these sizes fix it at 60 by 18.
    this.dailySpinner.setMinimumSize(new Dimension(60, 18));
    this.dailySpinner.setPreferredSize(new Dimension(60, 18));
    
    // okButton has the only weightx in row 1 and anchors EAST, so its cell takes all spare width
    // and the three buttons sit flush right. Its 5-pixel top and bottom insets make the row 35
    // pixels tall, against 25 for the other buttons.
    this.add( this.okButton,     new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
    this.add( this.cancelButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    this.add( this.helpButton,   new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    // The tabbed pane spans all three columns and is the only cell with weighty, so it takes all
    // extra height of the panel.
    this.add( this.tabbedPane,   new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
    
    // General tab: labels go in column 0 with no weight, and editors go in column 1, which takes
    // all extra width.
    this.generalPanel.add( this.nameLabel,   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    this.generalPanel.add( this.nameField,   new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));
    this.generalPanel.add( this.descriptionLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
    // descriptionArea and codeArea both have weighty 1.0, so extra height is split evenly between
    // rows 1 and 2.
    this.generalPanel.add( this.descriptionArea,   new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 0, 5), 0, 0));
    
    // Schedules tab: the period label and combo stack in column 0. dailyPanel sits beside them in
    // column 1 across rows 0 and 1. The recurrence and dates panels fill rows 2 and 3 across three
    // columns.
    this.schedulesPanel.add( this.periodLabel,   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
    this.schedulesPanel.add( this.periodCombo,   new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
    this.generalPanel.add( this.codeArea, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
    this.generalPanel.add( this.codeLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
    // recurrencePanel, datesPanel and dailyPanel all carry weighty 1.0, so the rows holding them
    // share the tab's spare height.
    this.schedulesPanel.add( this.recurrencePanel, new GridBagConstraints(0, 2, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    
    // Recurrence grid: row 0 pairs onceRadio with everyCountSpinner, which spans columns 1 to 4.
    // Row 1 has everyRadio, everyUnitSpinner, everyUnitCombo and the starting-at pair. Row 2 holds
    // only the ending-at pair in columns 3 and 4.
    this.recurrencePanel.add( this.onceRadio,   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 15, 5), 0, 0));
    this.recurrencePanel.add( this.everyRadio, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    this.recurrencePanel.add( this.everyCountSpinner,   new GridBagConstraints(1, 0, 4, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 15, 5), 0, 0));
    this.recurrencePanel.add( this.everyUnitSpinner,   new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    this.recurrencePanel.add( this.everyUnitCombo,   new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    // A 20-pixel left inset separates the starting-at and ending-at labels from the controls to
    // their left.
    this.recurrencePanel.add( this.startingAtLabel, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
    this.recurrencePanel.add( this.startingAtSpinner,   new GridBagConstraints(4, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
    this.recurrencePanel.add( this.endingAtLabel, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
    this.recurrencePanel.add( this.endingAtSpinner,   new GridBagConstraints(4, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
    this.schedulesPanel.add( this.datesPanel, new GridBagConstraints(0, 3, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    // Dates grid: the start date label and combo take columns 0 and 1 of row 0, endDateRadio and
    // endDateCombo take columns 2 and 3, and noEndDateRadio sits below them in row 1, spanning
    // columns 2 and 3.
    this.datesPanel.add( this.startDateLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    this.datesPanel.add( this.startDateCombo, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    this.datesPanel.add( this.endDateRadio, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
    this.datesPanel.add( this.noEndDateRadio, new GridBagConstraints(2, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
    this.datesPanel.add( this.endDateCombo, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    // dailyPanel spans rows 0 and 1 of column 1, so its height matches the period label and combo
    // stacked to its left.
    this.schedulesPanel.add( this.dailyPanel, new GridBagConstraints(1, 0, 1, 2, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    // Daily grid: "Every", then the spinner, then "day(s)", with 5-pixel gaps around the spinner.
    this.dailyPanel.add( this.everyLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    this.dailyPanel.add( this.dailySpinner, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    this.dailyPanel.add( this.dailyUnitLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    
    // The order of adding fixes the tab indices: General is 0 and Schedules is 1.
    this.tabbedPane.add(this.generalPanel, "General");
    this.tabbedPane.add(this.schedulesPanel, "Schedules");
    
  }

  /**
   * Called by OkButtonListener with the click event from okButton.
   */
  void onOkAction( ActionEvent event )
  {
  }
}
