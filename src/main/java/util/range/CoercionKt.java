package util.range;

/** Range construction and coercion helpers. */
abstract class CoercionKt extends RangesBaseKt {
    /**
     * Returns the progression from this value down to the specified [to] value with step `-1`.
     */
    public static IntProgression downTo(int from, int to) {
        return IntProgression.Companion.fromClosedRange(from, to, -1);
    }

    /**
     * Returns a range from this value up to but excluding the specified [to] value.
     */
    public static IntRange until(int from, int to) {
        // For MIN_VALUE, to - 1 would wrap to MAX_VALUE and give a huge range, so the shared empty
        // range is returned instead.
        if (to <= Integer.MIN_VALUE) return IntRange.Companion.getEMPTY();
        // Equal bounds give an empty range. For example, until(5, 5) is 5..4.
        return new IntRange(from, to - 1);
    }

    /** Ensures that this value is not less than the specified [minimumValue]. */
    public static int coerceAtLeast(int from, int minimumValue) {
        // For example, coerceAtLeast(3, 5) returns 5, and coerceAtLeast(7, 5) returns 7.
        return from < minimumValue ? minimumValue : from;
    }

    /** Ensures that this value is not less than the specified [minimumValue]. */
    public static long coerceAtLeast(long from, long minimumValue) {
        return from < minimumValue ? minimumValue : from;
    }

    /** Ensures that this value is not greater than the specified [maximumValue]. */
    public static int coerceAtMost(int from, int maximumValue) {
        return from > maximumValue ? maximumValue : from;
    }

    /** Ensures that this value is not greater than the specified [maximumValue]. */
    public static long coerceAtMost(long from, long maximumValue) {
        return from > maximumValue ? maximumValue : from;
    }

    /** Ensures that this value lies in the specified range [minimumValue]..[maximumValue]. */
    public static int coerceIn(int from, int minimumValue, int maximumValue) {
        // Only min > max is rejected. Equal bounds are allowed and always return that single
        // value.
        if (minimumValue > maximumValue) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: " +
                    "maximum " + maximumValue + " is less than minimum " + minimumValue + ".");
        }
        if (from < minimumValue) return minimumValue;
        if (from > maximumValue) return maximumValue;
        return from;
    }

    /** Ensures that this value lies in the specified range [minimumValue]..[maximumValue]. */
    public static long coerceIn(long from, long minimumValue, long maximumValue) {
        // Same rule as the int version: equal bounds are allowed, and min > max throws.
        if (minimumValue > maximumValue) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: " +
                    "maximum " + maximumValue + " is less than minimum " + minimumValue + ".");
        }
        if (from < minimumValue) return minimumValue;
        if (from > maximumValue) return maximumValue;
        return from;
    }

}
