/*
 * Returns the Random kept in its RandomHolder storage, failing through Checks when the stored
 * value is null and otherwise casting it to Random.
 */
package random;

import java.util.Random;

import util.Checks;

/**
 * Supplies the {@link Random} kept in its storage.
 */
public final class ThreadLocalPlatformRandom extends PlatformRandom {

    public final RandomHolder storage = new RandomHolder();

    @Override
    public Random getRandom() {
        Object implStorage = storage.get();
        Checks.checkNotNullValue(implStorage, "implStorage.get()");
        return (Random)implStorage;
    }
}
