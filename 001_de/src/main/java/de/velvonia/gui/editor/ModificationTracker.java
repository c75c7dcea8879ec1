package de.velvonia.gui.editor;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/** Implement DocumentListener in order to keep track as to whether the document
 * has been modified or not.
 */
class ModificationTracker implements DocumentListener {

    /**
     * Flags the document once and then detaches itself. Whoever resets the flag must attach a new
     * tracker.
     */
    private void markModified(DocumentEvent e) {
        Document document = e.getDocument();

        document.putProperty("modified", Boolean.TRUE);
        document.removeDocumentListener(this);
    }

    /**
     * Attribute changes do not count as modifications.
     */
    public void changedUpdate(DocumentEvent e) {
    }

    public void insertUpdate(DocumentEvent e) {
        markModified(e);
    }

    public void removeUpdate(DocumentEvent e) {
        markModified(e);
    }

}
