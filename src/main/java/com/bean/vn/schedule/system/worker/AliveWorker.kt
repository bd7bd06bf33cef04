/*
 * Keeps a worker running in the foreground with an ongoing low-importance notification that names
 * a channel. doWork reads the channel name from the "title" input, builds the notification and
 * promotes the worker to the foreground. It then suspends in one-second steps for up to a day
 * before reporting success. If building the notification or going to the foreground throws, the
 * worker fails at once without waiting.
 */
package com.bean.vn.schedule.system.worker

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.bean.vn.schedule.R
import kotlinx.coroutines.delay
import androidx.work.ForegroundInfo
import timber.log.Timber

class AliveWorker(
    private val context: Context,
    parameters: WorkerParameters
) : CoroutineWorker(context, parameters) {

    private fun buildNotification(channelName: String?): ForegroundInfo {
        val notification: Notification =
            NotificationCompat.Builder(context, "channel_tvschedule_play")
                .setContentTitle("Đang phát..")
                .setContentText("Kênh $channelName")
                .setColor(ContextCompat.getColor(applicationContext, R.color.redBg))
                .setStyle(NotificationCompat.BigTextStyle())
                .setSmallIcon(R.drawable.ic_notif)
                .setOngoing(true)
                .build()

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Setup notification channel. Support from SDK 26 (Android 8.0)
            // Creating a channel that already exists with the same values does nothing, so this
            // can run on every call.
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    "channel_tvschedule_play",
                    context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW
                )
            )
        }

        // The id 22 differs from the 7777 used by reminders, so this notification and a reminder
        // do not replace each other.
        return ForegroundInfo(22, notification)
    }

    override suspend fun doWork(): Result {
        Timber.d("AliveWorker: doWork()")

        val channelName = inputData.getString("title")
        try {
            val foregroundInfo = buildNotification(channelName)
            setForeground(foregroundInfo)
        } catch (e: Exception) {
            e.printStackTrace()
            return Result.failure()
        }
        running()

        return Result.success()
    }

    private suspend fun running() { // Sleep one second at a time for one day
        var count = 0
        // delay suspends cancellably, so cancelling the work ends this loop early instead of
        // running the full count.
        while (count < 86400) {
            count++
            delay(1000)
        }
    }
}
