/*
 * Public facade over the package-private CoercionKt. Each static helper simply forwards to it, so
 * code outside the package reaches the range and coercion helpers through this class.
 */
package util.range;

/**
 * Public entry point for the range helpers.
 */
public abstract class RangesKt extends CoercionKt {
    public static int coerceAtLeast(int from, int minimumValue) {
        return CoercionKt.coerceAtLeast(from, minimumValue);
    }

    public static long coerceAtLeast(long from, long minimumValue) {
        return CoercionKt.coerceAtLeast(from, minimumValue);
    }

    public static int coerceAtMost(int from, int maximumValue) {
        return CoercionKt.coerceAtMost(from, maximumValue);
    }

    public static long coerceAtMost(long from, long maximumValue) {
        return CoercionKt.coerceAtMost(from, maximumValue);
    }

    /**
     * Throws IllegalArgumentException when the minimum exceeds the maximum, for example
     * coerceIn(5, 3, 1).
     */
    public static int coerceIn(int from, int minimumValue, int maximumValue) {
        return CoercionKt.coerceIn(from, minimumValue, maximumValue);
    }

    public static long coerceIn(long from, long minimumValue, long maximumValue) {
        return CoercionKt.coerceIn(from, minimumValue, maximumValue);
    }

    /**
     * Counts down with step -1, so downTo(5, 2) yields 5, 4, 3, 2.
     */
    public static IntProgression downTo(int from, int to) {
        return CoercionKt.downTo(from, to);
    }

    /**
     * The end is excluded: until(0, 3) is 0..2. A "to" of Integer.MIN_VALUE returns the shared
     * empty range instead of computing to - 1.
     */
    public static IntRange until(int from, int to) {
        return CoercionKt.until(from, to);
    }
}
