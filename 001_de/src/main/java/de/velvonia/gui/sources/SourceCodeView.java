/*
 * A read-only code editor with a toolbar label above it; SourcesSplitPane creates one per tab and
 * sets its label and text when a routine is shown.
 */
package de.velvonia.gui.sources;

import de.velvonia.gui.controls.CodeEditor;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

final class SourceCodeView extends JPanel
{
    CodeEditor codeView = new CodeEditor();
    JToolBar toolBar = new JToolBar();
    JLabel titleLabel = new JLabel();

    SourceCodeView()
    {
        codeView.setEditable(false);

        toolBar.add(titleLabel);

        setLayout(new BorderLayout());
        add(toolBar, BorderLayout.NORTH);
        add(codeView, BorderLayout.CENTER);
    }
}
