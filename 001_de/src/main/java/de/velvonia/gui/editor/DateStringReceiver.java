package de.velvonia.gui.editor;

/** Simple interface to pass back the JDBC compliant datatype string to the
 * caller.
 */
public interface DateStringReceiver {
    /**
     * Called once with the finished escape string, in the form {d 'yyyy-mm-dd'}.
     */
    public void setDateString(String str);
}
