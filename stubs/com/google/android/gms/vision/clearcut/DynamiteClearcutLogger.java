// Stand-in for the Play services vision clearcut logger (a dynamically loaded module that is not on
// the JVM): records the events it is given.
package com.google.android.gms.vision.clearcut;

import android.util.Pair;

import com.google.android.gms.internal.vision.v_2;

import java.util.ArrayList;
import java.util.List;

public final class DynamiteClearcutLogger {
    public final Recorder recorder = new Recorder();

    public static Recorder zza(DynamiteClearcutLogger logger) {
        return logger.recorder;
    }

    /**
     * The logged events in order, each with its event code.
     */
    public static final class Recorder {
        public final List<Pair<Integer, v_2>> events = new ArrayList<>();

        public final synchronized void zzb(int eventCode, v_2 event) {
            this.events.add(new Pair<>(eventCode, event));
        }
    }
}
