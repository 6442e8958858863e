/*
 * Writes each message to Android's Log under one shared tag, prefixed with the caller's simple
 * class name. debug and error are shorthands for log, and only the ERROR level also passes the
 * prefixed text to recordCrash.
 */
package app.util;

import android.util.Log;

public abstract class Logger {
	public static final String wineManagerTag = "WineManager";

    public static void debug(final Class _class, final String log) {
		// Debug message
        log(_class, log, LogLevel.DEBUG);
    }

    public static void error(final Class _class, final String log) {
		// Error message
        log(_class, log, LogLevel.ERROR);
    }

	/**
	 * Log prefixed by the class name
	 */
    public static void log(final Class _class, final String log, final LogLevel logLevel) {
        // For example error(PhotoFiles.class, "x") logs "PhotoFiles - x"; an anonymous class has
        // an empty simple name, which leaves " - x".
        String prefixedLog = _class.getSimpleName() + " - " + log;

        switch (logLevel) {
            case ERROR:
                Log.e(wineManagerTag, prefixedLog);
                recordCrash(prefixedLog);
                break;
            case WARNING:
                Log.w(wineManagerTag, prefixedLog);
                break;
            case INFO:
                Log.i(wineManagerTag, prefixedLog);
                break;
            case DEBUG:
                Log.d(wineManagerTag, prefixedLog);
                break;
            case VERBOSE:
                Log.v(wineManagerTag, prefixedLog);
                break;
            // Every LogLevel constant has its own case, so this branch is not taken.
            default:
                break;
        }
    }

	// Does nothing
	private static void recordCrash(final String uniqueError) {
	}
}
