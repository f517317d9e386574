/*
 * An AlertDialog that acts as its own button listener. The constructor sets the title, the message
 * and both buttons from string resources, and onClick acts only on the positive one.
 */
package rating;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.rendavo.qrcode.scanner.reader.R;

/**
 * Asks the user to rate the app. "Rate" opens the app's store page; "Later" only closes.
 */
public final class RatingDialog extends AlertDialog implements DialogInterface.OnClickListener {
    public final FragmentActivity activity;

    public RatingDialog(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
        setTitle(R.string.rating_title);
        setMessage(activity.getString(R.string.rating_text));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.rating_rate), this);
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.rating_later), this);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Either button closes the dialog by itself.
        if (which == BUTTON_POSITIVE) {
            // The market URI carries getPackageName, so it names whatever application id the app
            // runs under. Resolving the ACTION_VIEW intent is left to the platform.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        }
    }
}
