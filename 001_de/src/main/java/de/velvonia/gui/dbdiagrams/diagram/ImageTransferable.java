/*
 * Offers one image for clipboard or drag transfer in the single image flavor. getTransferData
 * returns the image only for that flavor and only when one is set; in every other case it throws
 * UnsupportedFlavorException. isDataFlavorSupported checks only the flavor list, so it answers
 * true for the image flavor even when the image is null. The scene reference is null when the
 * one-argument constructor is used.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

public class ImageTransferable implements Transferable {
    Image image;
    final DiagramScene owner;

    public ImageTransferable(DiagramScene aDiagramScene, Image anImage) {
        this.owner = aDiagramScene;
        image = anImage;
    }

    public ImageTransferable(Image anImage) {
        this(null, anImage);
    }

    @Override
	public Object getTransferData(DataFlavor aFlavor) throws UnsupportedFlavorException {
        if (aFlavor.equals(DataFlavor.imageFlavor) && image != null) {
            return image;
        } else {
            throw new UnsupportedFlavorException(aFlavor);
        }
    }

    @Override
	public DataFlavor[] getTransferDataFlavors() {
        DataFlavor[] flavors = new DataFlavor[1];
        flavors[0] = DataFlavor.imageFlavor;
        return flavors;
    }

    @Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
        DataFlavor[] flavors = getTransferDataFlavors();
        for (int i = 0; i < flavors.length; i++) {
            if (flavor.equals(flavors[i])) {
                return true;
            }
        }

        return false;
    }
}
