package app.trace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Test;

public class CompositeStackTraceFilterTest {

    private static StackTraceElement[] trace(int length) {
        StackTraceElement[] trace = new StackTraceElement[length];
        // Frame i has class C<i> and line i, so expected results are plain index ranges.
        for (int i = 0; i < length; i++) trace[i] = new StackTraceElement("C" + i, "m", "C.java", i);
        return trace;
    }

    @Test
    public void filtersRunInTurnOnTheOriginalAndTheLimiterCaps() {
        StackTraceElement[] original = trace(10);
        StackTraceFilter dropFirst = t -> Arrays.copyOfRange(t, 1, t.length);
        // Needs at least three frames, or copyOfRange throws.
        StackTraceFilter keepLastThree = t -> Arrays.copyOfRange(t, t.length - 3, t.length);

        // A trace already within the limit of 10 comes back as the same array, unfiltered.
        assertSame(original, new CompositeStackTraceFilter(10, dropFirst).filter(original));
        // The second filter gets the original, not the first one's result
        assertArrayEquals(Arrays.copyOfRange(original, 7, 10),
                new CompositeStackTraceFilter(5, dropFirst, keepLastThree).filter(original));
        // No filter is short enough: the limiter keeps the innermost frames of the last result
        assertArrayEquals(Arrays.copyOfRange(original, 1, 5),
                new CompositeStackTraceFilter(4, dropFirst).filter(original));
    }
}
