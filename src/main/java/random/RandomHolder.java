/*
 * Each thread's first get builds a new Random, which that thread then keeps.
 */
package random;

import java.util.Random;

/**
 * Gives each thread its own {@link Random}.
 */
public final class RandomHolder extends ThreadLocal<Random> {

    @Override
    protected Random initialValue() {
        return new Random();
    }
}
