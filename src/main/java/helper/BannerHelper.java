/*
 * Keeps one ad banner in a static field. initBanner creates it, pins it to the activity and loads
 * it, and getBanner returns whichever banner was made last, whatever activity is passed.
 */
package helper;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

public class BannerHelper {
    private static IronSourceBannerLayout banner;

    // Creates a banner at the bottom of the screen and loads it.
    public static void initBanner(Activity activity) {
        banner = IronSource.createBanner(activity, ISBannerSize.BANNER);
        // Full width and content height, pinned to the bottom over the activity's existing
        // content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        activity.addContentView(banner, params);
        IronSource.loadBanner(banner);
    }

    // The banner made last, null before any.
    public static IronSourceBannerLayout getBanner(Activity activity) {
        return banner;
    }
}
