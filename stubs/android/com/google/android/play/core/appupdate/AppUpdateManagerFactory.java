// Stand-in for Play Core in-app update (not rebuilt here): no update is ever available unless a
// test sets one with AppUpdateManagerFactory.Testing.setUpdateAvailable(); starting an update flow
// is only recorded. Install states reach listeners only through Testing.sendInstallStatus().
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public final class AppUpdateManagerFactory {
    private static final int UPDATE_NOT_AVAILABLE = 1;
    private static final int UPDATE_AVAILABLE = 2;

    private static int availability = UPDATE_NOT_AVAILABLE;
    private static int startedFlows;
    private static int lastUpdateType = -1;
    private static int lastRequestCode = -1;
    private static final List<InstallStateUpdatedListener> listeners = new ArrayList<>();

    private AppUpdateManagerFactory() {}

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager() {
            @Override
            public Task<AppUpdateInfo> getAppUpdateInfo() {
                synchronized (AppUpdateManagerFactory.class) {
                    // This task is complete at once. Play Core asks the Play Store and completes
                    // later.
                    return Task.completed(new AppUpdateInfo(availability));
                }
            }

            @Override
            public boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity, int requestCode) {
                synchronized (AppUpdateManagerFactory.class) {
                    startedFlows++;
                    lastUpdateType = appUpdateType;
                    lastRequestCode = requestCode;
                }
                // Always returns true and opens nothing. In Play Core the call starts the Play
                // update screen and returns false when that update type is not allowed.
                return true;
            }

            @Override
            public void registerListener(InstallStateUpdatedListener listener) {
                synchronized (AppUpdateManagerFactory.class) {
                    if (!listeners.contains(listener)) listeners.add(listener);
                }
            }

            @Override
            public void unregisterListener(InstallStateUpdatedListener listener) {
                synchronized (AppUpdateManagerFactory.class) {
                    listeners.remove(listener);
                }
            }
        };
    }

    /** Hooks for tests only; the app never calls these. */
    public static final class Testing {
        private Testing() {}

        /** From now on getAppUpdateInfo() answers "update available" (updateAvailability() == 2). */
        public static void setUpdateAvailable() {
            synchronized (AppUpdateManagerFactory.class) {
                availability = UPDATE_AVAILABLE;
            }
        }

        /** Number of startUpdateFlowForResult calls since the last reset. */
        public static int startedUpdateFlows() {
            synchronized (AppUpdateManagerFactory.class) {
                return startedFlows;
            }
        }

        /** appUpdateType of the last startUpdateFlowForResult call, -1 if none. */
        public static int lastUpdateType() {
            synchronized (AppUpdateManagerFactory.class) {
                return lastUpdateType;
            }
        }

        /** requestCode of the last startUpdateFlowForResult call, -1 if none. */
        public static int lastRequestCode() {
            synchronized (AppUpdateManagerFactory.class) {
                return lastRequestCode;
            }
        }

        /** Calls every registered InstallStateUpdatedListener now, on the calling thread. */
        public static void sendInstallStatus(int installStatus) {
            List<InstallStateUpdatedListener> targets;
            synchronized (AppUpdateManagerFactory.class) {
                targets = new ArrayList<>(listeners);
            }
            InstallState state = new InstallState(installStatus);
            for (InstallStateUpdatedListener l : targets) {
                l.onStateUpdate(state);
            }
        }

        /** Back to "no update": forgets recorded flows and registered listeners. */
        public static void reset() {
            synchronized (AppUpdateManagerFactory.class) {
                availability = UPDATE_NOT_AVAILABLE;
                startedFlows = 0;
                lastUpdateType = -1;
                lastRequestCode = -1;
                listeners.clear();
            }
        }
    }
}
