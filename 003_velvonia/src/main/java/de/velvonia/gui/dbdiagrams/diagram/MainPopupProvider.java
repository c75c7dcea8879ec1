/*
 * Supplies the diagram's right-click menu, built on the first request and returned again for every
 * later call, whatever widget or location is passed. Its actions call the graph controller: adding
 * tables through its _ctrl, placing a text note at the scene's last click point, zooming,
 * rearranging, saving, toggling the page-break preview and exporting. Both export actions set the
 * scene's print scale and orientation, rebuild an existing preview, then render through printDB to
 * a file or to the system clipboard.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.netbeans.api.visual.action.PopupMenuProvider;
import org.netbeans.api.visual.widget.Widget;

class MainPopupProvider implements PopupMenuProvider
{
    private boolean _popupmenuInitialized;
    private JPopupMenu _popupmenu;
    GraphControler _gc;
    final private DBDiagramGraphScene scene;

    public MainPopupProvider(DBDiagramGraphScene scene, GraphControler gc)
    {
        this.scene = scene;
        this._gc = gc;
    }

    public JPopupMenu getPopupMenu(Widget widget, Point localLocation)
    {
        // Construction happens once; the menu is never rebuilt, so its items stay as first
        // created.
        if (!_popupmenuInitialized)
        {
            _popupmenu = new JPopupMenu();
            _popupmenu.add(new AbstractAction("Add Table", IconManager.b("table_add.png"))
            {
                public void actionPerformed(ActionEvent e)
                {
                    _gc._ctrl.addTable();
                }
            });
            _popupmenu.add(new AbstractAction("Add Textnote", IconManager.b("note_add.png"))
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Uses the point stored by the scene, not localLocation, so the note lands
                    // where the scene last recorded a click.
                    _gc.addTextNote(scene._lastClickPoint);
                }
            });
            
            _popupmenu.addSeparator();

            JMenu zoomMenu = new JMenu("Zoom");
            // Items appear in the order 200%, 100%, 125%, each passing its factor to resetScale.
            zoomMenu.add(new AbstractAction("200%")
            {
                public void actionPerformed(ActionEvent e)
                {
                    _gc.resetScale(2d);
                }
            });
            zoomMenu.add(new AbstractAction("100%")
            {
                public void actionPerformed(ActionEvent e)
                {
                    _gc.resetScale(1d);
                }
            });
            zoomMenu.add(new AbstractAction("125%")
            {
                public void actionPerformed(ActionEvent e)
                {
                    _gc.resetScale(1.25d);
                }
            });
            _popupmenu.add(zoomMenu);

            _popupmenu.addSeparator();

            _popupmenu.add(new AbstractAction("Arrange Tables")
            {
                public void actionPerformed(ActionEvent e)
                {
                    _gc.rearrangeDB();
                }
            });

            _popupmenu.addSeparator();
            _popupmenu.add(new AbstractAction("Save", IconManager.b("save.png"))
            {
                public void actionPerformed(ActionEvent e)
                {
                	_gc._ctrl.save();
                }
            });
            
            _popupmenu.addSeparator();
            // Final so the listener can read it; itemStateChanged fires on both check and uncheck,
            // and the current isSelected value is passed on.
            final JCheckBoxMenuItem item = new JCheckBoxMenuItem("View Page Breaks");
            item.addItemListener(new ItemListener()
            {
                public void itemStateChanged(ItemEvent e)
                {
                    _gc.togglePrintPreview(item.isSelected());
                }
            });
            _popupmenu.add(item);


            _popupmenu.addSeparator();
            _popupmenu.add(new AbstractAction("Copy diagram to file...", IconManager.b("page_copy.png"))
            {
                public void actionPerformed(ActionEvent e)
                {
                    JFileChooser fc = new JFileChooser();
                    // The filter accepts the extensions from ImageIO's writer format names and has
                    // an empty description.
                    fc.setFileFilter(new FileNameExtensionFilter("", ImageIO.getWriterFormatNames()));
                    int result = fc.showSaveDialog(MainController.b().k());
                    // Only cancel returns early; any other result goes on to use the selected
                    // file.
                    if (result == JFileChooser.CANCEL_OPTION)
                    {
                        return;
                    }

                    File file = fc.getSelectedFile();
                    String fileName = file.getAbsolutePath();
                    // getName gives the last path element including any extension.
                    String fileNameWithoutExtension = file.getName();

                    // 2.7 to the power 0.55 is about 1.73; this scale and the vertical flag stay
                    // set on the scene after the export.
                    scene._printScale = Math.pow(2.7, 0.55);
                    scene._isVertical = true;
                    // A preview is rebuilt only when the preview layer already has children.
                    if (!scene.prewievLayer.getChildren().isEmpty()) scene.createNewPreview();

                    _gc.printDB(fileName, fileNameWithoutExtension, false, true);
                }
            });
            _popupmenu.add(new AbstractAction("Copy diagram to clipboard", IconManager.b("page_copy.png"))
            {
                public void actionPerformed(ActionEvent e)
                {
                    scene._printScale = Math.pow(2.7, 0.55);
                    scene._isVertical = true;
                    if (!scene.prewievLayer.getChildren().isEmpty()) scene.createNewPreview();
                    // Here printDB returns the rendered image, which is wrapped for the clipboard.
                    Image img = _gc.printDB();

                    TransferableImage trans = new TransferableImage(scene, img);

                    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                    // The scene is passed as the clipboard owner, so it has to implement
                    // ClipboardOwner.
                    clipboard.setContents(trans, scene);
                }
            });
            _popupmenuInitialized = true;
        }
        return _popupmenu;
    }
}
