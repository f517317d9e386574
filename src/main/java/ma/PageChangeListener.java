/*
 * Records whether the current page change began with a user drag, and only then calls
 * MainActivity.selectTab for the newly selected page.
 */
package ma;

import androidx.viewpager2.widget.ViewPager2;

import com.rendavo.qrcode.MainActivity;

/**
 * Highlights the tab of the page the user swiped to; a tap selects its tab itself.
 */
public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final MainActivity activity;
    private boolean dragging;

    public PageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
            dragging = true;
        } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
            // dragging stays true through the settling after a fling, so the selection that
            // follows still counts; only a return to idle clears it.
            dragging = false;
        }
    }

    @Override
    public final void onPageSelected(int position) {
        if (dragging) {
            activity.selectTab(position);
        }
    }
}
