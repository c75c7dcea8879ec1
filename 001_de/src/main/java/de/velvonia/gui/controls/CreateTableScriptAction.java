/*
 * Action that builds a CREATE TABLE statement from the column info of the owner's data table and
 * copies it to the system clipboard as plain text. It acts only when the table model is of type D;
 * otherwise the click does nothing.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.icons.IconManager;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.table.TableModel;

import workbench.f.y;
import workbench.gui.components.D;

class CreateTableScriptAction
   extends AbstractAction {

	final ResultTablePanel owner;

	CreateTableScriptAction(ResultTablePanel owner) {
		super();
        this.owner = owner;
		putValue(NAME, "SQL Create Table");
        putValue(SMALL_ICON, IconManager.getIcon("script_code.png"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
        TableModel model = this.owner.dataTable.getModel();
        if (model instanceof D) {
            y info = ((D)model).a().R();
        
            StringBuilder script = new StringBuilder(1024);
            int count = info.l();
            if (count > 0) {
                script.append("CREATE TABLE <tblname>").append(" (\n");
            }

            for (int i=0; i < count; i++) {
                // Every entry after the first is preceded by a comma, a line break and a space,
                // and each entry is info.h(i), a space and info.i(i).
                if (i > 0) script.append(",\n ");
                script.append(info.h(i))
                      .append(" ")
                      .append(info.i(i));
            }
            // With no entries the CREATE TABLE header is skipped, so the clipboard receives only a
            // line break and a closing parenthesis.
            script.append("\n)");
            
            
            Clipboard                           clp = Toolkit.getDefaultToolkit().getSystemClipboard();
            StringSelection sel = new StringSelection(script.toString());
            clp.setContents(sel, sel);
        }// if
	}// actionPerformed()
}
