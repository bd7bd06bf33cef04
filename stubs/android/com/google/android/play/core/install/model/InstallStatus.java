// Stand-in for Play Core in-app update (not rebuilt here): install status values the callers compare with.
package com.google.android.play.core.install.model;

public final class InstallStatus {
    public static final int DOWNLOADING = 2;

    private InstallStatus() {}
}
