/*
 * Tests RangesKt and IntRange from Java: iteration order and end points, equality and hashing of
 * empty ranges, exhaustion of an iterator, and the bounds of the coerce helpers.
 */
package util.range;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;
import org.junit.Test;

public class RangesTest {

    /**
     * Goes through the progression's Iterable iterator with a for-each loop, boxing each int.
     */
    private static List<Integer> values(IntProgression progression) {
        List<Integer> values = new ArrayList<>();
        for (int value : progression) values.add(value);
        return values;
    }

    @Test
    public void progressionsIterateToTheLastReachableValue() {
        // downTo includes both ends; until excludes its end, so until(0, 3) gives 0, 1 and 2.
        assertEquals(List.of(3, 2, 1), values(RangesKt.downTo(3, 1)));
        assertEquals(List.of(0, 1, 2), values(RangesKt.until(0, 3)));
    }

    @Test
    public void emptyRangesAreEqualAndYieldNothing() {
        // downTo(1, 3) is empty because a descending walk from 1 is already below 3.
        IntProgression up = RangesKt.downTo(1, 3);
        assertTrue(up.isEmpty());
        assertFalse(up.iterator().hasNext());
        assertTrue(RangesKt.until(5, 5).isEmpty());
        // Empty ranges with different bounds, such as until(5, 5) and new IntRange(5, 2), must
        // equal EMPTY and share its hash.
        assertEquals(RangesKt.until(5, 5), IntRange.Companion.getEMPTY());
        assertEquals(new IntRange(5, 2).hashCode(), IntRange.Companion.getEMPTY().hashCode());
        // until(0, MIN_VALUE) must be empty, since no int lies below MIN_VALUE to serve as the
        // last element.
        assertTrue(RangesKt.until(0, Integer.MIN_VALUE).isEmpty());
        IntIterator single = RangesKt.downTo(4, 4).iterator();
        assertEquals(4, single.nextInt());
        try {
            single.nextInt();
            fail();
        } catch (NoSuchElementException expected) {
        }
    }

    @Test
    public void coercionKeepsValuesInBounds() {
        assertEquals(5, RangesKt.coerceAtLeast(3, 5));
        assertEquals(5L, RangesKt.coerceAtMost(9L, 5L));
        // Equal bounds force any value to that bound, so 7 becomes 4. A minimum above the maximum,
        // 5 against 4 below, must throw IllegalArgumentException.
        assertEquals(4, RangesKt.coerceIn(7, 4, 4));
        try {
            RangesKt.coerceIn(1L, 5L, 4L);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
