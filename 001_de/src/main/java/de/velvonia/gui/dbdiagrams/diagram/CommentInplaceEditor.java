/*
 * Text-field inplace editor that lets the scene edit a comment widget's text directly on the
 * diagram.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import org.netbeans.api.visual.action.TextFieldInplaceEditor;
import org.netbeans.api.visual.widget.Widget;

class CommentInplaceEditor implements TextFieldInplaceEditor {

  final DiagramScene scene;

  CommentInplaceEditor(DiagramScene owner) {

    scene = owner;
  }

  public boolean isEnabled(Widget w) {

    return true;
  }

  public String getText(Widget w) {

    // The cast holds because the scene installs this editor only on comment widgets.
    return ((CommentWidget) w).getText();
  }

  public void setText(Widget w, String text) {

    ((CommentWidget) w).setText(text);
  }
}
