/*
 * Posts and removes reminder notifications for programs. showNotification builds a high-priority
 * notification from an HTML message. On Android O and later it first registers the channel, then
 * posts the notification under the given id, which cancelNotification later uses to remove it.
 * When the program's channel has a stream, tapping opens the play screen through a navigation deep
 * link that carries that channel.
 */
package app.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Color
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.text.Html
import androidx.core.app.NotificationCompat
import androidx.navigation.NavDeepLinkBuilder
import logging.Logger
import com.bean.vn.schedule.R
import com.bean.vn.schedule.models.Channel
import com.bean.vn.schedule.models.Program
import com.bean.vn.schedule.view.activity.main.MainActivity

object NotificationHelper {

    fun showNotification(context: Context, id: Int, iconId: Int, title: String, message: String, channelId: String, channelName : String, program: Program) {
        val importance = NotificationManager.IMPORTANCE_HIGH
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val notificationBuilder = NotificationCompat.Builder(context, channelId).apply {
            setContentTitle(title)
            // The message is parsed as HTML for both the collapsed text and the expanded big-text
            // style.
            setContentText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY))
            setStyle(NotificationCompat.BigTextStyle().bigText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY)))
            priority = NotificationCompat.PRIORITY_HIGH
            setSound(defaultSoundUri)
            // Without a stream, no content intent is set.
            if (program.channel?.hasStream == true) {
                setContentIntent(
                    createPendingIntent(context, program.channel)
                )
            }
            setAutoCancel(true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) setSmallIcon(R.drawable.ic_notif) else setSmallIcon(R.mipmap.ic_launcher)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()

            // Create Notification Channel
            val notificationChannel = NotificationChannel(channelId, channelName, importance)
            // These settings take effect only when the channel id is new. Creating a channel with
            // an existing id keeps its earlier sound, lights, vibration and importance.
            notificationChannel.apply {
                enableLights(true)
                enableVibration(true)
                setSound(defaultSoundUri, audioAttributes)
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                lightColor = Color.RED
                // The first value is the delay before vibrating, so the pattern alternates
                // one-second pauses and one-second vibrations.
                vibrationPattern = longArrayOf(1000, 1000, 1000, 1000, 1000)
            }
            notificationManager.createNotificationChannel(notificationChannel)
            notificationBuilder.setChannelId(channelId)
        }
        // Posting with an id that is already showing replaces that notification.
        notificationManager.notify(id, notificationBuilder.build())
        Logger.instance.log("create()")
    }

    fun cancelNotification(context: Context, notificationId: Int) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(notificationId)
        Logger.instance.log("cancel(): $notificationId")
    }

    private fun createPendingIntent(context: Context, channel: Channel?): PendingIntent {
        Logger.instance.log("createPendingIntent() ${JsonUtil.getInstance().toJson(channel)}")
        val bundle = Bundle()
        // The channel is stored as a Parcelable under "channel", and the bundle becomes the play
        // destination's arguments.
        bundle.putParcelable("channel", channel)
        return NavDeepLinkBuilder(context)
            .setComponentName(MainActivity::class.java)
            .setGraph(R.navigation.channel)
            .setDestination(R.id.playFrag)
            .setArguments(bundle)
            .createPendingIntent()
    }
}
