package listeners;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds listeners and replays the latest context to them. The copy-on-write set lets setContext
 * iterate while other threads add listeners.
 */
public final class ContextListenerRegistry {

	private final Set<ContextListener> listeners = new CopyOnWriteArraySet<>();
	private volatile Context context;

	/**
	 * The volatile field is read once, so the check and the call see the same context.
	 */
	public final synchronized void addListener(ContextListener listener) {
		// A listener added after the context is known is notified right away
		Context currentContext = context;
		if (currentContext != null) {
			listener.onContextAvailable(currentContext);
		}
		// Added after notifying; both methods hold the lock, so a setContext running at the same
		// moment notifies this listener once.
		listeners.add(listener);
	}

	/**
	 * Listeners are not told when the context is cleared.
	 */
	public final void clearContext() {
		context = null;
	}

	public final synchronized void setContext(Context context) {
		this.context = context;

		for (ContextListener listener : listeners) {
			listener.onContextAvailable(context);
		}
	}

}
