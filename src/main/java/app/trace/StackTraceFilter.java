package app.trace;

/** Turns a stack trace into a shorter or cleaner one. */
public interface StackTraceFilter {
    /**
     * Implementations may return the given array itself, as StackTraceLimiter does.
     */
    StackTraceElement[] filter(StackTraceElement[] original);
}
