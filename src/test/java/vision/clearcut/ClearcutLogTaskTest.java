/*
 * Checks, under Robolectric, that a ClearcutLogTask passes its event code and its event to the
 * logger's recorder each time it runs.
 */
package vision.clearcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.android.gms.internal.vision.v_2;
import com.google.android.gms.vision.clearcut.DynamiteClearcutLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClearcutLogTaskTest {

    @Test
    public void runningHandsTheEventCodeAndEventToTheLogger() {
        DynamiteClearcutLogger logger = new DynamiteClearcutLogger();
        v_2 event = new v_2();
        ClearcutLogTask task = new ClearcutLogTask(logger, 7, event);
        // Building the task records nothing; only run does.
        assertEquals(0, logger.recorder.events.size());
        task.run();
        // A second run records a second entry, so one task can be run more than once.
        task.run();
        assertEquals(2, logger.recorder.events.size());
        assertEquals(7, (int) logger.recorder.events.get(0).first);
        assertSame(event, logger.recorder.events.get(1).second);
    }
}
