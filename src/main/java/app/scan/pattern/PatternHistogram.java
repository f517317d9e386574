/*
 * Abstract one-dimensional barcode reader base that owns scratch arrays for pattern counts and
 * offers static helpers over them. The helpers sum a count array, nudge one count up or down by a
 * float score, and test whether four counts have finder-pattern proportions.
 */
package app.scan.pattern;

import com.google.zxing.oned.OneDReader;

public abstract class PatternHistogram extends OneDReader {
    public final int[] shortCounts = new int[4];
    public final int[] counts = new int[8];
    public final float[] centers = new float[4];
    public final float[] spreads = new float[4];
    /**
     * The halves are sized from counts, so each holds 4 entries.
     */
    public final int[] leftCounts = new int[counts.length / 2];
    public final int[] rightCounts = new int[counts.length / 2];

    public static int sum(int[] counts) {
        int total = 0;
        for (int i : counts) {
            total += i;
        }
        return total;
    }

    /**
     * Scans only the first counts.length scores, so array must be at least that long and
     * non-empty. Ties keep the lowest index: with scores {1,0.5,0.5} counts[1] drops by one.
     */
    public static void decrementMinIndex(float[] array, int[] counts) {
        int minIndex = 0;
        float minValue = array[0];
        for (int i = 1; i < counts.length; i++) {
            float current = array[i];
            if (current < minValue) {
                minValue = current;
                minIndex = i;
            }
        }
        counts[minIndex] = counts[minIndex] - 1;
    }

    /**
     * Mirror of decrementMinIndex: the first highest score among the first counts.length entries
     * gains one count.
     */
    public static void incrementMaxIndex(float[] array, int[] counts) {
        int maxIndex = 0;
        float maxValue = array[0];
        for (int i = 1; i < counts.length; i++) {
            float current = array[i];
            if (current > maxValue) {
                maxValue = current;
                maxIndex = i;
            }
        }
        counts[maxIndex] = counts[maxIndex] + 1;
    }

    /**
     * Only counts[0..3] feed the ratio, but the spread check scans every entry. For example,
     * {4,4,1,1} gives 8/10 = 0.8, which is inside the window, and max 4 < 1*10 returns true.
     */
    public static boolean isFinderPattern(int[] counts) {
        int firstTwoSum = counts[0] + counts[1];
        // If the four counts sum to zero the ratio is NaN, both comparisons fail and the method
        // returns false.
        float moduleSize = (firstTwoSum / ((float) (firstTwoSum + counts[2] + counts[3])));
        if (moduleSize >= 0.7916667f && moduleSize <= 0.89285713f) {
            int maxVariance = Integer.MIN_VALUE;
            int minVariance = Integer.MAX_VALUE;
            for (int i : counts) {
                if (i > maxVariance) {
                    maxVariance = i;
                }
                if (i < minVariance) {
                    minVariance = i;
                }
            }
            // A zero count makes the limit zero, so any array with a zero and non-negative counts
            // fails.
            return maxVariance < minVariance * 10;
        }
        return false;
    }
}
