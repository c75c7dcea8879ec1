package de.velvonia.gui.icons;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

public final class IconManager {
	private static final Map iconCache = new HashMap();
	private static final Map imageCache = new HashMap();
	
	public static final String[] serverErrorIcons = new String[] { "server.png", "error_ovr.png" }; 
	public static final String[] serverSuccessIcons = new String[] { "server.png", "success_ovr.png" }; 
	public static final String[] jdbcSuccessIcons = new String[] { "jdbc.png", "success_ovr.png" }; 
	public static final String[] jdbcErrorIcons = new String[] { "jdbc.png", "error_ovr.png" }; 
	
	public static Icon withOverlay(Icon icon, String overlayIcon) {
		String cacheKey = icon.toString() + "#" + overlayIcon;
		if(iconCache.containsKey(cacheKey)) return (Icon) iconCache.get(cacheKey);
		
		Icon ovr = alignOverlay(null, icon, IconLoader.load(overlayIcon), SwingConstants.SOUTH_EAST, new Insets(1, 1, 1, 1));
		iconCache.put(cacheKey, ovr);
		
		return ovr;
	}
	
	/**
	 * Aligns a given Overlay icon in the second given icon
	 * @param component the image observer used for drawing
	 * @param i1 the first icon
	 * @param i2 the second icon (will be the foreground icon).
	 * @param alignment one of SwingConstants.NORTH, SwingConstants.NORTH_EAST, 
	 * 					SwingConstants.EAST, SwingConstants.SOUTH_EAST, SwingConstants.SOUTH,
	 * 					SwingConstants.SOUTH_WEST, SwingConstants.WEST, SwingConstants.NORTH_WEST
	 * 			   		and SwingConstants.CENTER
	 * @param inset	an Inset object
	 * @return the combined icon
	 */
	private static Icon alignOverlay(Component component, Icon i1, Icon i2, int alignment, Insets inset) {
		int x = -1; // X-position for the second icon 
		int y = -1; // Y-position for the second icon
		
		int width = i1.getIconWidth();
		int height = i1.getIconHeight();
		
		int w2 = i2.getIconWidth();
		int h2 = i2.getIconHeight();
		
		switch(alignment) {
			case SwingConstants.SOUTH_WEST:
				x = inset.left;
				y = height - inset.bottom - h2;
				break;
				
			case SwingConstants.SOUTH:
				x = (width - w2)/2;
				y = height - inset.bottom - h2; 
				break;
				
			case SwingConstants.SOUTH_EAST:
				x = width - inset.right - w2;
				y = height - inset.bottom - h2;
				break;
		
			case SwingConstants.EAST:
				x = width - inset.right - w2;
				y = (height - h2)/2;
				break;
			
			case SwingConstants.NORTH_EAST:
				x = width - inset.right - w2;
				y = inset.top;
				break;
			
			case SwingConstants.NORTH:
				x = (width - w2)/2;
				y = inset.top;
				break;
				
			case SwingConstants.NORTH_WEST:
				x = inset.left;
				y = inset.top;
				break;
				
			case SwingConstants.WEST:
				x = inset.left;
				y = (height - h2)/2;
				break;
				
			case SwingConstants.CENTER:
				x = (width - w2)/2;
				y = (height - h2)/2;		
				break;
		}
		
		return drawOverlay(component, i1, i2, x, y);
	}
	
	private static Icon drawOverlay(final Component component, Icon i1, final Icon i2, final int x, final int y) {
		
		final int width1 = i1 == null ? i2.getIconWidth() : i1.getIconWidth();
		final int height1 = i1 == null ? i2.getIconHeight() : i1.getIconHeight();
		final int width2 = i2.getIconWidth();
		final int height2 = i2.getIconHeight();
		
		if(x == -1 || y == -1) return i1;
		
		BufferedImage img = new BufferedImage(width1, height1, BufferedImage.TYPE_INT_ARGB);
		
		// draw the first icon into the buffered image:
		if(i1 instanceof ImageIcon) {
			img.getGraphics().drawImage(((ImageIcon) i1).getImage(), 0, 0, width1, height1, component);
		} else {
			// we create a memory image:
			img.getGraphics().drawImage(createMemoryImage(width1, height1, i1), 0, 0, width1, height1, component);
		}
		
		// draw the second icon into the buffered image:
		if(i2 instanceof ImageIcon) {
			img.getGraphics().drawImage(((ImageIcon) i2).getImage(), x, y, width2, height2, component);
		} else {
			// we create a memory image:
			img.getGraphics().drawImage(createMemoryImage(width1, height1, i2), 0, 0, width1, height1, component);
		}
		
		return new ImageIcon(img);
	}
	
	public static Image getImage(String path) {
		if(imageCache.containsKey(path)) return (Image) imageCache.get(path);
		
		Icon icon = loadIcon(path);
		if(icon instanceof ImageIcon) {
			Image img = ((ImageIcon) icon).getImage();
			imageCache.put(path, img);
			
			return img;
		} else {
			throw new RuntimeException("can only handle ImageIcons!");
		}
	}
	
	public static Icon getIcon(String path) {
		if(iconCache.containsKey(path)) return (Icon) iconCache.get(path);
		
		Icon icon = loadIcon(path);
		iconCache.put(path, icon);
		
		return icon;
	}
	
	/**
	 * Helper method: Draws an icon to an image.
	 */
	private static Image createMemoryImage(int w, int h, Icon icon) {
		BufferedImage img = GraphicsEnvironment.getLocalGraphicsEnvironment()
								  .getDefaultScreenDevice()
								  .getDefaultConfiguration()
								  .createCompatibleImage(w, h);
			
		Graphics2D g = img.createGraphics();
		icon.paintIcon(null, g, 0, 0);
		g.dispose();
		
		return img;
	}
	
	/**
	 * Loads an icon
	 */
	private static Icon loadIcon(final String path) {
		return IconLoader.load(path);
	}
	
}
