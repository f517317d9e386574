/*
 * Unit tests of the pattern helpers: PatternHistogram's sum, finder-pattern test and index nudges,
 * and the equality rules of IntPair and ScanGroup.
 */
package app.scan.pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PatternHistogramTest {

    @Test
    public void histogramRules() {
        assertEquals(0, PatternHistogram.sum(new int[0]));
        assertEquals(10, PatternHistogram.sum(new int[]{1, 2, 3, 4}));

        // Here 8 of 10 falls in the first two entries, which passes where 0.5 and 0.9 fail. The
        // largest entry, 4, also stays below ten times the smallest, 1.
        assertTrue(PatternHistogram.isFinderPattern(new int[]{4, 4, 1, 1}));
        assertFalse(PatternHistogram.isFinderPattern(new int[]{1, 1, 1, 1}));   // ratio 0.5
        assertFalse(PatternHistogram.isFinderPattern(new int[]{9, 9, 1, 1}));   // ratio 0.9
        assertFalse(PatternHistogram.isFinderPattern(new int[]{0, 0, 0, 0}));   // NaN
        assertFalse(PatternHistogram.isFinderPattern(new int[]{10, 10, 1, 4})); // 10 is not below 1 * 10
        assertFalse(PatternHistogram.isFinderPattern(new int[]{4, 4, 1, 1, 0})); // every entry counts

        int[] counts = {5, 5, 5};
        // Ties go to the lowest index; entries past counts.length are not looked at.
        PatternHistogram.decrementMinIndex(new float[]{3, 1, 1, 0}, counts);
        assertArrayEquals(new int[]{5, 4, 5}, counts);
        // 7 ties at indexes 0 and 2, so counts[0] rises to 6; the 9 past the end is ignored.
        PatternHistogram.incrementMaxIndex(new float[]{7, 2, 7, 9}, counts);
        assertArrayEquals(new int[]{6, 4, 5}, counts);
    }

    @Test
    public void pairAndGroupEquality() {
        assertEquals(new IntPair(1, 2), new IntPair(1, 2));
        assertNotEquals(new IntPair(1, 2), new IntPair(2, 1));
        assertEquals(new IntPair(1, 2).hashCode(), new IntPair(2, 1).hashCode());
        assertNotEquals(new IntPair(1, 2), "1(2)");
        assertEquals("1(2)", new IntPair(1, 2).toString());

        ScanGroup group = new ScanGroup(3, 10, 20, 7, new int[]{1});
        // Equality and hashCode depend only on the first argument: 3 matches 3 whatever the rest
        // holds, and the hash is 3.
        assertEquals(group, new ScanGroup(3, 0, 0, 0, new int[0]));
        assertNotEquals(group, new ScanGroup(4, 10, 20, 7, new int[]{1}));
        assertEquals(3, group.hashCode());
        assertEquals(20f, group.points[1].getX(), 0f);
        assertEquals(7f, group.points[1].getY(), 0f);
    }
}
