// Stand-in for the ironSource ad SDK's entry point, which is not had here: no ad ever loads,
// so no interstitial is ever ready, and a destroyed banner leaves the screen.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.view.ViewGroup;

public class IronSource {
    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        if (banner != null && banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
    }

    public static void loadInterstitial() {
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    public static void showInterstitial() {
    }

    /**
     * Empty here, while the SDK is told of the activity pausing and resuming through these calls.
     */
    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
