/*
 * Tests reminder scheduling from end to end under Robolectric. The AlarmScheduler from Koin
 * enqueues WorkManager work tagged with the program id, and the Repository stores the reminder.
 * The test WorkManager's driver then runs that work, or the BootReceiver rebuilds it. Each test
 * builds a program a set number of minutes ahead and calls createAlarm before insertRemind. It
 * then checks the WorkInfo, the posted notification or the stored WorkSpec. setUp starts the
 * backend and a synchronous test WorkManager before it fetches the scheduler and repository, and
 * tearDown stops Koin after each test.
 */
package app.util

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.repository.Repository
import com.bean.vn.schedule.TestBackend
import com.bean.vn.schedule.idleUntil
import com.bean.vn.schedule.models.BaseResult
import com.bean.vn.schedule.models.Program
import com.bean.vn.schedule.system.receiver.BootReceiver
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class RemindersTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var repository: Repository
    private lateinit var scheduler: AlarmScheduler
    private val workManager get() = WorkManager.getInstance(app)

    @Before
    fun setUp() {
        // Reading the lazy property starts the backend on its first use and does nothing after
        // that.
        TestBackend.server
        // The synchronous executor makes enqueued work and the test driver's runs finish on the
        // calling thread, so assertions can follow straight after them.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        repository = GlobalContext.get().get()
        scheduler = GlobalContext.get().get()
        // runBlocking holds setUp until both repository loads finish, so no test starts while they
        // are still running.
        runBlocking {
            repository.getGroupFromDb()
            repository.getChannelFromDb()
        }
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * The date and start time are formatted to the minute, so seconds are dropped. For example, at
     * 10:15:40 a call with 60 gives a start of 11:15, which is about 40 s sooner than exactly one
     * hour away. The id also becomes the work tag that work() looks up.
     */
    private fun programIn(minutes: Int, id: Long = 77): Program {
        val at = Calendar.getInstance().apply { add(Calendar.MINUTE, minutes) }.time
        return Program(_id = id, _title = "Thời sự 19h", _channelCode = "vtv1", _channelName = "VTV1",
            _date = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(at),
            _startTime = SimpleDateFormat("HH:mm", Locale.getDefault()).format(at))
    }

    /**
     * get() blocks on the ListenableFuture, and the tag is the program id written as a string.
     */
    private fun work(id: Long) = workManager.getWorkInfosByTag(id.toString()).get()

    @Test
    fun aOneTimeReminderNotifiesAndThenClearsItsAlarm() = runBlocking {
        val program = programIn(60)
        assertTrue(scheduler.createAlarm(program, 2, 0))
        repository.insertRemind(program)
        // The reminder stored after insertRemind carries a beforeTime of 10.
        assertEquals(10, repository.getAllRemindFromDb().let { (it as BaseResult.Success).data.single().beforeTime })
        val info = work(77).single()
        assertEquals(WorkInfo.State.ENQUEUED, info.state)

        // This marks the delay as met, so the synchronous executor runs the worker at once and the
        // notification is already posted on the next line.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(info.id)
        val posted = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals("Kênh VTV1", shadowOf(posted).contentTitle.toString())
        assertTrue(shadowOf(posted).contentText.toString().contains("Thời sự 19h"))
        // The stored reminder is cleared asynchronously after the notification, so the test polls
        // until the list is empty and fails after 15 s.
        idleUntil { (runBlocking { repository.getAllRemindFromDb() } as BaseResult.Success).data.isEmpty() }
    }

    @Test
    fun aReminderForAProgramAlreadyDueIsRefused() {
        // A program only three minutes away is refused when the second argument is 1, and nothing
        // is enqueued under its tag.
        assertFalse(scheduler.createAlarm(programIn(3, id = 78), 1, 0))
        assertTrue(work(78).isEmpty())
    }

    @Test
    fun afterABootStoredRemindersAreScheduledAgainWithTheirLeadTime() = runBlocking {
        val program = programIn(120, id = 79)
        assertTrue(scheduler.createAlarm(program, 2, 1))
        repository.insertRemind(program)
        // Cancelling and then pruning removes all WorkManager records while the stored reminder
        // row stays, which is the state the boot receiver has to rebuild from. The result.get()
        // calls block until each operation completes.
        workManager.cancelAllWork().result.get()
        workManager.pruneWork().result.get()

        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        idleUntil { work(79).any { it.state == WorkInfo.State.ENQUEUED } }
        // The stored WorkSpec is read from WorkManager's database so the initial delay and the
        // interval of the rebuilt work can be checked.
        val spec = WorkManagerImpl.getInstance(app).workDatabase.workSpecDao().getWorkSpec(work(79).single { it.state == WorkInfo.State.ENQUEUED }.id.toString())!!
        // Worked value: (120 − 10) × 60,000 = 6,600,000 ms. The allowed window reaches 120,000 ms
        // lower because of the seconds that programIn drops and the time that passes before the
        // rebuild.
        val expected = (120 - 10) * 60_000L
        assertTrue("initial delay ${spec.initialDelay}", spec.initialDelay in expected - 120_000..expected)
        // A reminder created with a last argument of 1 comes back as periodic work with an
        // interval of 86,400,000 ms, which is one day.
        assertEquals(24 * 3600_000L, spec.intervalDuration)
    }
}
