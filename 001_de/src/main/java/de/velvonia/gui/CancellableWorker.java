/*
 * Base for Swing background tasks that can also be stopped through the Cancellable interface.
 * cancel() stops the worker and stores the outcome in an AtomicBoolean, which getCancelFlag hands
 * out and creates if it is absent.
 */
package de.velvonia.gui;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingWorker;

import org.openide.util.Cancellable;

/**
 * Base class for cancellable background workers.
 */
public abstract class CancellableWorker extends SwingWorker implements Cancellable
{
  protected Exception error;
  private AtomicBoolean cancelFlag = new AtomicBoolean();

  @Override
  public boolean cancel()
  {
    // Passing true lets the thread running doInBackground be interrupted; the result is false when
    // the task had already finished or been cancelled.
    boolean result = this.cancel( true );
    if ( null != this.cancelFlag )
    {
      this.cancelFlag.set( result );
      return this.cancelFlag.get();
    }
    return result;
  }

  public AtomicBoolean getCancelFlag()
  {
    if ( null == this.cancelFlag )
      this.cancelFlag = new AtomicBoolean();
    return this.cancelFlag;
  }
}
