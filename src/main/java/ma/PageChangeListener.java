package ma;

import androidx.viewpager2.widget.ViewPager2;

import com.rendavo.qrcode.MainActivity;

/**
 * Highlights the tab of the page the user swiped to.
 */
public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final MainActivity activity;

    public PageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        activity.selectTab(position);
    }
}
