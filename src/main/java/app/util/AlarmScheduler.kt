/*
 * Schedules and cancels program reminders through WorkManager. createAlarm turns a program's date
 * and start time into a trigger moment a chosen lead time earlier. It writes the alarm settings
 * onto the program and passes the program, serialized as JSON under the "program" input key, to a
 * one-time or periodic NotifyWorker request. Each request uses the program id as both its unique
 * work name and its tag. A new alarm for the same program therefore replaces the pending one, and
 * cancelAlarm removes it by that id.
 */
package app.util

import android.content.Context
import android.text.format.DateUtils
import android.widget.Toast
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import logging.Logger
import com.bean.vn.schedule.models.Program
import com.bean.vn.schedule.system.worker.NotifyWorker
import java.util.Calendar
import java.util.concurrent.TimeUnit

class AlarmScheduler(private val context: Context) {

    private fun scheduleOneTime(delayMillis: Long, program: Program) {
        val workRequest = OneTimeWorkRequestBuilder<NotifyWorker>()
                .setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
                .setInputData(
                    workDataOf(
                        "program" to JsonUtil.getInstance().toJson(program)
                    )
                )
                .setConstraints(constraints)
                .addTag(program._id.toString())
                .build()
        WorkManager.getInstance(context).enqueueUniqueWork(program._id.toString(), ExistingWorkPolicy.REPLACE, workRequest)
    }

    private fun schedulePeriodic(delayMillis: Long, program: Program, intervalMillis: Long) {
        val workRequest = PeriodicWorkRequestBuilder<NotifyWorker>(intervalMillis, TimeUnit.MILLISECONDS)
                .setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
                .setInputData(
                    workDataOf(
                        "program" to JsonUtil.getInstance().toJson(program)
                    )
                )
                .setConstraints(constraints)
                .addTag(program._id.toString())
                .build()
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(program._id.toString(), ExistingPeriodicWorkPolicy.REPLACE, workRequest)
    }

    /**
     * Every requirement is switched off, so the reminder runs whatever the network, battery,
     * charging, idle or storage state. It is set up during construction, before any scheduling
     * call reads it.
     */
    private val constraints: Constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
            .setRequiresBatteryNotLow(false)
            .setRequiresCharging(false)
            .setRequiresDeviceIdle(false)
            .setRequiresStorageNotLow(false)
            .build()

    /**
     * time counts 5-minute steps before the start. mode 0 fires once, 1 daily, 2 weekly and 3
     * every month-length. Returns false when the trigger is already past or parsing fails.
     */
    fun createAlarm(program: Program, time: Int, mode: Int): Boolean {
        Logger.instance.log("createAlarm  $time $mode ${JsonUtil.getInstance().toJson(program)}")
        return try {
            // Expects an "HH:mm" start time and a "dd-MM-yyyy" date. A malformed value throws
            // here, before the program is changed, and the catch returns false.
            val hours = program._startTime.split(":")
            val day = program._date.split("-")
            val calendar = Calendar.getInstance()
            calendar[Calendar.DAY_OF_MONTH] = day[0].toInt()
            calendar[Calendar.MONTH] = day[1].toInt() - 1
            calendar[Calendar.YEAR] = day[2].toInt()
            calendar[Calendar.HOUR_OF_DAY] = hours[0].toInt()
            calendar[Calendar.MINUTE] = hours[1].toInt()
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            // Example: a 20:00 start with time 2 gives 2 * 5 = 10 minutes, so the alarm falls at
            // 19:50, 600000 ms earlier.
            val alarmTime = calendar.timeInMillis - time * 60 * 1000 * 5

            if (alarmTime < System.currentTimeMillis()) {
                Toast.makeText(context, "Vui lòng hẹn trước với giá trị nhỏ hơn!", Toast.LENGTH_SHORT).show()
                return false
            }
            // These fields are set before scheduling so the JSON handed to the worker already
            // carries them.
            program._hasAlarm = 1
            program._hasRepeat = mode
            // The program keeps its lead time in minutes, as it is stored and shown.
            program._beforeTime = time * 5
            Logger.instance.log("createAlarm ${alarmTime - System.currentTimeMillis()} $mode")
            when (mode) {
                0 -> scheduleOneTime(alarmTime - System.currentTimeMillis(), program)
                1 -> schedulePeriodic(alarmTime - System.currentTimeMillis(), program, DateUtils.DAY_IN_MILLIS)
                2 -> schedulePeriodic(alarmTime - System.currentTimeMillis(), program, DateUtils.DAY_IN_MILLIS * 7)
                // The interval is the day count of the program's own month, for example 31 days
                // for a March date, fixed at scheduling time.
                3 -> schedulePeriodic(alarmTime - System.currentTimeMillis(), program, DateUtils.DAY_IN_MILLIS * calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
            }
            // Reached for any mode, including values outside 0 to 3, which change the program but
            // schedule nothing.
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun cancelAlarm(id: Long) {
        Logger.instance.log("cancelAlarm $id")
        // Cancelling by tag covers both one-time and periodic requests, since both are tagged with
        // the id.
        WorkManager.getInstance(context).cancelAllWorkByTag(id.toString())
    }
}
