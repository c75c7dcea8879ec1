/*
 * Menu action that asks for a target file, then sets the scene to portrait with a fixed zoom
 * factor. It redraws page frames if any are shown and hands the file's path and name to
 * exportImages.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import de.velvonia.gui.MainController;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

class ExportImageAction extends AbstractAction {
    final DiagramPopupMenuProvider owner;
    
    ExportImageAction(final DiagramPopupMenuProvider owner, final String name, final Icon icon){
        super(name, icon);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JFileChooser fileDlg = new JFileChooser();
        // Only file extensions named by the installed ImageIO writers pass the filter; its
        // description is left blank.
        fileDlg.setFileFilter(new FileNameExtensionFilter("", ImageIO.getWriterFormatNames()));
        int retval = fileDlg.showSaveDialog(MainController.getInstance().getFrame());
        // Only cancel returns early; any other dialog result goes on to read the selected file.
        if(retval == JFileChooser.CANCEL_OPTION) return;
        File result = fileDlg.getSelectedFile();
        final String absolutePath = result.getAbsolutePath();
        final String ext = result.getName();
        owner.scene.zoomFactor = Math.pow(2.7 * 1.0, 0.55);
        owner.scene.portrait = true;
        // Frames are redrawn only when some are present, so visible page breaks pick up the new
        // orientation while hidden ones stay hidden.
        if(!owner.scene.pageLayer.getChildren().isEmpty()){
            owner.scene.drawPageBreaks();
        }
        owner.schema.exportImages(absolutePath, ext, false, true);
    }
    
}
