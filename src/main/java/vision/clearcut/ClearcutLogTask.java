/*
 * Packages one logging call, with its logger, event code and event, so it can run later on
 * whichever thread invokes run.
 */
package vision.clearcut;

import com.google.android.gms.internal.vision.v_2;
import com.google.android.gms.vision.clearcut.DynamiteClearcutLogger;

public final class ClearcutLogTask implements Runnable {

    public final v_2 event;
    public final DynamiteClearcutLogger logger;
    public final int eventCode;

    public ClearcutLogTask(DynamiteClearcutLogger logger, int eventCode, v_2 event) {
        this.logger = logger;
        this.eventCode = eventCode;
        this.event = event;
    }

    @Override
    public final void run() {
        // Sends the stored code and event to the object the static zza returns for this logger.
        DynamiteClearcutLogger.zza(this.logger).zzb(this.eventCode, this.event);
    }
}
