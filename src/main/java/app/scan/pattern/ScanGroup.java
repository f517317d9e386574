/*
 * Scan row record: an index, the caller's value array kept by reference, and two points at x = a
 * and x = b on row y. Equality and hash use only the index.
 */
package app.scan.pattern;

import com.google.zxing.ResultPoint;

public final class ScanGroup {
    public final int index;
    public final ResultPoint[] points;
    public final int[] values;

    public ScanGroup(int index, int a, int b, int y, int[] values) {
        this.values = values;
        this.index = index;
        this.points = new ResultPoint[]{new ResultPoint((float) a, (float) y), new ResultPoint((float) b, (float) y)};
    }

    public final boolean equals(Object o) {
        return (o instanceof ScanGroup) && this.index == ((ScanGroup) o).index;
    }

    public final int hashCode() {
        return index;
    }
}
