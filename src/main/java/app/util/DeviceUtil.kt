/*
 * Device checks and identifiers: whether the UI mode is television, whether the telephony operator
 * name marks an emulator, the Android ID with a random fallback, and an MD5 hex digest.
 */
package app.util

import android.annotation.SuppressLint
import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import logging.Logger
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID

object DeviceUtil {

    fun isTvDevice(context: Context): Boolean {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        return if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            Logger.instance.log("isRunningOnTv() Running on a TV Device")
            true
        } else {
            Logger.instance.log("isRunningOnTv() Running on a non-TV Device")
            false
        }
    }

    /**
     * Reports an emulator only when the operator name is exactly "Android". A missing telephony
     * service gives false.
     */
    fun isEmulator(context: Context): Boolean {
        val telephonyManager: TelephonyManager? = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        return "Android" == telephonyManager?.networkOperatorName
    }

    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String {
        val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // When ANDROID_ID is empty or null, a new random UUID is returned on every call, so the
        // value then changes between calls.
        return if (TextUtils.isEmpty(deviceId)) UUID.randomUUID().toString() else deviceId
    }

    @Throws(NoSuchAlgorithmException::class)
    fun md5Hex(message: String): String {
        val md5 = MessageDigest.getInstance("MD5")
        val mdBytes = md5.digest(message.toByteArray(Charsets.UTF_8))
        // Signum 1 keeps the number non-negative. %032x pads with leading zeros to 32 hex digits,
        // so a digest starting with 0x0A still gives a full-length string.
        val number = BigInteger(1, mdBytes)
        return String.format("%032x", number)
    }
}
