package app.autostart

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

/**
 * Finds the phone maker's auto-start settings screen, which some makers add so that apps may start
 * in the background (needed for reminders to fire on time). Phones without one report false.
 */
class AutoStartHelper private constructor() {

    // Known auto-start screens by maker: Xiaomi, Huawei/Honor, Oppo, Vivo, Letv, Asus, OnePlus.
    private val screens = listOf(
        ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
        ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
        ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"),
        ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
        ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
        ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"),
        ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity"),
        ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity")
    )

    /**
     * Tries the screens in list order; the first one the package manager resolves wins.
     */
    private fun findScreen(context: Context): Intent? = screens
        .map { Intent().setComponent(it).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
        .firstOrNull {
            // On Android 11 and later, a lookup into another package finds nothing unless the
            // manifest declares visibility of that package, and then this reports false.
            context.packageManager.queryIntentActivities(it, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()
        }

    /**
     * Resolves the list again on every call; nothing is cached.
     */
    fun isAutoStartAvailable(context: Context): Boolean = findScreen(context) != null

    /** Opens the maker's auto-start screen; false when the phone has none. */
    fun openAutoStartSettings(context: Context): Boolean {
        val intent = findScreen(context) ?: return false
        // The screen was resolved but can still refuse to start. startActivity throws
        // SecurityException when the maker's activity is not exported.
        context.startActivity(intent)
        return true
    }

    companion object {
        /**
         * One shared instance; its only state is the fixed list.
         */
        private val instance = AutoStartHelper()

        @JvmStatic
        fun getInstance(): AutoStartHelper = instance
    }
}
