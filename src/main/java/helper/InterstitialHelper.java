/*
 * Thin wrappers over the IronSource interstitial calls. load only requests an ad, and neither
 * method passes the activity on.
 */
package helper;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;

public class InterstitialHelper {
    public static void load(Activity activity) {
        IronSource.loadInterstitial();
    }

    // Shows an interstitial only when one has loaded.
    public static void show(Activity activity) {
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial();
        }
    }
}
