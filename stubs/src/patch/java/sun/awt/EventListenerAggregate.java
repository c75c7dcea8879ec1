/*
 * Stand-in for the JDK's internal sun.awt.EventListenerAggregate (part of Java 8, removed later),
 * which MyDoggy 1.4.2's CleanablePropertyChangeSupport uses. It is put into the java.desktop module
 * at start with --patch-module (see pom.xml); only the members MyDoggy calls.
 */
package sun.awt;

import java.lang.reflect.Array;
import java.util.EventListener;

public class EventListenerAggregate {

	private EventListener[] listeners;

	public EventListenerAggregate(Class<? extends EventListener> listenerClass) {
		listeners = (EventListener[]) Array.newInstance(listenerClass, 0);
	}

	public synchronized void add(EventListener listener) {
		EventListener[] grown = (EventListener[]) Array.newInstance(listeners.getClass().getComponentType(), listeners.length + 1);
		System.arraycopy(listeners, 0, grown, 0, listeners.length);
		grown[listeners.length] = listener;
		listeners = grown;
	}

	public synchronized boolean remove(EventListener listener) {
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i].equals(listener)) {
				EventListener[] shrunk = (EventListener[]) Array.newInstance(listeners.getClass().getComponentType(), listeners.length - 1);
				System.arraycopy(listeners, 0, shrunk, 0, i);
				System.arraycopy(listeners, i + 1, shrunk, i, listeners.length - i - 1);
				listeners = shrunk;
				return true;
			}
		}
		return false;
	}

	/** The listeners themselves (callers must not change the array). */
	public synchronized EventListener[] getListenersInternal() {
		return listeners;
	}

	public synchronized boolean isEmpty() {
		return listeners.length == 0;
	}
}
