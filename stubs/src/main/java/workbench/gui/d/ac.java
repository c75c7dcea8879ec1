// Stand-in for SQL Workbench/J's ProgressDialog (obfuscated as workbench.gui.d.ac): shows the object and row a job
// is at, with a Cancel button that interrupts the job.
package workbench.gui.d;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import workbench.a.x;
import workbench.f.A;

public class ac extends JDialog {

    /** the job the Cancel button interrupts */
    protected x job;
    private final JLabel object = new JLabel(" ");
    private final JLabel row = new JLabel(" ");
    private final A monitor = new A() {
        private final Map<String, Integer> saved = new HashMap<>();
        private int type;

        @Override
        public void a(int jobType) {
            type = jobType;
        }

        @Override
        public void a(String key) {
            saved.put(key, type);
        }

        @Override
        public void b(String key) {
            type = saved.getOrDefault(key, type);
        }

        @Override
        public void a(String name, long current, long total) {
            show(object, total > 0 ? name + " (" + current + "/" + total + ")" : name);
        }

        @Override
        public void a(long current, long total) {
            String what = type == 3 ? "Exporting row " : type == 2 ? "Importing row " : "Row ";
            show(row, what + current + (total > 0 ? "/" + total : ""));
        }

        @Override
        public void q() {
            show(row, "Finished");
        }
    };

    public ac(String title, Frame owner, x job) {
        super(owner, title, false);
        this.job = job;
        JPanel info = new JPanel(new GridLayout(2, 1, 0, 4));
        info.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        info.add(object);
        info.add(row);
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> {
            if (this.job != null) {
                this.job.n_();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(cancel);
        getContentPane().add(info, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    /** The monitor showing the progress. */
    public A a() {
        return monitor;
    }

    /** The monitor showing the progress, for the job. */
    public A c() {
        return monitor;
    }

    /** Shows the dialog. */
    public void d() {
        pack();
        setSize(Math.max(getWidth(), 400), getHeight());
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    /** Hides the dialog: the job has finished. */
    public void b() {
        SwingUtilities.invokeLater(() -> setVisible(false));
    }

    private static void show(JLabel label, String text) {
        SwingUtilities.invokeLater(() -> label.setText(text));
    }
}
