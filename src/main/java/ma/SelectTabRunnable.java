/*
 * Moves the activity's ViewPager2 to the stored index. Because no drag is involved,
 * PageChangeListener does not call selectTab again in response.
 */
package ma;

import com.rendavo.qrcode.MainActivity;

/**
 * Shows the page of the selected tab; posted by MainActivity.selectTab.
 */
public final class SelectTabRunnable implements Runnable {
    public final MainActivity activity;
    public final int index;

    public SelectTabRunnable(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        activity.viewPager.setCurrentItem(index);
    }
}
