/*
 * Click handler holding a URL string fixed at bind time: the bookmark URL, or the raw value when
 * that is empty. It passes that string to AppUtils.openUrl.
 */
package app.qrscan;

import android.view.View;

public final class OpenUrlClickListener implements View.OnClickListener {
    public final ResultRowBuilder builder;
    public final String url;

    public OpenUrlClickListener(ResultRowBuilder resultRowBuilder, String str) {
        this.builder = resultRowBuilder;
        this.url = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppUtils.openUrl(this.builder.context, this.url);
    }
}
