package de.velvonia.gui.controls;

import java.io.PrintWriter;

/**
 * An abstract ContentView
 */
abstract class ContentView implements ViewerListener {

    /**
     * Writer for dumping stuff 
     */
    protected PrintWriter writer = null;
}
