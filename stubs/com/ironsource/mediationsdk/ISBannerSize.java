// Stand-in for the ironSource ad SDK's banner sizes, which are not had here.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    /**
     * Holds no width or height here, unlike the SDK's banner size.
     */
    public static final ISBannerSize BANNER = new ISBannerSize();
}
