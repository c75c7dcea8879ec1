/*
 * Runnable, posted with invokeLater by JournalLoader, that sets the journal panel's title to the
 * collected header text on the event thread.
 */
package de.velvonia.gui.logs;

class JournalHeaderUpdater implements Runnable {
    final StringBuilder header;
    final JournalLoader loader;

    JournalHeaderUpdater(JournalLoader l, StringBuilder b) {
        loader = l;
        header = b;
    }

    @Override
    public void run() {
        loader.node.logPanel.journalPanel.setTitle(header.toString());
    }
}
