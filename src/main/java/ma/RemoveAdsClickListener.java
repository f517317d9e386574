/*
 * Each click builds a new PremiumDialog and shows it through the activity's support fragment
 * manager.
 */
package ma;

import android.view.View;

import com.rendavo.qrcode.MainActivity;

import premium.PremiumDialog;

/**
 * Click listener of the remove-ads button: shows the premium offer.
 */
public final class RemoveAdsClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public RemoveAdsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PremiumDialog premiumDialog = new PremiumDialog();
        // The fragment manager keeps the dialog under the tag c, by which it can be found again.
        premiumDialog.show(activity.getSupportFragmentManager(), "c");
    }
}
