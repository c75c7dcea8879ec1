/*
 * Panel for editing a trigger's code body: a scrolling text area between two read-only fields that
 * show the delimiters around the body. showTrigger loads the code and delimiters from a DBTrigger,
 * and applyCode writes the edited text back. updateDelimiters shows BEGIN and END when the
 * language is exactly "LANGUAGE SQL" and braces for anything else.
 */
package de.velvonia.gui.tables;

import de.velvonia.metaengine.schema.DBTrigger;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

class TriggerBodyPanel extends JPanel {
    private JScrollPane bodyScroll;
    private JTextField beginField;
    private JTextField endField;
    private JTextArea bodyArea;

    public TriggerBodyPanel() {
        buildLayout();
    }

    private void buildLayout() {
        this.beginField = new JTextField();
        this.endField = new JTextField();
        this.bodyScroll = new JScrollPane();
        this.bodyArea = new JTextArea();
        // The delimiter fields are display only; applyCode writes back only the text area.
        this.beginField.setEditable(false);
        this.beginField.setText("BEGIN");
        this.endField.setEditable(false);
        this.endField.setText("END");
        // Twenty columns by five rows set the text area's preferred size inside its scroll pane.
        this.bodyArea.setColumns(20);
        this.bodyArea.setRows(5);
        this.bodyScroll.setViewportView(bodyArea);
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // In GroupLayout, -1 is DEFAULT_SIZE, -2 is PREFERRED_SIZE and 32767 is Short.MAX_VALUE,
        // so all three components start 512 wide and stretch with the panel.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.beginField, -1, 512, 32767)
                        .addComponent(this.endField, -1, 512, 32767)
                        .addComponent(this.bodyScroll, -1, 512, 32767));

        // Vertically both delimiter fields stay at their preferred height and only the scroll
        // pane, preferred at 279, takes extra space.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup().addComponent(this.beginField, -2, -1, -2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(this.bodyScroll, -1, 279, 32767)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(this.endField, -2, -1, -2)));
    }

    void showTrigger(DBTrigger trigger) {
        // The trigger must not be null; its code is shown as stored and the delimiters are
        // refreshed to match its language.
        bodyArea.setText(trigger.getTrigger_code());
        updateDelimiters(trigger);
    }

    void applyCode(DBTrigger trigger) {
        // The text is copied exactly as typed, with no trimming, and the delimiter texts are not
        // added.
        trigger.setTrigger_code(bodyArea.getText());
    }

    void updateDelimiters(DBTrigger trigger) {
        // The comparison is exact and case-sensitive: "language sql" or a null language gives
        // braces.
        if ("LANGUAGE SQL".equals(trigger.getLanguageIs())) {
            this.beginField.setText("BEGIN");
            this.endField.setText("END");
        } else {
            this.beginField.setText("{");
            this.endField.setText("}");
        }
    }
}
