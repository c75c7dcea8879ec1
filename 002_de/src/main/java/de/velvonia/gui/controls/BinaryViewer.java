/*
 * Pairs one DumpDataSource view with the BinaryLoader tasks that fill it, and refuses null content
 * with IllegalArgumentException.
 */
package de.velvonia.gui.controls;

import javax.swing.JComponent;

final class BinaryViewer 
	extends ContentView
{
	private DumpDataSource viewer = new DumpDataSource();

	public BinaryViewer() 
	{
	}

	public Runnable createLoadTask(Object content) 
	{
		if(content == null) 
			throw new IllegalArgumentException();
		
		return new BinaryLoader(viewer,content);
	}	
	
	public JComponent getView() 
	{
		return viewer;
	}
}
