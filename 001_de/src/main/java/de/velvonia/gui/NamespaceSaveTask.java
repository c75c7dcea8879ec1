/*
 * Background job, run on the main executor, that writes one namespace to the cache file whose path
 * is stored on the namespace itself. Failures are printed and not rethrown, so nothing reaches the
 * executor.
 */
package de.velvonia.gui;

import de.ixdb.cachemonitor.config.Namespace;

import java.io.File;

class NamespaceSaveTask implements Runnable {
    final Namespace namespace;
    final ServerCacheManager owner;
    NamespaceSaveTask(ServerCacheManager owner, Namespace namespace) {
        this.owner = owner;
        this.namespace = namespace;
    }
    public void run() {
        try {
            // new File(null) throws NullPointerException when no filename was set, and the catch
            // below prints it.
            File target = new File(namespace.getFilename());
            owner.writeNamespaceFile(namespace, target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
