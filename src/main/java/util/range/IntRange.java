/*
 * Models a closed Int range with step 1 on top of IntProgression. The range is empty when first
 * exceeds last, every empty range equals every other, and all of them hash to -1. The companion
 * hands out one shared empty instance.
 */
package util.range;

/**
 * A range of values of type `Int`.
 */
public final class IntRange extends IntProgression {
    public static final Companion Companion = new Companion();
    /**
     * 1..0 is empty because its first value exceeds its last.
     */
    private static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    /** Checks whether the range is empty. */
    @Override
    public boolean isEmpty() {
        return getFirst() > getLast();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof IntRange) {
            IntRange other = (IntRange) o;
            // Empty ranges are equal whatever their bounds, so 5..2 equals 1..0.
            return (isEmpty() && other.isEmpty()) ||
                    (getFirst() == other.getFirst() && getLast() == other.getLast());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // All empty ranges return -1, which keeps hashCode consistent with equals.
        return isEmpty() ? -1 : (31 * getFirst() + getLast());
    }

    public Integer getEndInclusive() {
        return getLast();
    }

    public Integer getStart() {
        return getFirst();
    }

    @Override
    public String toString() {
        // Bounds are printed even when the range is empty, so EMPTY prints "1..0".
        return getFirst() + ".." + getLast();
    }

    public static final class Companion {
        private Companion() {}

        /** An empty range of values of type Int. */
        public final IntRange getEMPTY() {
            return EMPTY;
        }
    }
}
