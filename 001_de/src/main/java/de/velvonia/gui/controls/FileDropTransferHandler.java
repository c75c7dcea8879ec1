/*
 * Transfer handler for the SQL code editor. Text transfers go to the RSyntaxTextArea handler. A
 * dropped file list opens its first file in the SqlEditorTab that is stored on the editor's
 * document.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.editor.SqlEditorTab;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.text.Document;

import org.fife.ui.rtextarea.RTATextTransferHandler;

/**
 * Datei wurde ins Editorfenster gedragged.
 * 
 * 
 */
class FileDropTransferHandler extends RTATextTransferHandler {

    final CodeEditor owner;

    FileDropTransferHandler(CodeEditor owner) {
        this.owner=owner;
    }

    @Override
    public boolean canImport(TransferSupport support) {
        // Returns true for every transfer. Only file lists switch on the drop-location indicator.
        if (support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            support.setShowDropLocation(true);
        }
        return true;
    }

    @Override
    public boolean canImport(JComponent c, DataFlavor[] flavors) {
        // Compared by identity with the shared flavor constant.
        for (DataFlavor f : flavors) {
            if (f == DataFlavor.javaFileListFlavor) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean importData(TransferSupport support) {

        // Text is checked first, so a transfer offering both text and files is handled as text.
        if (support.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            // Let super impl. handle it.
            return super.importData(support);
        } else if (!support.isDrop()) {
            return false;
        }

        if (support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            Transferable t = support.getTransferable();
            try {
                List files = (List) t.getTransferData(DataFlavor.javaFileListFlavor);
                Document doc = owner.textArea.getDocument();
                if (doc != null) {
                    // The owning tab is read from the document property "SQLMAINCTRL". Without it
                    // the drop still returns true but loads nothing.
                    SqlEditorTab main = (SqlEditorTab) doc.getProperty("SQLMAINCTRL");
                  if (main != null) {
                      // Only the first file is opened; any further dropped files are ignored.
                      main.loadFile((File)files.get(0));
                  }
                }
            } catch (Exception e) {
                // Any failure rejects the drop. This includes an empty list, where get(0) throws,
                // and a property of the wrong type.
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

}
