/*
 * Starts MainActivity, waits for the channel grid, and then opens the live tab through its
 * bottom-bar view. It checks the ordering of live rows against likes and the top group. It also
 * checks the request and titles against the backend, refresh by button and by pull, the row taps,
 * and the reload after the minute ticks. openLive() waits for all nine live rows. liveRequests
 * counts /programs/live calls, so each check compares against a count taken earlier in the same
 * test.
 */
package com.bean.vn.schedule.view.fragment.live

import adapter.LiveAdapter
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.util.AesCipher
import com.bean.vn.schedule.R
import com.bean.vn.schedule.TestBackend
import com.bean.vn.schedule.idleUntil
import com.bean.vn.schedule.models.Channel
import com.bean.vn.schedule.models.Program
import com.bean.vn.schedule.view.activity.main.MainActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.time.Duration

/** The live tab as MainActivity's bottom navigation opens it. */
@RunWith(RobolectricTestRunner::class)
class LiveFragmentTest {
    init {
        TestBackend.server
    }

    @After
    fun tearDown() = stopKoin()

    private lateinit var activity: MainActivity
    private val nav get() = (activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController
    /**
     * The view is looked up on each use, so it follows the view that is rebuilt after the back
     * stack is popped.
     */
    private val list get() = activity.findViewById<RecyclerView>(R.id.live_frag_list)

    /**
     * Moves the looper clock forward by ms milliseconds, which is what lets the minute ticks and
     * the one-second click guards pass.
     */
    private fun idle(ms: Long = 1000) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun row(recycler: RecyclerView, i: Int): View {
        recycler.scrollToPosition(i)
        idle(20)
        return recycler.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    private fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.channel_frag_grid)
        idleUntil { (grid.adapter?.itemCount ?: 0) >= 14 }
        idle()
    }

    private fun tab(id: Int) {
        activity.findViewById<View>(id).performClick()
        idle(100)
    }

    private fun openLive(): RecyclerView {
        tab(R.id.live)
        assertEquals(R.id.liveFrag, nav.currentDestination?.id)
        // The live tab is ready once all nine rows are present.
        idleUntil { (list.adapter?.itemCount ?: 0) == 9 }
        return list
    }

    private val liveRequests get() = TestBackend.requestsTo("/programs/live")

    @Test
    fun theTabListsTheLiveProgramsLikedChannelsFirstThenTheTopGroupThenTheRest() {
        start()
        // like K+ 1 and move Địa phương to the top on the channel grid
        val grid = activity.findViewById<RecyclerView>(R.id.channel_frag_grid)
        // Row 10 is a channel. Liking it adds a favourites header and moves that channel to the
        // top, so the grid grows from 14 to 15 items.
        row(grid, 10).findViewById<View>(R.id.channel_item_fav).performClick()
        idle(500)
        idleUntil { (grid.adapter!!.itemCount) == 15 }
        // Row 8 is the header that sat at position 6 before the like. The favourites header and
        // the liked row above it shift it down by two.
        row(grid, 8).findViewById<View>(R.id.btnOnTop).performClick()
        val live = openLive()
        idleUntil { text(row(live, 0), R.id.live_item_channel) == "K+ 1" }

        val names = (0 until 9).map { text(row(live, it), R.id.live_item_channel) }
        // The liked channel comes first, then the top group's channels, then the rest in grid
        // order.
        assertEquals(listOf("K+ 1", "HTV7", "Hà Nội 1", "VTV1", "VTV2", "VTV3", "Giải Trí TV", "VOV1", "VOV Giao thông"), names)
        // Only the liked row shows the favourite mark.
        assertTrue(row(live, 0).findViewById<View>(R.id.live_item_fav).isShown)
        assertFalse(row(live, 1).findViewById<View>(R.id.live_item_fav).isShown)

        // the programs the stand-in has on air at the date and time the app asked, which are now
        val asked = TestBackend.server.requests().last { it.startsWith("/programs/live?") }
        // The date and time query values are joined into "dd-MM-yyyy HH:mm", and the result must
        // fall within the last two minutes.
        val at = LocalDateTime.parse(asked.substringAfter("date=").replace("&time=", " "), DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm"))
        assertTrue(ChronoUnit.MINUTES.between(at, LocalDateTime.now()) in 0..2)
        // drop(1) removes the path's leading slash before it is joined to baseUrl().
        val answer = JSONObject(URL(TestBackend.server.baseUrl() + asked.drop(1)).readText())
        // The "data" field arrives encrypted and becomes a JSON array only after AesCipher
        // decrypts it.
        val onAir = JSONArray(AesCipher.decryptString(answer.getString("data")))
        // This maps each channelName to its title. If a name appeared twice, associate would keep
        // the last one.
        val titles = (0 until onAir.length()).associate { onAir.getJSONObject(it).run { getString("channelName") to getString("title") } }
        // !! fails the test if a shown channel has no program in the backend's answer.
        names.forEachIndexed { i, name -> assertTrue(text(row(live, i), R.id.live_item_title).startsWith(titles[name]!!)) }
    }

    @Test
    fun theRefreshButtonAndAPullAskTheBackendAgain() {
        start()
        openLive()
        val before = liveRequests
        val button = activity.findViewById<View>(R.id.live_frag_fab)
        button.performClick()
        // Both taps fall within one second, so only one request follows.
        button.performClick() // within a second: dropped
        idleUntil { liveRequests == before + 1 }

        // a pull: the layout shows its spinner and calls its listener (the gesture is the library's)
        val layout = list.parent.parent as SwipeRefreshLayout
        layout.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idleUntil { liveRequests == before + 2 }
        // The spinner has to clear once the reload is done.
        idleUntil { !layout.isRefreshing }
    }

    @Test
    fun aChannelTapOpensThePlayerAndAProgramTapItsProgramList() {
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(),
            Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        start()
        val live = openLive()
        val i = (0 until 9).first { text(row(live, it), R.id.live_item_channel) == "Giải Trí TV" }
        assertTrue(row(live, i).findViewById<View>(R.id.live_item_play).isShown)
        row(live, i).findViewById<View>(R.id.live_item_play).performClick()
        idle(100)
        assertEquals(R.id.playFrag, nav.currentDestination?.id)
        assertEquals("vtvcab1", nav.currentBackStackEntry!!.arguments!!.getParcelable<Channel>("channel")!!._code)

        nav.popBackStack()
        // After the back stack is popped the view is rebuilt, so the test waits for nine rows
        // again before tapping row i.
        idleUntil { (list?.adapter?.itemCount ?: 0) == 9 }
        row(list, i).findViewById<View>(R.id.live_item_layout).performClick()
        idle(100)
        assertEquals(R.id.programFrag, nav.currentDestination?.id)
        assertEquals("vtvcab1", nav.currentBackStackEntry!!.arguments!!.getParcelable<Program>("program")!!._channelCode)
    }

    @Test
    fun aTapOnARowThatIsBeingRemovedIsIgnored() {
        start()
        val live = openLive()
        val first = row(live, 0)
        val adapter = live.adapter as LiveAdapter
        // Dropping the first item leaves the held view for row 0 without a position until the next
        // layout, so both taps must leave the live tab where it is.
        adapter.setItems(adapter.listItems.drop(1))
        // until the next layout the removed row has no position
        first.findViewById<View>(R.id.live_item_play).performClick()
        first.findViewById<View>(R.id.live_item_layout).performClick()
        idle(100)
        assertEquals(R.id.liveFrag, nav.currentDestination?.id)
    }

    @Test
    fun backOnTheTabAfterFiveMinuteTicksReloads() {
        start()
        openLive()
        val before = liveRequests
        tab(R.id.channel)
        // Four minutes of looper time gives four ticks, and coming back to the tab after that asks
        // for nothing.
        idle(4 * 60_000)
        tab(R.id.live)
        idle(500)
        assertEquals(before, liveRequests)
        tab(R.id.channel)
        // One more minute makes five ticks in all, which is 300,000 ms, and coming back then sends
        // exactly one live request.
        idle(60_000)
        tab(R.id.live)
        idleUntil { liveRequests == before + 1 }
    }
}
