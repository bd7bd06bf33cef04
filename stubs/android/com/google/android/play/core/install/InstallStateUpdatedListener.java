// Stand-in for Play Core in-app update (not rebuilt here): listener for update download states.
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
