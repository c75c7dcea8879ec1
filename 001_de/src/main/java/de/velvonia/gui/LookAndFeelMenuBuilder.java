/*
 * Builds a menu of radio items, one per installed look and feel, grouped so that only one can be
 * selected.
 */
package de.velvonia.gui;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.UIManager;

public final class LookAndFeelMenuBuilder {


  public JMenu createMenu(String currentName) {
        
        JMenu lookAndFeelMenu = new JMenu();
        
        ButtonGroup buttonGroup = new ButtonGroup();
       
        UIManager.LookAndFeelInfo[] lookAndFeelInfo = UIManager.getInstalledLookAndFeels();

        lookAndFeelMenu.setText( "Look and Feel");
       

        JRadioButtonMenuItem menuItem = null;
       
        for(int position = 0; position<  lookAndFeelInfo.length ; position++ ) {
            
            menuItem = new javax.swing.JRadioButtonMenuItem(lookAndFeelInfo[position].getName());
            // Compares against the class name, not the display name; if nothing matches, no item
            // starts selected.
            if ( lookAndFeelInfo[position].getClassName().equals(currentName)) {
                menuItem.setSelected(true);
            }
            // The listener receives the look and feel class name through this action command.
            menuItem.setActionCommand( lookAndFeelInfo[position].getClassName());
            menuItem.addActionListener( new LookAndFeelActionListener());
          
            buttonGroup.add(menuItem);
            lookAndFeelMenu.add(menuItem);
        }
        
        return lookAndFeelMenu;
    }
}
