// Stand-in for a Play services vision log event (its logger is a dynamically loaded module): one
// event, kept as given.
package com.google.android.gms.internal.vision;

public final class v_2 {
}
