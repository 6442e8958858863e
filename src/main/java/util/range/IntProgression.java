package util.range;

import kotlin.collections.IntIterator;

/**
 * A progression of values of type `Int`, from first to last by step. The last value is the one the
 * steps land on, so that iteration stops exactly there.
 */
public class IntProgression implements Iterable<Integer> {
    public static final Companion Companion = new Companion();

    private final int first;
    private final int last;
    private final int step;

    IntProgression(int start, int endInclusive, int step) {
        if (step == 0) throw new IllegalArgumentException("Step must be non-zero.");
        // lastElement negates a negative step, and negating MIN_VALUE overflows back to MIN_VALUE.
        if (step == Integer.MIN_VALUE) throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        this.first = start;
        // Example: start 1, end 9, step 3 gives mod(9,3)=0 and mod(1,3)=1, so last = 9 - mod(-1,3)
        // = 9 - 2 = 7, giving 1, 4, 7.
        this.last = lastElement(start, endInclusive, step);
        this.step = step;
    }

    // The last value reached from start by whole steps without passing end
    private static int lastElement(int start, int end, int step) {
        if (step > 0) {
            // A start at or past end yields end, so isEmpty sees first > last, or one element when
            // they are equal.
            return start >= end ? end : end - mod(mod(end, step) - mod(start, step), step);
        }
        return start <= end ? end : end + mod(mod(start, -step) - mod(end, -step), -step);
    }

    private static int mod(int a, int b) {
        int m = a % b;
        // Floored modulo keeps the result in [0, b) for positive b, e.g. mod(-1, 3) is 2 where %
        // gives -1.
        return m >= 0 ? m : m + b;
    }

    public final int getFirst() {
        return first;
    }

    public final int getLast() {
        return last;
    }

    /** Checks whether the progression is empty. */
    public boolean isEmpty() {
        return step > 0 ? first > last : first < last;
    }

    @Override
    public IntIterator iterator() {
        return new IntProgressionIterator(first, last, step);
    }

    public static final class Companion {
        private Companion() {}

        /** The progression from rangeStart to rangeEnd, both included, by step. */
        public final IntProgression fromClosedRange(int rangeStart, int rangeEnd, int step) {
            return new IntProgression(rangeStart, rangeEnd, step);
        }
    }
}
