/*
 * Builds a JDBC escape literal from the date and time fields of a DateTimeForm. The constructor
 * fills the fields with the current local time, wires one listener per button to applyTimestamp,
 * applyDate or applyTime, and shows the form. Each apply method zero-pads the field texts, hands
 * the finished string to the DateStringReceiver and then disposes the form.
 */
package de.velvonia.gui.editor;

import de.velvonia.gui.GuiUtils;

import java.awt.Window;
import java.util.Calendar;

/** A simple wizard-dialog to support creation of JDBC escape datetime-fields.
 */
public class DateTimeDialog {
    private DateTimeForm form;
    private DateStringReceiver target;

    public DateTimeDialog(Window parent, DateStringReceiver target, boolean modal) {
        this.target = target;

        form = new DateTimeForm(parent);
        form.setModal(modal);

        form.timestampButton.addActionListener(new TimestampListener(this));
        form.dateButton.addActionListener(new DateListener(this));
        form.timeButton.addActionListener(new TimeListener(this));

        Calendar now = Calendar.getInstance();
        form.year.setText(""+now.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so January (0) is shown as 1.
        form.month.setText(""+(now.get(Calendar.MONTH)+1));
        form.day.setText(""+now.get(Calendar.DAY_OF_MONTH));
        // HOUR_OF_DAY gives the 24-hour value, 0 to 23, which fits the hh:mm:ss part of the
        // escapes.
        form.hour.setText(""+now.get(Calendar.HOUR_OF_DAY));
        form.minute.setText(""+now.get(Calendar.MINUTE));
        form.second.setText(""+now.get(Calendar.SECOND));

        GuiUtils.centerOnParent(form);
        form.setVisible(true);
        form.year.requestFocus();
    }

    /** A quick and dirty approach to pad the specified <code>value</code> with
     * zeros (0) to at least <code>len</code> characters long.
     */
    private String padWithZeros(String value, int len) {
        // Concatenating with an empty string turns a null value into the text null instead of
        // throwing.
        String ret = value+"";

        // Only prepends and never truncates: with len 2, "7" becomes "07", while "123" stays
        // unchanged.
        while(ret.length() < len) {
            // Adding int 0 to a String concatenates, prepending the character 0.
            ret = 0 + ret;
        }

        return ret;
    }

    final void applyTime() {
        // Produces {t 'hh:mm:ss'}; hour 9, minute 5 and second 30 give {t '09:05:30'}.
        String str = "{t '";
        str += padWithZeros(form.hour.getText(), 2);
        str += ":";
        str += padWithZeros(form.minute.getText(), 2);
        str += ":";
        str += padWithZeros(form.second.getText(), 2);
        str += "'}";

        // pass the escaped time back and close the form
        target.setDateString(str);
        form.setVisible(false);
        form.dispose();
    }

    final void applyDate() {
        // Produces {d 'yyyy-mm-dd'}; the year is padded to four digits, and month 3 with day 7
        // becomes -03-07.
        String str = "{d '";
        str += padWithZeros(form.year.getText(), 4);
        str += "-";
        str += padWithZeros(form.month.getText(), 2);
        str += "-";
        str += padWithZeros(form.day.getText(), 2);
        str += "'}";

        // pass the escaped date back and close the form
        target.setDateString(str);
        form.setVisible(false);
        form.dispose();
    }

    final void applyTimestamp() {
        // Joins the date and time parts with one space, giving {ts 'yyyy-mm-dd hh:mm:ss'}; field
        // text is used as typed, only padded.
        String str = "{ts '";
        str += padWithZeros(form.year.getText(), 4);
        str += "-";
        str += padWithZeros(form.month.getText(), 2);
        str += "-";
        str += padWithZeros(form.day.getText(), 2);
        str += " ";
        str += padWithZeros(form.hour.getText(), 2);
        str += ":";
        str += padWithZeros(form.minute.getText(), 2);
        str += ":";
        str += padWithZeros(form.second.getText(), 2);
        str += "'}";

        // pass the escaped timestamp back and close the form
        target.setDateString(str);
        form.setVisible(false);
        form.dispose();
    }

}
