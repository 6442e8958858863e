/*
 * Shortens a stack trace to at most maxDepth elements. A trace already within the limit is
 * returned unchanged. Otherwise each filter is tried in order until one gives a short enough
 * result, and the limiter cuts whatever is still too long.
 */
package app.trace;

public class CompositeStackTraceFilter implements StackTraceFilter {
    private final StackTraceLimiter limiter;
    private final int maxDepth;
    private final StackTraceFilter[] filters;

    /**
     * maxDepth is both the depth at which filtering starts and the hard cap applied by the limiter
     * afterwards.
     */
    public CompositeStackTraceFilter(int maxDepth, StackTraceFilter... filters) {
        this.maxDepth = maxDepth;
        this.filters = filters;
        this.limiter = new StackTraceLimiter(maxDepth);
    }

    @Override
    public StackTraceElement[] filter(StackTraceElement[] original) {
        if (original.length <= maxDepth) {
            return original;
        }

        StackTraceElement[] tail = original;

        for (StackTraceFilter filter : filters) {
            if (tail.length <= maxDepth) {
                break;
            }

            // Each filter receives the original trace, not the previous result, so filters do not
            // chain. For example, with maxDepth 10 and 30 frames, filter A returns 15 and filter B
            // returns 8, so B's 8 frames are returned.
            tail = filter.filter(original);
        }

        if (tail.length > maxDepth) {
            return limiter.filter(tail);
        } else {
            return tail;
        }
    }
}
