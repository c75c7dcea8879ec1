// Stand-in for SQL Workbench/J's ProgressDialog as the 002 part names it (workbench.gui.c.aq): Cancel cancels the
// task given with a(Future).
package workbench.gui.c;

import java.awt.Frame;
import java.util.concurrent.Future;

import workbench.gui.d.ac;

public class aq extends ac {

    public aq(String title, Frame owner) {
        super(title, owner, null);
    }

    public void a(Future<?> task) {
        job = () -> task.cancel(true);
    }
}
