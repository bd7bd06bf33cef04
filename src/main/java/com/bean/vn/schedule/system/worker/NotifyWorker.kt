/*
 * Shows a reminder notification from a WorkManager job, with the same steps RemindReceiver takes
 * for a broadcast. The "program" input string holds the program as JSON. When it is present and
 * non-empty, it is parsed and the notification with id 7777 is replaced. A one-time program's
 * stored reminder is then saved again with its lead time and alarm flag cleared. That database
 * write runs on a GlobalScope IO coroutine that doWork does not wait for, and the worker reports
 * success in every case, including when the input is missing.
 */
package com.bean.vn.schedule.system.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.repository.Repository
import app.util.JsonUtil
import app.util.NotificationHelper
import com.bean.vn.schedule.R
import com.bean.vn.schedule.models.Program
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import timber.log.Timber

class NotifyWorker(val context: Context, private val params: WorkerParameters) :
    Worker(context, params), KoinComponent {
    // Resolved from the root scope on first access
    private val repository: Repository by lazy(LazyThreadSafetyMode.NONE) {
        get()
    }

    override fun doWork(): Result {
        Timber.d("doWork()")

        if (!params.inputData.getString("program").isNullOrEmpty()) {
            Timber.d(params.inputData.getString("program"))
            val extra = params.inputData.getString("program")
            Timber.d("doWork() $extra")
            val program = JsonUtil.getInstance().fromJson(extra, Program::class.java)

            // Cancel the previous notification
            NotificationHelper.cancelNotification(context, 7777)

            // Show the reminder notification
            val textRepeat =
                if (program._hasRepeat != 0) {
                    val repeats = context.resources.getStringArray(R.array.repeat_option)
                    // As in the receiver, a non-zero _hasRepeat must be a valid index into
                    // repeat_option.
                    val mLoop = repeats[program._hasRepeat]
                    "<u>Vào lúc</u> <b>${program._startTime}</b> Lặp lại theo <b>$mLoop</b>"
                } else {
                    "<u>Vào lúc</u> <b>${program._startTime} ${program.textDate}</b>"
                }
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
                // A repeating program keeps its alarm fields, so only one-time reminders are
                // changed here.
                if (program._hasRepeat == 0) {
                    program._beforeTime = 0
                    program._hasAlarm = 0
                    repository.insertRemind(program)
                }
            }
        }
        return Result.success()
    }
}
