// Stand-in for Play Core in-app update (not rebuilt here): whether an update is available
// (1 = not available, 2 = available, the value MainActivity tests).
package com.google.android.play.core.appupdate;

public final class AppUpdateInfo {
    private final int updateAvailability;

    AppUpdateInfo(int updateAvailability) {
        this.updateAvailability = updateAvailability;
    }

    public int updateAvailability() {
        return updateAvailability;
    }
}
