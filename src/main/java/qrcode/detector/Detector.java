/*
 * Measures a binary image along straight lines: countTransitions samples pixels from one
 * ResultPoint toward another and records the number of colour flips in a Transitions value, which
 * TransitionComparator orders by count. isInside checks a point against the image size, and
 * incrementCount tallies points in a map. All of them share the image given to the constructor.
 */
package qrcode.detector;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import com.google.zxing.qrcode.detector.FinderPatternFinder;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;

public final class Detector {
  public final BitMatrix image;
  public final FinderPatternFinder finder;

  public final boolean isInside(ResultPoint point) {
    float x = point.getX();
    float y = point.getY();
    BitMatrix matrix = this.image;
    int height = matrix.getHeight();
    int width = matrix.getWidth();
    return x >= 0.0F && x < (float)width && y > 0.0F && y < (float)height;
  }

  // Walks the line between both points (Bresenham) and counts the colour changes along it
  public final Transitions countTransitions(ResultPoint from, ResultPoint to) {
    int fromX = (int)from.getX();
    int fromY = (int)from.getY();
    int toX = (int)to.getX();
    int toY = (int)to.getY();
    int xstep = 1;
    // Coordinates are swapped for lines closer to vertical, so the loop always steps along the
    // longer axis; every image read swaps them back.
    int steep = Math.abs(toY - fromY) > Math.abs(toX - fromX) ? 1 : 0;
    int temp;
    if(steep != 0) {
      temp = fromX;
      fromX = fromY;
      fromY = temp;
      temp = toX;
      toX = toY;
      toY = temp;
    }

    int dx = Math.abs(toX - fromX);
    int dy = Math.abs(toY - fromY);
    // Starting the error at -dx/2 centres the rounding. From (0,0) to (4,2): dx=4, dy=2, error=-2,
    // and the loop reads (0,0), (1,0), (2,1), (3,1), then stops before x reaches 4, so the end
    // pixel is not sampled.
    int error = -dx / 2;
    int ystep = fromY < toY?1:-1;
    if(fromX >= toX) {
      xstep = -1;
    }

    BitMatrix image = this.image;
    // The start pixel sets the initial colour, so the first iteration, which reads that pixel
    // again, never counts a flip.
    boolean inBlack = image.get(steep != 0 ? fromY : fromX, steep != 0 ? fromX : fromY);
    int transitions = 0;
    int x = fromX;
    int y = fromY;
    for(; x != toX; x += xstep) {
      boolean isBlack = image.get(steep != 0 ? y : x, steep != 0 ? x : y);
      if(isBlack != inBlack) {
        transitions++;
        inBlack = isBlack;
      }

      error += dy;
      if(error > 0) {
        if(y == toY) {
          break;
        }

        y += ystep;
        error -= dx;
      }
    }

    return new Detector.Transitions(from, to, transitions);
  }

  public Detector(BitMatrix image) throws NotFoundException {
    this.image = image;
    this.finder = new FinderPatternFinder(image);
  }

  public static void incrementCount(HashMap table, ResultPoint point) {
    // A missing key starts at 1; otherwise the stored count is raised by one.
    Integer count = (Integer)table.get(point);
    table.put(point, count != null ? 1 + count.intValue() : 1);
  }

  public static final class Transitions {
    public final ResultPoint from;
    public final ResultPoint to;
    public final int count;

    public Transitions(ResultPoint from, ResultPoint to, int count) {
      this.from = from;
      this.to = to;
      this.count = count;
    }

    @Override
    public final String toString() {
      return this.from + "/" + this.to + '/' + this.count;
    }
  }

  public static final class TransitionComparator implements Comparator, Serializable {
    @Override
    public final int compare(Object first, Object second) {
      Detector.Transitions firstTransitions = (Detector.Transitions)first;
      Detector.Transitions secondTransitions = (Detector.Transitions)second;
      // Ascending order, so fewer transitions sort first.
      return firstTransitions.count - secondTransitions.count;
    }
  }
}
