// Stand-in for a SQL Workbench/J renderer interface as the 002 part names it (workbench.gui.m.o): a renderer
// component that tells the text it displays.
package workbench.gui.m;

public interface o {

    String c_();
}
