// Stand-in for a SQL Workbench/J renderer interface (obfuscated as workbench.gui.o.r): a renderer component that
// tells the text it displays.
package workbench.gui.o;

public interface r {

    String l_();
}
