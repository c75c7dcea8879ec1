/*
 * Substitutes user-supplied values for the $$…$$ variables in an SQL string. It collects the
 * variables through a VariableDialog and returns the SQL untouched when there are none. Otherwise
 * it prompts for values and then rewrites both the plain and the default-carrying occurrences of
 * each variable.
 */
package de.velvonia.gui.editor;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.Document;

final class VariableReplacer {

   /**
    * @return the sql with all variables replaced.
    */
   public String replaceVariables(String sql, Document document) throws InterruptedException, ParseException {
      Map replace = new HashMap();
      VariableDialog dialog = new VariableDialog(replace, document);
      StringBuffer buffer = new StringBuffer(sql);
      dialog.findVariables(buffer);
      if (replace.size() == 0)
         return sql;
      // A cancelled dialog throws InterruptedException here, so no text is replaced.
      dialog.prompt();

      for (String key: (Set<String>) replace.keySet()) {
         VariableValue vav = (VariableValue) replace.get(key);

         Matcher matcher = Pattern.compile("\\$\\$" + vav.name + "\\$\\$").matcher(buffer);
         // quoteReplacement makes any dollar signs and backslashes in the value literal rather
         // than group references.
         buffer = new StringBuffer(matcher.replaceAll(Matcher.quoteReplacement(vav.value)));

         // The raw text differs from the name only for the name||default form, which needs its own
         // pass.
         if (!vav.raw.equalsIgnoreCase(vav.name)) {
            // Strips the name and the two bars, so raw id||'7' with name id leaves '7', which is
            // then quoted to match literally.
            String quoted = Pattern.quote(vav.raw.substring(vav.name.length() + 2));
            matcher = Pattern.compile("\\$\\$" + vav.name + "\\|\\|" + quoted + "\\$\\$").matcher(buffer);
            buffer = new StringBuffer(matcher.replaceAll(Matcher.quoteReplacement(vav.value)));
         }
      }
      return buffer.toString();
   }
}
