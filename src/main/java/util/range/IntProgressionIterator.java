package util.range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

/**
 * An iterator over a sequence of values of type `Int`.
 */
public final class IntProgressionIterator extends IntIterator {
    private final int step;
    private final int end;
    private boolean hasRemaining;
    private int next;

    /**
     * Creates IntProgressionIterator capable of iterating over the sequence of `Int`s created from [first, last] range and
     * [step] progression step.
     */
    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        // The direction follows the sign of step. A range that points the other way is empty from
        // the start.
        this.hasRemaining = step > 0 ? first <= last : first >= last;
        // When empty, next is parked at last and is never returned.
        this.next = hasRemaining ? first : last;
    }

    @Override
    public boolean hasNext() {
        return hasRemaining;
    }

    @Override
    public int nextInt() {
        int value = next;
        // Stopping relies on next landing exactly on end. For example, 1..7 with step 3 yields 1,
        // 4, 7.
        if (value == end) {
            if (!hasRemaining) {
                // Calling again after end has been returned throws.
                throw new NoSuchElementException();
            }
            hasRemaining = false;
        } else {
            next = step + value;
        }
        return value;
    }
}
