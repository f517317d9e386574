/*
 * Immutable pair of ints with value equality on both fields; the hash is their XOR, so (1,2) and
 * (2,1) collide but stay unequal.
 */
package app.scan.pattern;

public class IntPair {
    public final int first;
    public final int second;

    public IntPair(int a, int b) {
        this.first = a;
        this.second = b;
    }

    public final boolean equals(Object o) {
        return (o instanceof IntPair) && this.first == ((IntPair) o).first && second == ((IntPair) o).second;
    }

    public final int hashCode() {
        return first ^ second;
    }

    public final String toString() {
        return this.first + "(" + second + ')';
    }
}
