package listeners;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds listeners and replays the latest context to them. The copy-on-write set lets setContext
 * iterate while other threads add listeners.
 */
public final class ContextListenerRegistry {

	private final Set listeners = new CopyOnWriteArraySet<>();
	private volatile Context context;

	/**
	 * The volatile field is read once, so the check and the call see the same context.
	 */
	public final void addListener(ContextListener listener) {
		// A listener added after the context is known is notified right away
		Context currentContext = context;
		if (currentContext != null) {
			listener.onContextAvailable(currentContext);
		}
		// Added after notifying. A setContext running at the same moment may notify this listener
		// twice or not at all.
		listeners.add(listener);
	}

	/**
	 * Listeners are not told when the context is cleared.
	 */
	public final void clearContext() {
		context = null;
	}

	public final void setContext(Context context) {
		this.context = context;

		for (ContextListener listener : (Iterable<ContextListener>)listeners) {
			listener.onContextAvailable(context);
		}
	}

}
