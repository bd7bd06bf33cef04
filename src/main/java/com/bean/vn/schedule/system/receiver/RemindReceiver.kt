/*
 * Turns an alarm broadcast into a reminder notification. The intent's "program" extra holds a
 * program as JSON. It is parsed, any notification with the shared id 7777 is cancelled, and a new
 * one is shown under that id with the channel, title, subtitle and time text. For a program with
 * no repeat, the stored reminder is then written back on an IO coroutine with its lead time and
 * alarm flag set to zero. NotifyWorker follows the same steps for work input.
 */
package com.bean.vn.schedule.system.receiver

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.repository.Repository
import app.util.JsonUtil
import app.util.NotificationHelper
import com.bean.vn.schedule.R
import com.bean.vn.schedule.models.Program
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import timber.log.Timber

class RemindReceiver : BroadcastReceiver(), KoinComponent {
    // Resolved from the root scope on first access
    private val repository: Repository by lazy(LazyThreadSafetyMode.NONE) {
        get()
    }

    @SuppressLint("CheckResult")
    override fun onReceive(context: Context, intent: Intent) {
        Timber.d("onReceive()")
        // This event is logged on every broadcast, even when the extra is missing or empty and
        // nothing is shown.
        FirebaseAnalytics.getInstance(context).logEvent("program_repeat", null)
        if (intent.hasExtra("program")) {
            Timber.d(intent.getStringExtra("program"))
            val extra = intent.getStringExtra("program")
            Timber.d("onReceive() $extra")
            // A null or empty string returns here, before any parsing.
            if (TextUtils.isEmpty(extra)) {
                return
            }
            val program = JsonUtil.getInstance().fromJson(extra, Program::class.java)

            // Cancel the previous notification
            NotificationHelper.cancelNotification(context, 7777)

            // Show the reminder notification
            val textRepeat =
                if (program._hasRepeat != 0) {
                    val repeats = context.resources.getStringArray(R.array.repeat_option)
                    // _hasRepeat is used directly as an index into the repeat_option array, so a
                    // non-zero value must fall inside that array; index 0 is never read here,
                    // since zero takes the other branch.
                    val mLoop = repeats[program._hasRepeat]
                    "<u>Vào lúc</u> <b>${program._startTime}</b> Lặp lại theo <b>$mLoop</b>"
                } else {
                    "<u>Vào lúc</u> <b>${program._startTime} ${program.textDate}</b>"
                }
            // The id 7777 matches the cancel above, so each reminder replaces the previous one
            // instead of stacking.
            NotificationHelper.showNotification(
                context,
                7777,
                R.mipmap.ic_launcher,
                "Kênh ${program._channelName}",
                "<b>${program._title}</b><br>${program._subTitle}<br>$textRepeat",
                "10002",
                "tv_scheduler",
                program
            )

            // Clear the alarm of a one-time program once shown
            GlobalScope.launch(Dispatchers.IO) {
                if (program._hasRepeat == 0) {
                    program._beforeTime = 0
                    program._hasAlarm = 0
                    repository.insertRemind(program)
                }
            }
        }
    }
}
