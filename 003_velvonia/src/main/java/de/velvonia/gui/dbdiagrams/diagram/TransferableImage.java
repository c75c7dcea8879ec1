/*
 * Wraps one image for the system clipboard and offers only the standard image flavor.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Obsługa schowka
 */
class TransferableImage implements Transferable
{
	final private DBDiagramGraphScene scene;
	
    Image i;

    public TransferableImage(DBDiagramGraphScene scene, Image i)
    {
    	this.scene = scene;
    	
      this.i = i;
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
    {
      // A null image makes even the image flavor unsupported, so the request fails with
      // UnsupportedFlavorException.
      if (flavor.equals(DataFlavor.imageFlavor) && i != null)
      {
        return i;
      }
      else
      {
        throw new UnsupportedFlavorException(flavor);
      }
    }
    public DataFlavor[] getTransferDataFlavors()
    {
      // A fresh one-element array on each call, so callers cannot change the supported list.
      DataFlavor[] flavors = new DataFlavor[1];
      flavors[0] = DataFlavor.imageFlavor;
      return flavors;
    }
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
      DataFlavor[] flavors = getTransferDataFlavors();
      // The loop index i hides the image field i inside this method.
      for (int i = 0; i < flavors.length; i++) {
        if (flavor.equals(flavors[i])) {
          return true;
        }
      }
      return false;
    }
}
