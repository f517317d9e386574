/*
 * Tap handler of one tab button. It calls MainActivity.selectTab with the index fixed at
 * construction, without the drag check that PageChangeListener applies to swipes.
 */
package ma;

import android.view.View;

import com.rendavo.qrcode.MainActivity;

/**
 * Click listener of a tab button: selects the tab with the given index.
 */
public final class TabOneClickListener implements View.OnClickListener {
    public final int index;
    public final MainActivity activity;

    public TabOneClickListener(int index, MainActivity activity) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.selectTab(index);
    }
}
