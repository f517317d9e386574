/*
 * nextBits draws one full int from getRandom, which is called again on every draw.
 */
package random;

import java.util.Random;

/**
 * Takes its random values from a {@link Random} that subclasses supply.
 */
public abstract class PlatformRandom extends RandomBits {

    public abstract Random getRandom();

    @Override
    public int nextBits() {
        return getRandom().nextInt();
    }
}
