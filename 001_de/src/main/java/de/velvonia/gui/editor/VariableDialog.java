/*
 * Finds substitution variables in SQL text and asks the user for their values in a modal table
 * dialog. findVariables fills the shared replacements map with VariableValue entries, reusing
 * entries from a per-document cache. prompt then lists those same objects in the table, where
 * edits change them in place, and copies them back into the cache after OK. findVariables must run
 * before prompt, which shows whatever has been collected.
 */
package de.velvonia.gui.editor;

import de.velvonia.gui.GuiUtils;
import de.velvonia.gui.MainController;

import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.Document;

import lombok.SneakyThrows;

class VariableDialog {

   private SqlEditorController form = new SqlEditorController();
   JDialog dialog;
   /**
    * Stays true unless OK is pressed; the cancel and OK listeners otherwise only hide the dialog.
    */
   boolean cancelled = true;
   /**
    * Holds the table model's rows. It contains the same VariableValue objects as replacements, so
    * table edits update those objects directly.
    */
   Vector variables = new Vector();
   private Map replacements;
   private Map cache = new HashMap();

   public VariableDialog(Map replacements, Document document) {
      this.replacements = replacements;
      // The cache is stored on the document under "variableCache", so values entered once reappear
      // the next time SQL from the same document is run.
      cache = (Map) document.getProperty("variableCache");
      if (null == cache) {
         cache = new HashMap();
         document.putProperty("variableCache", cache);
      }
   }

   void findVariables(StringBuffer buffer) {
      // Matches $$name$$ and $$name||default$$, where name is a letter followed by at least one
      // word character. For example, $$id||'7'$$ gives raw text id||'7', key id, and value '7'
      // with its quotes kept.
      Matcher matcher = Pattern.compile("\\$\\$[a-zA-Z]\\w+\\$\\$|\\$\\$[a-zA-Z]\\w+\\|\\|'*.+?'*\\$\\$").matcher(buffer);

      while (matcher.find()) {
         // A match preceded by an odd number of double or single quotes is treated as inside a
         // string literal and skipped.
         if (isInsideQuote(buffer, matcher.start()))
            continue;
         VariableValue vav = null;
         String name = matcher.group();
         String tem = name.substring(2, name.length() - 2);
         String key = tem;
         String[] temp = null;

         if (tem.contains("||")) {
            temp = tem.split("\\|\\|");
            key = temp[0];
         }

         if (!replacements.containsKey(key)) {

            // A cached entry keeps the user's previous value unless this occurrence carries an
            // inline default, which then overrides it.
            if (cache.containsKey(key)) {
               vav = (VariableValue) cache.get(key);
               if (null != temp)
                  vav.value = temp[1];
               vav.raw = tem;
               replacements.put(key, vav);
            } else {
               vav = new VariableValue();
               vav.raw = tem;
               if (null != temp) {
                  vav.name = temp[0];
                  vav.value = temp[1];
               } else {
                  // Without a default, the value starts as the text (null).
                  vav.value = "(null)";
                  vav.name = key;
               }
            }

            replacements.put(vav.name, vav);
         } else {
            // A repeated occurrence only increments the count of the entry already collected.
            VariableValue variableValue = (VariableValue) (replacements.get(key));
            variableValue.count++;
         }
      }
   }

   @SneakyThrows
   public boolean prompt() {
      // The dialog, its listeners and its table model are built once and reused by later calls.
      if (dialog == null) {
         dialog = new JDialog((Frame) MainController.getInstance().getWindow(), "Enter Data for Variables", true);

         dialog.add(form);
         dialog.getRootPane().setDefaultButton(form.okButton);

         form.cancelButton.addActionListener(new CloseListener(this));

         dialog.pack();

         form.okButton.addActionListener(new OkListener(this));

         VariableTableModel model = new VariableTableModel(this);
         form.variableTable.setModel(model);
      }

      final DefaultTableModel model = (DefaultTableModel) form.variableTable.getModel();
      // Refills the rows from the current replacements before the dialog is shown.
      variables.clear();
      for (String key : (Set<String>) replacements.keySet())
         variables.add(replacements.get(key));
      model.fireTableDataChanged();

      GuiUtils.centerOnParent(dialog);
      // The dialog is modal, so this call blocks until a listener hides it.
      dialog.setVisible(true);

      // Cancellation is signalled by an exception, which SneakyThrows lets escape without a throws
      // clause. Any normal return from here therefore means OK was pressed and yields false.
      if (cancelled)
         throw new InterruptedException("dialog canceld");

      for (String key : (Set<String>) replacements.keySet()) 
         cache.put(key, replacements.get(key));

      return cancelled;
   }

   private boolean isInsideQuote(StringBuffer buffer, int start) {
      String s = buffer.substring(0, start);

      // An odd count of either quote character before start means a literal is still open at that
      // point.
      if (countOccurrences(s, "\"") % 2 != 0) {
         return true;
      } else if (countOccurrences(s, "'") % 2 != 0) {
         return true;
      } else {
         return false;
      }

   }

   private int countOccurrences(String s, String find) {
      int count = 0;
      int index = 0;
      while ((index = s.indexOf(find, index + 1)) > -1)
         count++;
      return count;
   }
}
