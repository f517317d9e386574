/*
 * Holds a ResultRowBuilder for code that takes an ItemCallback, and declares no methods of its
 * own.
 */
package app.qrscan;

import barcode.ItemCallback;

public final class ActionsHolder implements ItemCallback {
    public final ResultRowBuilder presenter;

    public ActionsHolder(ResultRowBuilder resultRowBuilder) {
        this.presenter = resultRowBuilder;
    }
}
