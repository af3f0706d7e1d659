/*
 * Reports the default display's full height in pixels, read from its metrics.
 */
package screen;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenHelper {
    public static int getHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
