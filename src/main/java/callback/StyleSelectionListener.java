/*
 * Holds the QrStyleFragment so that one object can serve as the click listener for both the style
 * grid and the type grid.
 */
package callback;

import app.qrcreate.ui.QrStyleFragment;
import app.qrcreate.ui.StyleAdapter;
import app.qrcreate.ui.TypeAdapter;

/**
 * Links the style and type grids back to the fragment that owns them.
 */
public final class StyleSelectionListener implements StyleAdapter.OnStyleClickListener, TypeAdapter.OnTypeClickListener {
    public final QrStyleFragment fragment;

    public StyleSelectionListener(QrStyleFragment fragment) {
        this.fragment = fragment;
    }
}
