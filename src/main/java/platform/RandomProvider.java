/*
 * defaultRandom returns a new ThreadLocalPlatformRandom on every call, as the platform's
 * RandomBits source.
 */
package platform;

import random.RandomBits;
import random.ThreadLocalPlatformRandom;

/**
 * Picks the random source of the platform.
 */
public final class RandomProvider {

    public static final class PlatformRandomSource {

        public static RandomBits defaultRandom() {
            return new ThreadLocalPlatformRandom();
        }
    }
}
