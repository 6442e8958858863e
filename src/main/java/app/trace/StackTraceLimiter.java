package app.trace;

import java.util.Arrays;

/** Keeps at most maxDepth elements, the innermost frames first. */
public class StackTraceLimiter implements StackTraceFilter {
    private final int maxDepth;

    public StackTraceLimiter(int maxDepth) {
        this.maxDepth = maxDepth;
    }

    @Override
    public StackTraceElement[] filter(StackTraceElement[] original) {
        // Short traces come back as the same array, and longer ones as a truncated copy.
        return original.length <= maxDepth ? original : Arrays.copyOf(original, maxDepth);
    }
}
