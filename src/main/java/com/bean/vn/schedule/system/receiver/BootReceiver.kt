/*
 * Rebuilds stored reminder alarms after the device finishes booting. Every broadcast logs a
 * "reboot" analytics event, but only a boot-completed action goes further. For that action, an IO
 * coroutine reads every reminder from the repository, maps each row to a program and asks the
 * alarm scheduler to create its alarm. A failed read is only logged. One try block wraps the whole
 * loop, so an exception on one reminder stops the loop and the reminders after it are not
 * rescheduled.
 */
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
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import timber.log.Timber

class BootReceiver : BroadcastReceiver(), KoinComponent {
    // Resolved from the root scope on first access
    private val repository: Repository by lazy(LazyThreadSafetyMode.NONE) {
        get()
    }
    /**
     * The scheduler is fetched lazily without locking, and its first access happens inside the IO
     * coroutine rather than on the main thread.
     */
    private val scheduler: AlarmScheduler by lazy(LazyThreadSafetyMode.NONE) {
        get()
    }

    @SuppressLint("CheckResult")
    override fun onReceive(context: Context, intent: Intent) {
        Timber.d("onReceive() ${intent.action}")

        FirebaseAnalytics.getInstance(context).logEvent("reboot", null)
        intent.action?.run {
            // The comparison ignores case, and a null action skips all work through the safe call
            // above.
            if (this.equals(Intent.ACTION_BOOT_COMPLETED, true)) {
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        when (val result = repository.getAllRemindFromDb()) {
                            is BaseResult.Success -> {
                                for (item in result.data) {
                                    Timber.d("onReceive() ${JsonUtil.getInstance().toJson(item)}")
                                    // Each reminder keeps its own lead time and repeat setting
                                    // when its alarm is rebuilt; the row stores minutes, the
                                    // scheduler takes steps of five.
                                    scheduler.createAlarm(ProgramEntityMapper().map(item), item.beforeTime / 5, item.hasRepeat)
                                }
                            }
                            is BaseResult.Error -> {
                                Timber.d(result.message)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Timber.d(e.localizedMessage)
                    }
                }
            }
        }
    }
}
