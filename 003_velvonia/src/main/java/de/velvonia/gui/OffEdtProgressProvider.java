package de.velvonia.gui;

import de.velvonia.log.Log;
import de.velvonia.log.d;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.Timer;

import org.netbeans.modules.progress.spi.RunOffEDTProvider;
import org.openide.util.Cancellable;

/**
 * Fuehrt Aufgaben ausserhalb des Ereignisverteilers aus.
 * <p>
 * Wird vom EDT aus aufgerufen, startet die Aufgabe in einem Daemon-Thread,
 * waehrend der EDT in einer verschachtelten Ereignisschleife wartet. Nach
 * einer ersten Verzoegerung erscheint der Wartecursor, nach einer zweiten die
 * Fortschrittsanzeige. Ausserhalb des EDT laeuft die Aufgabe direkt im
 * aufrufenden Thread.
 * <p>
 * Wird eine abbrechbare Aufgabe abgebrochen, gibt der Wartende auf; der
 * Arbeits-Thread laeuft weiter und raeumt selbst auf.
 */
public final class OffEdtProgressProvider implements RunOffEDTProvider {

    /**
     * Unique per call, e.g. "sdl-offedt-1", then "sdl-offedt-2"; it is used only to name the
     * worker and to label log entries.
     */
    private static final Log LOG = Log.get(OffEdtProgressProvider.class);

    private static final AtomicInteger threadCounter = new AtomicInteger();

    /** Anzeigegeber fuer Umgebungen ohne Bildschirm. */
    private static bw headlessProvider = new bw();

    /**
     * Off the EDT, the operation runs in the caller's thread and its exceptions reach the caller.
     * On the EDT, the worker catches them and they are only reported here.
     */
    @Override
    public void runOffEventDispatchThread(Runnable operation, String taskName, AtomicBoolean requestedCancel,
                                          boolean isBusy, int busyCursorInitialDelay, int progressInitialDelay) {
        if (operation == null) {
            throw new IllegalArgumentException("operation darf nicht null sein");
        }
        // Ohne uebergebenes Abbruchkennzeichen gilt ein eigenes, nicht gesetztes.
        AtomicBoolean cancelState = requestedCancel != null ? requestedCancel : new AtomicBoolean();
        // A cancellation requested before the call means the operation never runs, on any thread.
        if (cancelState.get()) {
            // Der Abbruch ist schon beantragt; es gibt nichts zu tun.
            return;
        }
        if (!EventQueue.isDispatchThread()) {
            // Kein EDT - die Aufgabe direkt ausfuehren.
            operation.run();
            return;
        }

        // Headless environments reuse one shared displayer instance; otherwise each call gets a
        // new one.
        bx result = runWorker(operation, taskName, cancelState, busyCursorInitialDelay, progressInitialDelay,
                GraphicsEnvironment.isHeadless() ? headlessProvider : new cX());
        // Errors are reported only for a finished run; an abandoned worker's error is only logged
        // by the worker. The default handler receives the EDT, not the worker thread.
        if (bz.FINISHED == result.a() && null != result.b()) {
            Throwable cause = result.b();
            // Protokollieren und, falls vorhanden, an den Standard-Handler weiterreichen.
            LOG.error("Die Hintergrundaufgabe '{}' ist mit einem Fehler geendet.", taskName, cause);
            Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            if (null != defaultHandler) {
                defaultHandler.uncaughtException(Thread.currentThread(), cause);
            }
        }
    }

    /**
     * Startet die Aufgabe in einem Daemon-Thread und laesst den EDT in einer
     * verschachtelten Ereignisschleife warten, bis sie fertig ist oder
     * aufgegeben wird.
     */
    private static bx runWorker(Runnable operation, String taskName, AtomicBoolean cancelState,
                        int busyCursorInitialDelay, int progressInitialDelay, by busyDisplayer) {
        // Non-positive delays fall back to 100 ms for the cursor and 1000 ms for the progress
        // display.
        int cursorDelay = busyCursorInitialDelay > 0 ? busyCursorInitialDelay : 100;
        int progressDelay = progressInitialDelay > 0 ? progressInitialDelay : 1000;

        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Throwable> error = new AtomicReference<>();
        AtomicBoolean abandoned = new AtomicBoolean();

        // Taken here on the calling thread and passed to d.a inside the worker before the
        // operation runs.
        Map<String, String> callerMdc = d.b();
        String threadName = "sdl-offedt-" + threadCounter.incrementAndGet();

        bA state = new bA(busyDisplayer);

        Thread worker = new Thread(() -> {
            try {
                d.a(callerMdc);
                operation.run();
            } catch (Throwable t) {
                error.set(t);
            } finally {
                // Counting down before the abandoned check lets the timer see completion even if
                // no finish is queued.
                done.countDown();
                d.a();
                // Every give-up path sets abandoned before calling finish. If the worker checks
                // first anyway, the queued finish returns early because finish acts only once.
                if (abandoned.get()) {
                    // Der Wartende hat schon aufgegeben; nur noch protokollieren.
                    LOG.info("Die aufgegebene Aufgabe '{}' ist doch noch zurueckgekehrt ({}).",
                            threadName, null == error.get() ? "erfolgreich" : "mit Fehler");
                } else {
                    // Fertig: den wartenden EDT freigeben.
                    EventQueue.invokeLater(() -> finish(state, bz.FINISHED));
                }
            }
        }, threadName);
        // A daemon worker does not keep the JVM alive if an abandoned task never returns.
        worker.setDaemon(true);
        worker.start();

        // Only Cancellable operations get a cancel action; for all others null is passed to the
        // displayer.
        Cancellable cancellable = operation instanceof Cancellable ? (Cancellable) operation : null;
        // Abbruch von der Warteseite: Kennzeichen setzen, Aufgabe benachrichtigen,
        // Warten beenden - den Rest erledigt der Arbeits-Thread.
        Runnable onCancel = cancellable == null ? null : () -> {
            abandoned.set(true);
            cancelState.set(true);
            Runnable op = operation;
            // For H, its flag is set instead of calling cancel().
            if (op instanceof H) {
                ((H) op).getAtomicBoolean().set(true);
            } else if (op instanceof Cancellable) {
                // A throwing cancel() must not keep the EDT waiting, so the wait ends regardless.
                try {
                    ((Cancellable) op).cancel();
                } catch (RuntimeException e) {
                    LOG.warn("Der Abbruchweg der Aufgabe hat geworfen - der Wartende gibt trotzdem auf.", e);
                }
            }
            LOG.info("Aufgabe '{}' auf Wunsch abgebrochen; der Arbeits-Thread laeuft noch und raeumt selbst auf.",
                    threadName);
            finish(state, bz.ABANDONED);
        };

        long waitStartNanos = System.nanoTime();
        // The timer and the worker's invokeLater both call finish on the EDT, one tick every 50
        // ms.
        state.c = new Timer(50, event -> {
            if (state.d) {
                return;
            }
            // Completion is checked before cancellation, so a task that ended on the same tick
            // counts as FINISHED.
            if (0L == done.getCount()) {
                finish(state, bz.FINISHED);
            } else if (cancelState.get()) {
                abandoned.set(true);
                finish(state, bz.ABANDONED);
            } else {
                // nanoTime is monotonic: 150,000,000 ns elapsed gives 150 ms. With the defaults,
                // the cursor appears on the first tick at or after 100 ms.
                long waitedMillis = (System.nanoTime() - waitStartNanos) / 1_000_000L;

                // Each flag makes its step run at most once per call.
                if (!state.e && waitedMillis >= cursorDelay) {
                    state.e = true;
                    runSafely("waitCursor", state.a::a);
                }
                if (!state.f && waitedMillis >= progressDelay) {
                    state.f = true;
                    runSafely("show", () -> state.a.a(taskName, onCancel));
                }
            }
        });
        state.c.setRepeats(true);
        state.c.start();

        // Der EDT wartet in einer verschachtelten Ereignisschleife, damit
        // weiter gezeichnet und Ereignisse verarbeitet werden koennen.
        state.b = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
        // enter() keeps dispatching events and returns after finish calls exit(). If it returns
        // false but finish already ran, the wait counts as complete.
        if (state.b.enter() || state.d) {
            // Schleife regulaer verlassen.
        } else {
            // Keine Schleife moeglich; der EDT wartet ausnahmsweise blockierend.
            LOG.warn("Keine verschachtelte Ereignisschleife fuer '{}' - der EDT wartet ausnahmsweise blockierend.", threadName);
            // Marks the state as done so a later tick or queued finish does nothing.
            state.d = true;
            state.g = bz.FINISHED;
            state.c.stop();
            runSafely("hide", state.a::b);
            try {
                // Blocks the EDT until the worker counts down; an interrupt gives up and reports
                // ABANDONED.
                done.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                state.g = bz.ABANDONED;
                abandoned.set(true);
            }
        }
        return new bx(state.g, error.get());
    }

    /**
     * Only the first call records its reason. The timer stops before the display is hidden, and
     * the loop exits last, so enter() returns only after hiding.
     */
    private static void finish(bA state, bz reason) {
        if (state.d) {
            return;
        }
        state.d = true;
        state.g = reason;
        if (null != state.c) {
            state.c.stop();
        }
        runSafely("hide", state.a::b);
        if (null != state.b) {
            state.b.exit();
        }
    }

    /**
     * Fuehrt einen Schritt der Fortschrittsanzeige aus; Fehler werden nur
     * protokolliert, der Ablauf geht weiter.
     *
     * @param schritt Name des Schritts fuer das Protokoll
     * @param arbeit auszufuehrender Schritt
     */
    private static void runSafely(String schritt, Runnable arbeit) {
        // Catches Throwable, including errors, so a failing display never leaves the loop entered.
        try {
            arbeit.run();
        } catch (Throwable t) {
            LOG.warn("Die Fortschrittsanzeige ist bei '{}' gescheitert - der Ablauf geht ohne sie weiter.",
                    schritt, t);
        }
    }

}
