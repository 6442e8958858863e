package listeners;

import android.content.Context;

/** Told when a context becomes available. */
public interface ContextListener {
	/**
	 * Receives the context that has just become available to the listener.
	 */
	void onContextAvailable(Context context);
}
