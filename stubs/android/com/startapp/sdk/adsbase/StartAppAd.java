// Stand-in for the StartApp ads SDK (not served here): showAd shows nothing and only counts the
// call (StartAppAd.shownCount() for tests).
package com.startapp.sdk.adsbase;

import android.content.Context;

public final class StartAppAd {
    private static int shown;

    private StartAppAd() {}

    public static void showAd(Context context) {
        synchronized (StartAppAd.class) {
            shown++;
        }
    }

    /** For tests: number of showAd calls since the last reset. */
    public static int shownCount() {
        synchronized (StartAppAd.class) {
            return shown;
        }
    }

    /** For tests: sets the count back to 0. */
    public static void resetShownCount() {
        synchronized (StartAppAd.class) {
            shown = 0;
        }
    }
}
