package de.velvonia.gui.sources;

/**
 * call loadSourceList after showing panel
 */
class SourcesInitializer implements Runnable {

    /**
     * Posted with invokeLater so the list loads after createComponent has returned the panel.
     */
    final SourcesView owner;

    /**
     * @param aThis the sources view
     */
    SourcesInitializer(final SourcesView aThis) {
        this.owner = aThis;
    }

    @Override
    public void run() {
        this.owner.loadSourceList();
    }

}
