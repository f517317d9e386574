/*
 * Checks helpers of the QR Detector on a 10 by 10 BitMatrix that has black columns 3, 4 and 7 and
 * one black pixel at (0, 6). It covers transition counting along flat and steep lines, the inside
 * test, the point counter and the order of Transitions.
 */
package qrcode.detector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class DetectorTest {

    private static Detector detector() throws Exception {
        BitMatrix image = new BitMatrix(10, 10);
        image.setRegion(3, 0, 2, 10); // black columns 3 and 4
        image.setRegion(7, 0, 1, 10); // black column 7
        image.setRegion(0, 6, 1, 1);  // one black pixel at (0, 6)
        return new Detector(image);
    }

    @Test
    public void countsColourChangesAlongFlatAndSteepLines() throws Exception {
        Detector detector = detector();
        ResultPoint from = new ResultPoint(0, 5);
        ResultPoint to = new ResultPoint(9, 5);
        // Along row 5 from x 0 to 9, the colour turns black at 3, white at 5, black at 7 and white
        // at 8, which gives 4 changes.
        Detector.Transitions row = detector.countTransitions(from, to);
        assertEquals(4, row.count);
        assertSame(from, row.from);
        // Backwards along the same row, the end pixel (0, 5) is not sampled.
        assertEquals(4, detector.countTransitions(to, from).count);
        // Steep: down column 0 crosses the single black pixel at row 6.
        assertEquals(2, detector.countTransitions(new ResultPoint(0, 0), new ResultPoint(0, 9)).count);
        // Column 3 is black all the way down, so there is no change.
        assertEquals(0, detector.countTransitions(new ResultPoint(3, 0), new ResultPoint(3, 9)).count);
    }

    @Test
    public void insideCountsAndOrder() throws Exception {
        Detector detector = detector();
        // As asserted, x 0 is inside but y 0 is not, and 9.5 is inside while 10 is not.
        assertTrue(detector.isInside(new ResultPoint(0, 5)));
        assertTrue(detector.isInside(new ResultPoint(9.5f, 9.5f)));
        assertFalse(detector.isInside(new ResultPoint(5, 0)));
        assertFalse(detector.isInside(new ResultPoint(10, 5)));
        assertFalse(detector.isInside(new ResultPoint(-1, 5)));
        assertFalse(detector.isInside(new ResultPoint(5, 10)));

        HashMap<ResultPoint, Integer> table = new HashMap<>();
        ResultPoint point = new ResultPoint(1, 1);
        Detector.incrementCount(table, point);
        Detector.incrementCount(table, point);
        // A new (2, 2) finds the entry counted under another (2, 2), so the table is keyed by
        // coordinates rather than by instance.
        Detector.incrementCount(table, new ResultPoint(2, 2));
        assertEquals(2, (int) table.get(point));
        assertEquals(1, (int) table.get(new ResultPoint(2, 2)));

        ResultPoint p = new ResultPoint(0, 0);
        List<Detector.Transitions> list = new ArrayList<>(Arrays.asList(
                new Detector.Transitions(p, p, 5), new Detector.Transitions(p, p, 1), new Detector.Transitions(p, p, 3)));
        // The comparator puts lower counts first.
        list.sort(new Detector.TransitionComparator());
        assertEquals(1, list.get(0).count);
        assertEquals(3, list.get(1).count);
        assertEquals(5, list.get(2).count);
    }
}
