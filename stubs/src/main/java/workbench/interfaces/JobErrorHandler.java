// Stand-in for SQL Workbench/J's workbench.interfaces.JobErrorHandler: decides what a job does on an error.
package workbench.interfaces;

public interface JobErrorHandler {

    /** Answer of getActionOnError that stops the job. */
    int JOB_ABORT = 3;

    int getActionOnError(int errorRow, String errorColumn, String dataLine, String errorMessage);
}
