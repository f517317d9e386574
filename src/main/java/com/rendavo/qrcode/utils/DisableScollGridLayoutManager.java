/*
 * GridLayoutManager whose span count is set at construction. canScrollVertically always answers
 * false, which leaves touch scrolling to the parent.
 */
package com.rendavo.qrcode.utils;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid that never scrolls vertically, so it can sit inside a scrolling parent.
 */
public final class DisableScollGridLayoutManager extends GridLayoutManager {

    public DisableScollGridLayoutManager(int spanCount) {
        // GridLayoutManager does not keep the context it is given.
        super(null, spanCount);
    }

    @Override
    public final boolean canScrollVertically() {
        return false;
    }
}
