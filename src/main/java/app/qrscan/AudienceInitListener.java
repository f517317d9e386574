/*
 * Receives the Audience Network SDK's initialization result and writes its message to the debug
 * log under the FBAudienceNetwork tag.
 */
package app.qrscan;

import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;

public final class AudienceInitListener implements AudienceNetworkAds.InitListener {
    @Override // com.facebook.ads.AudienceNetworkAds.InitListener
    public final void onInitialized(AudienceNetworkAds.InitResult initResult) {
        Log.d("FBAudienceNetwork", initResult.getMessage());
    }
}
