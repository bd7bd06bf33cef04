/*
 * Drives MainActivity under Robolectric from the channel grid into a channel's program list, then
 * into the reminder dialog and the reminders tab. It checks which days the backend is asked for
 * and which rows are shown. It also checks when the play button appears, and how saving or
 * deleting a reminder changes the WorkManager work tagged with the program id and the reminders
 * stored through the repository. setUp installs a synchronous test WorkManager, sets a tall window
 * and builds the activity before every test, and tearDown only stops Koin. The helpers
 * openChannel, pickDay and openReminder each wait on navigation or adapter contents before
 * returning. dayKey gives the date string used both in backend requests and in each program's
 * _date.
 */
package com.bean.vn.schedule.view.fragment.program

import android.content.SharedPreferences
import android.os.Looper.getMainLooper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import adapter.ProgramAdapter
import app.main.MainViewModel
import app.repository.Repository
import app.util.AlarmScheduler
import app.util.DateUtil
import channel.ui.ChannelAdapter
import com.bean.vn.schedule.R
import com.bean.vn.schedule.TestBackend
import com.bean.vn.schedule.idleUntil
import com.bean.vn.schedule.row
import com.bean.vn.schedule.tap
import com.bean.vn.schedule.models.BaseResult
import com.bean.vn.schedule.models.Program
import com.bean.vn.schedule.view.activity.main.MainActivity
import com.bean.vn.schedule.view.dialog.remind.RemindDialog
import com.bean.vn.schedule.view.fragment.schedule.ScheduleFragment
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Calendar
import kotlin.math.abs

/** A channel's program list, the reminder dialog and the reminders tab, reached as a user does. */
@RunWith(RobolectricTestRunner::class)
class ProgramScreensTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity
    private val navHost get() = activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment
    private val nav get() = navHost.navController
    /**
     * Resolved from the global Koin context on each use, so it always belongs to the running
     * test's graph.
     */
    private val repository get() = GlobalContext.get().get<Repository>()
    /**
     * Returns the test WorkManager installed in setUp.
     */
    private val workManager get() = WorkManager.getInstance(app)

    @Before
    fun setUp() {
        TestBackend.server
        // The synchronous executor lets work states be checked right after a reminder is saved or
        // deleted.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        RuntimeEnvironment.setQualifiers("w400dp-h1200dp")
        // The activity is built and fully set up before each test, so every test starts on the
        // channel grid.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Adds offset days through DAY_OF_YEAR, which rolls over month and year ends, then formats the
     * result with DateUtil.formatDate. An offset of -1 gives yesterday's key and 1 gives
     * tomorrow's.
     */
    private fun dayKey(offset: Int) = DateUtil.formatDate(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, offset) }.time)

    /** Taps the channel in the channel grid and waits for its programs. */
    private fun openChannel(code: String): ProgramFragment {
        val grid = activity.findViewById<RecyclerView>(R.id.channel_frag_grid)
        // The grid fills asynchronously, so this waits for the code before looking up its
        // position.
        idleUntil { (grid.adapter as ChannelAdapter).listItems.any { it._code == code } }
        tap(row(grid, (grid.adapter as ChannelAdapter).listItems.indexOfFirst { it._code == code }).findViewById(R.id.channel_item_layout))
        idleUntil { nav.currentDestination?.id == R.id.programFrag }
        val screen = navHost.childFragmentManager.primaryNavigationFragment as ProgramFragment
        // The program list loads after navigation, so the screen is returned only once rows are
        // shown.
        idleUntil { screen.shown().isNotEmpty() }
        return screen
    }

    private val ProgramFragment.list get() = requireView().findViewById<RecyclerView>(R.id.program_frag_list)
    private fun ProgramFragment.shown(): List<Program> = (list.adapter as ProgramAdapter).listItems

    /** Taps [offset] days from today on the calendar, turning the month when needed. */
    private fun ProgramFragment.pickDay(offset: Int) {
        val calendar = requireView().findViewById<MaterialCalendarView>(R.id.program_calendar)
        val at = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, offset) }
        // Calendar months count from 0, so adding 1 gives the 1-based month passed to
        // CalendarDay.from, with January going from 0 to 1.
        val day = CalendarDay.from(at.get(Calendar.YEAR), at.get(Calendar.MONTH) + 1, at.get(Calendar.DAY_OF_MONTH))
        // Day cells are tagged with their CalendarDay. When no cell matches, the day lies in
        // another month, and the header's child 2 (forward) or child 0 (back) is clicked first.
        // For example, on the 31st with offset 1, the next month is shown before the tap.
        if (calendar.findViewWithTag<View>(day) == null) {
            (calendar.getChildAt(0) as LinearLayout).getChildAt(if (offset > 0) 2 else 0).performClick()
        }
        tap(calendar.findViewWithTag(day))
        // Waits until every row carries the picked day's key, not just until the list is
        // non-empty.
        idleUntil { shown().isNotEmpty() && shown().all { it._date == dayKey(offset) } }
    }

    private fun ProgramFragment.openReminder(title: String): RemindDialog {
        // Taps the row whose title matches; the title must be present in the list.
        tap(row(list, shown().indexOfFirst { it._title == title }))
        idleUntil { nav.currentDestination?.id == R.id.remindFrag }
        // The dialog is found among the nav host's child fragments, and single() fails if there is
        // not exactly one.
        return navHost.childFragmentManager.fragments.filterIsInstance<RemindDialog>().single()
    }

    /**
     * Reminder work is tagged with the program id as a string.
     */
    private fun work(id: Long) = workManager.getWorkInfosByTag(id.toString()).get()
    /**
     * The cast fails the test unless the repository returns a Success.
     */
    private fun stored() = (runBlocking { repository.getAllRemindFromDb() } as BaseResult.Success).data

    @Test
    fun todaysListIsTheBackendsDayForTheTappedChannel() {
        val screen = openChannel("vtv1")
        assertEquals("VTV1", screen.requireView().findViewById<TextView>(R.id.program_channel_name).text.toString())
        // Every row belongs to today.
        assertEquals(setOf(dayKey(0)), screen.shown().map { it._date }.toSet())
        assertEquals("00:00", screen.shown().first()._startTime)
        assertEquals("22:30", screen.shown().last()._startTime)
        assertTrue(TestBackend.server.requests().contains("/programs?code=vtv1&date=${dayKey(0)}"))
    }

    @Test
    fun anotherDayComesFromTheCalendarAndFromAFling() {
        val screen = openChannel("vtv1")
        screen.pickDay(-1)
        assertTrue(TestBackend.server.requests().contains("/programs?code=vtv1&date=${dayKey(-1)}"))

        // a fling to the left moves one day on
        val list = screen.list
        // Moves the touch from x 900 to x 250 at a fixed y within 50 ms, a quick leftward fling
        // over the list.
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900f, 400f, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 600f, 400f, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 300f, 400f, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 250f, 400f, 0))
        // After yesterday was picked, one day on is today again.
        idleUntil { screen.shown().isNotEmpty() && screen.shown().all { it._date == dayKey(0) } }
    }

    @Test
    fun aTapOnARowThatMovedDownOpensItsOwnProgram() {
        val screen = openChannel("vtv1")
        // toList takes a copy before setItems replaces the adapter's items.
        val before = screen.shown().toList()
        val second = row(screen.list, 1)
        (screen.list.adapter as ProgramAdapter).setItems(listOf(before[0].copy(_id = -1, _title = "Bản tin mới")) + before)
        shadowOf(getMainLooper()).idle()
        // the row moved to the third place without being bound again
        assertEquals(second, screen.list.findViewHolderForAdapterPosition(2)!!.itemView)
        tap(second)
        idleUntil { nav.currentDestination?.id == R.id.remindFrag }
        // The dialog received the program that the moved row shows, read from the back stack
        // entry's "program" argument.
        assertEquals(before[1]._startTime, nav.currentBackStackEntry!!.arguments!!.getParcelable<Program>("program")!!._startTime)
    }

    @Test
    fun theGroupedViewHeadsEachSubtitleAndTheListComesBackWhole() {
        val screen = openChannel("vtv1")
        // Copies are taken so the later comparison uses the subtitles as they were before
        // grouping.
        val flat = screen.shown().map { it.copy() }
        tap(screen.requireView().findViewById(R.id.program_frag_btn_group))

        val grouped = screen.shown()
        // Sorts by subtitle and maps a null subtitle to "". Each group becomes its subtitle
        // followed by its row titles, so subtitles A, A, B give [A, t1, t2, B, t3].
        val expected = flat.sortedBy { it._subTitle }.groupBy { it._subTitle ?: "" }
            .flatMap { (subTitle, rows) -> listOf(subTitle) + rows.map { it._title } }
        assertEquals(expected, grouped.map { it._title })
        // There is exactly one header for each distinct subtitle.
        assertEquals(flat.map { it._subTitle ?: "" }.toSet().size, grouped.count { it._isHeader })
        assertTrue(grouped.filter { !it._isHeader }.all { it._subTitle == "" })
        // The first row's view type is the title layout, which marks it as a header.
        assertEquals(R.layout.item_program_title, screen.list.adapter!!.getItemViewType(0))
        // a title row opens nothing
        tap(row(screen.list, 0))
        assertEquals(R.id.programFrag, nav.currentDestination?.id)

        tap(screen.requireView().findViewById(R.id.program_frag_btn_list))
        // Switching back restores the original order and subtitles.
        assertEquals(flat.map { it._title to it._subTitle }, screen.shown().map { it._title to it._subTitle })
    }

    @Test
    fun thePlayButtonIsShownOnlyForChannelsWithAStream() {
        // the list scrolls itself to the next program, which hides the button; scrolling up shows it if allowed
        fun fabAfterScrollingUp(screen: ProgramFragment): Int {
            screen.list.scrollBy(0, -10_000)
            // Idles 500 ms of looper time so the button's show animation or state change can
            // settle.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500))
            return screen.requireView().findViewById<View>(R.id.program_frag_play).visibility
        }
        fun back() {
            activity.onBackPressedDispatcher.onBackPressed()
            shadowOf(getMainLooper()).idle()
        }
        // vtv2 has no stream, so the button stays hidden.
        assertEquals(View.GONE, fabAfterScrollingUp(openChannel("vtv2")))
        back()
        // a limited channel stays hidden past the use count while the backend does not force it
        GlobalContext.get().get<SharedPreferences>().edit().putInt("rating_count", 21).commit()
        assertEquals(View.GONE, fabAfterScrollingUp(openChannel("kplus1")))
        back()
        // forced, it stays hidden outside the backend's hours
        val config = activity.getViewModel<MainViewModel>().config
        config.isForce = true
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        // Builds an allowed window that excludes the current hour. At 14 it becomes 16 to 23; at
        // 22 it becomes 1 to 19.
        if (hour <= 20) config.apply { startTime = hour + 2; endTime = 23 } else config.apply { startTime = 1; endTime = hour - 3 }
        assertEquals(View.GONE, fabAfterScrollingUp(openChannel("kplus1")))
        back()
        // htv7 has a stream and no limits, so the button shows.
        assertEquals(View.VISIBLE, fabAfterScrollingUp(openChannel("htv7")))
    }

    private fun ProgramFragment.saveReminderForTomorrows(title: String, leadEntry: Int, repeatEntry: Int): Program {
        pickDay(1)
        val program = shown().first { it._title == title }
        val dialog = openReminder(title)
        // Spinner positions stand for lead-time and repeat entries; idling lets their selection
        // listeners run before saving.
        dialog.requireView().findViewById<Spinner>(R.id.remind_frag_time_spinner).setSelection(leadEntry)
        dialog.requireView().findViewById<Spinner>(R.id.remind_frag_repeat_spinner).setSelection(repeatEntry)
        shadowOf(getMainLooper()).idle()
        tap(dialog.requireView().findViewById(R.id.remind_frag_save))
        // Waits for both the return to the program list and the reminder to be stored.
        idleUntil { nav.currentDestination?.id == R.id.programFrag && stored().isNotEmpty() }
        return program
    }

    @Test
    fun aSavedReminderEnqueuesItsWorkAndIsStored() {
        val screen = openChannel("vtv1")
        // Lead entry 2 is stored as a beforeTime of 10, as asserted below.
        val program = screen.saveReminderForTomorrows("Thời sự 19h", leadEntry = 2, repeatEntry = 0)

        val info = work(program._id).single()
        assertEquals(WorkInfo.State.ENQUEUED, info.state)
        // Adds 19 hours to the program day's midnight and subtracts now. At 15:00 today, that
        // gives 28 h, or 100,800,000 ms.
        val startsIn = DateUtil.parseDate(program._date)!!.time + 19 * 3600_000L - System.currentTimeMillis()
        // due ten minutes before the start
        assertTrue(abs(info.initialDelayMillis - (startsIn - 10 * 60_000L)) < 60_000L)
        val row = stored().single()
        assertEquals(program._id, row.id)
        assertEquals(10, row.beforeTime)
        assertEquals("Đã hẹn giờ cho chương trình", ShadowToast.getTextOfLatestToast())
        // opened again from the list, the dialog shows the lead time saved
        val dialog = screen.openReminder("Thời sự 19h")
        // Reopening the same program selects the saved lead entry again.
        assertEquals(2, dialog.requireView().findViewById<Spinner>(R.id.remind_frag_time_spinner).selectedItemPosition)
    }

    @Test
    fun theRepeatChosenIsKeptWithTheReminder() {
        val program = openChannel("vtv1").saveReminderForTomorrows("Thời sự 19h", leadEntry = 1, repeatEntry = 1)

        // Repeat entry 1 makes periodic work repeating every 24 hours.
        assertEquals(24 * 3600_000L, work(program._id).single().periodicityInfo!!.repeatIntervalMillis)
        assertEquals(1, stored().single().hasRepeat)
    }

    @Test
    fun aReminderForAProgramAlreadyStartedIsRefused() {
        val screen = openChannel("vtv1")
        // The first program starts at 00:00 today, so it has already begun.
        val program = screen.shown().first()
        val dialog = screen.openReminder(program._title)
        tap(dialog.requireView().findViewById(R.id.remind_frag_save))

        assertEquals("Vui lòng hẹn trước với giá trị nhỏ hơn!", ShadowToast.getTextOfLatestToast())
        // A refused save keeps the dialog open and enqueues and stores nothing.
        assertEquals(R.id.remindFrag, nav.currentDestination?.id)
        assertTrue(work(program._id).isEmpty())
        assertTrue(stored().isEmpty())
    }

    /** A reminder for tomorrow's "Thời sự 19h" on vtv1, set as the dialog sets one, then the reminders tab. */
    private fun remindersTabWithOne(): Pair<Program, ScheduleFragment> {
        // the day's rows need their channel stored first, which the app's first fill does meanwhile
        var day: BaseResult<List<Program>>? = null
        // Retries the backend call until it succeeds, keeping the last result in day.
        idleUntil { day = runBlocking { repository.getProgramFromApi("vtv1", dayKey(1)) }; day is BaseResult.Success }
        val program = (day as BaseResult.Success).data.first { it._title == "Thời sự 19h" }
        // Schedules the alarm directly and requires it to succeed before the reminder is stored.
        assertTrue(GlobalContext.get().get<AlarmScheduler>().createAlarm(program, 3, 0))
        runBlocking { repository.insertRemind(program) }
        tap(activity.findViewById(R.id.alarm))
        idleUntil { nav.currentDestination?.id == R.id.scheduleFrag }
        val screen = navHost.childFragmentManager.primaryNavigationFragment as ScheduleFragment
        // Waits until the reminders list shows exactly the one stored reminder.
        idleUntil { screen.requireView().findViewById<RecyclerView>(R.id.schedule_frag_list).adapter!!.itemCount == 1 }
        return program to screen
    }

    @Test
    fun theRemindersTabListsASavedReminderAndOpensItForEditing() {
        val (program, screen) = remindersTabWithOne()
        val item = row(screen.requireView().findViewById(R.id.schedule_frag_list), 0)
        assertEquals(program._title, item.findViewById<TextView>(R.id.remind_item_title).text.toString())

        tap(item.findViewById(R.id.remind_item_layout))
        idleUntil { nav.currentDestination?.id == R.id.remindFrag }
        val dialog = navHost.childFragmentManager.fragments.filterIsInstance<RemindDialog>().single()
        // the stored lead time (15 min) selects the fourth entry
        assertEquals(3, dialog.requireView().findViewById<Spinner>(R.id.remind_frag_time_spinner).selectedItemPosition)
    }

    @Test
    fun deletingAReminderAsksFirstThenCancelsItsWork() {
        val (program, screen) = remindersTabWithOne()
        val list = screen.requireView().findViewById<RecyclerView>(R.id.schedule_frag_list)

        tap(row(list, 0).findViewById(R.id.remind_item_btn_delete))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(getMainLooper()).idle()
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(WorkInfo.State.ENQUEUED, work(program._id).single().state)

        tap(row(list, 0).findViewById(R.id.remind_item_btn_delete))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { list.adapter!!.itemCount == 0 }
        assertEquals(WorkInfo.State.CANCELLED, work(program._id).single().state)
        assertTrue(stored().isEmpty())
    }
}
