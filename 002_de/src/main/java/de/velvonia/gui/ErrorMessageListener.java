/*
 * IMessageListener that passes each exception it handles to ErrorReporter.reportException and
 * gives the MainController frame as its parent component.
 */
package de.velvonia.gui;

import de.velvonia.core.IMessageListener;

import java.awt.Component;

class ErrorMessageListener
implements IMessageListener
{
    final CacheServerFacade owner;

    ErrorMessageListener(CacheServerFacade owner)
    {
        this.owner = owner;

    }

    public void handle(Exception oops)
    {
        ErrorReporter.reportException(oops);
    }

    /**
     * Looks the frame up on every call instead of keeping a copy.
     */
    public Component getParentComp()
    {
        return MainController.getInstance().getFrame();
    }

}
