// Stand-in for SQL Workbench/J's Interruptable (obfuscated as workbench.a.x): a job that can be cancelled.
package workbench.a;

public interface x {

    /** Cancels the running job. */
    void n_();
}
