// Stand-in for SQL Workbench/J's RowActionMonitor (obfuscated as workbench.f.A): progress of a job over rows.
package workbench.f;

public interface A {

    /** Sets the kind of job (e.g. 3 = export, 2 = import). */
    void a(int type);

    /** Remembers the current kind of job under the key. */
    void a(String key);

    /** Returns to the kind of job remembered under the key. */
    void b(String key);

    /** The object being processed, as number current of total. */
    void a(String object, long current, long total);

    /** The row being processed (total -1 if unknown). */
    void a(long row, long total);

    /** The job has finished. */
    void q();
}
