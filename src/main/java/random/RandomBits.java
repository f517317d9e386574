/*
 * Defines an abstract source of random ints with two shared instances: platformDefault, which
 * comes from RandomProvider, and defaultInstance, a serializable DefaultRandom that forwards each
 * nextBits call to platformDefault.
 */
package random;

import java.io.Serializable;

import platform.RandomProvider;

/**
 * Abstract source of random values.
 */
public abstract class RandomBits {
    public static final DefaultRandom defaultInstance = new DefaultRandom();

    /**
     * Platform default.
     */
    public static final RandomBits platformDefault = RandomProvider.PlatformRandomSource.defaultRandom();

    public abstract int nextBits();

    /**
     * Delegates to {@link #platformDefault}.
     */
    public static final class DefaultRandom extends RandomBits implements Serializable {

        @Override
        public int nextBits() {
            return RandomBits.platformDefault.nextBits();
        }
    }
}
