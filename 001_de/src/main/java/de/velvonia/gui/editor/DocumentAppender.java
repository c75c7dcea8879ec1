/*
 * Appends text to the end of a Swing document and returns itself so calls can be chained; any
 * exception from the insertion is ignored.
 */
package de.velvonia.gui.editor;

import javax.swing.text.Document;

final class DocumentAppender {
   private final Document document;

   DocumentAppender(Document document) {
      this.document=document;
   }

   public final DocumentAppender append(String data) {
      try {
         document.insertString(document.getLength(), data, null);
      } catch (Exception e) {

      }
      return this;
   }
}
