package com.bean.vn.schedule.system.receiver

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.mapper.ProgramEntityMapper
import app.repository.Repository
import app.util.AlarmScheduler
import app.util.JsonUtil
import com.bean.vn.schedule.models.BaseResult
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import of.a_2
import pe.c_2

class BootReceiver : BroadcastReceiver(), c_2 {
    // Resolved from the root scope on first access
    private val repository: Repository by lazy(LazyThreadSafetyMode.NONE) {
        a().e().i().e(Repository::class, null, null)
    }
    private val scheduler: AlarmScheduler by lazy(LazyThreadSafetyMode.NONE) {
        a().e().i().e(AlarmScheduler::class, null, null)
    }

    @SuppressLint("CheckResult")
    override fun onReceive(context: Context, intent: Intent) {
        a_2.a("onReceive() ${intent.action}")

        FirebaseAnalytics.getInstance(context).a("reboot", null)
        intent.action?.run {
            // Action comparison ignores case, so only a boot-completed broadcast reschedules; any
            // other action only logs and records the event.
            if (this.equals(Intent.ACTION_BOOT_COMPLETED, true)) {
                // Boot work runs off the main thread, since onReceive must return quickly and the
                // database read is blocking.
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        // Alarms do not survive a reboot, so every stored reminder is scheduled
                        // again from the database.
                        when (val result = repository.getAllRemindFromDb()) {
                            is BaseResult.Success -> {
                                for (item in result.data) {
                                    a_2.a("onReceive() ${JsonUtil.getInstance().toJson(item)}")
                                    // Each reminder keeps its own lead time and repeat setting
                                    // when its alarm is rebuilt.
                                    scheduler.createAlarm(ProgramEntityMapper().map(item), item.beforeTime, item.hasRepeat)
                                }
                            }
                            is BaseResult.Error -> {
                                a_2.a(result.message)
                            }
                            else -> {
                            }
                        }
                    } catch (e: Exception) {
                        // Any failure stops the loop, so reminders after a failing item are not
                        // rescheduled.
                        e.printStackTrace()
                        a_2.a(e.localizedMessage)
                    }
                }
            }
        }
    }
}
