/*
 * Tree node that either wraps a File as its user object or, when built from text, acts as a
 * placeholder with no file.
 */
package de.velvonia.gui;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

class FileNode extends DefaultMutableTreeNode {

   File file;
   boolean fullPath = false;
   boolean loaded = false;
   boolean placeholder;
   public boolean loading;

   public FileNode(final File file) {
      this.file = file;
      setUserObject(file);
   }

   FileNode(final String text) {
      super(text);
      this.placeholder = true;
   }

   public File getFile() {
      return file;
   }

   @Override
   public String toString() {
      // File nodes show their name, or the full path when fullPath is set; placeholders show their
      // text.
      if (file != null) {
         if (fullPath) {
            return file.toString();
         } else {
            return file.getName();
         }
      }
      return super.toString();
   }

}
