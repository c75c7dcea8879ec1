/*
 * Reads the favorites file into a FavoriteProperties and hands it to the panel; when the file is
 * missing, it creates the file and its folders and passes empty properties. The panel's loading
 * flag stays set during the run, and on an I/O error the stack trace is printed and the panel is
 * not filled.
 */
package de.velvonia.gui.favorites;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

class FavoritesLoader implements Runnable{
	private File file = null;
	private FavoritesPanel panel = null;
	private FavoriteProperties properties = new FavoriteProperties();
	public FavoritesLoader(FavoritesPanel panel, File file){
		this.file = file;
		this.panel = panel;
	}
	@Override
	public void run(){
		panel.loading = true;
		try{
			if(file.exists())
				properties.load(new FileReader(file));
			else {
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			panel.loadFavorites(properties);
		}
		catch (FileNotFoundException ex){
			ex.printStackTrace();
		}
		catch (IOException ex){
			ex.printStackTrace();
		}
		panel.loading = false;
	}
}// class
