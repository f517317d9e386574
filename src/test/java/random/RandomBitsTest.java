/*
 * Checks that the platform default gives each thread its own Random, the same one on every call
 * from that thread, and that draws from both the default instance and the platform vary.
 */
package random;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class RandomBitsTest {

    @Test
    public void defaultInstanceDrawsFromTheThreadsOwnRandom() throws Exception {
        ThreadLocalPlatformRandom platform = (ThreadLocalPlatformRandom) RandomBits.platformDefault;
        Random mine = platform.getRandom();
        assertSame(mine, platform.getRandom());
        AtomicReference<Random> other = new AtomicReference<>();
        Thread thread = new Thread(() -> other.set(platform.getRandom()));
        thread.start();
        // join makes the other thread's set visible here before get reads it.
        thread.join();
        assertNotSame(mine, other.get());

        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            seen.add(RandomBits.defaultInstance.nextBits());
            seen.add(platform.nextBits());
        }
        // 40 draws in all; requiring more than 30 distinct values allows a few repeats but fails
        // on a source that keeps returning the same value.
        assertTrue(seen.size() > 30);
    }
}
