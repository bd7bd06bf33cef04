/*
 * Starts MainActivity and works the channel tab's screens through real views, the backend and the
 * Room database. These screens are the grid with its like and move-to-top buttons, the search list
 * with paging, the feedback dialog and the double-back exit. start() replaces the activity, so
 * nav, grid and app are getters that look things up again on every use. idle() moves the main
 * looper's clock forward, unlike idleUntil, which lets the click guards and time windows elapse.
 * channels holds the grid's expected row texts, headers included, in their shown order.
 */
package com.bean.vn.schedule.view.fragment.channel

import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Looper.getMainLooper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import channel.ui.ChannelAdapter
import com.bean.vn.schedule.R
import com.bean.vn.schedule.TestBackend
import com.bean.vn.schedule.idleUntil
import com.bean.vn.schedule.models.Channel
import com.bean.vn.schedule.models.Program
import com.bean.vn.schedule.repository.local.db.TVScheduleDb
import com.bean.vn.schedule.view.activity.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The channel tab's screens as MainActivity opens them: the grid, search and the feedback dialog. */
@RunWith(RobolectricTestRunner::class)
class ChannelScreensTest {
    init {
        TestBackend.server
    }

    @After
    fun tearDown() = stopKoin()

    private lateinit var activity: MainActivity
    /**
     * This is recomputed on each access because every call to start() builds a new activity.
     */
    private val nav get() = (activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController
    private val grid get() = activity.findViewById<RecyclerView>(R.id.channel_frag_grid)
    private val app get() = RuntimeEnvironment.getApplication()

    private val channels = listOf("VTV", "VTV1", "VTV2", "VTV3", "VTVcab", "Giải Trí TV", "Địa phương", "Hà Nội 1",
        "HTV7", "K+", "K+ 1", "Radio", "VOV1", "VOV Giao thông")

    /**
     * Advances the looper clock by ms milliseconds, 1000 by default, and runs every task that
     * falls due in that time.
     */
    private fun idle(ms: Long = 1000) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Keeps only non-blank texts whose views are shown, so hidden labels do not end up in row
     * strings.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() && view.isShown }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Scrolling and 20 ms of looper time let the row bind. The !! fails the test if the position
     * was not laid out.
     */
    private fun row(list: RecyclerView, i: Int): View {
        list.scrollToPosition(i)
        idle(20)
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Each entry is one row's visible texts joined by spaces, so a header row yields only its
     * title.
     */
    private fun rows(list: RecyclerView = grid) = (0 until list.adapter!!.itemCount).map { texts(row(list, it)).joinToString(" ") }

    /** The grid's items as the adapter holds them (for waiting; [rows] reads what is shown). */
    private fun names() = (grid.adapter as ChannelAdapter).listItems.map { it.name }

    /** Starts the app and waits for the grid; the clock moves past the 1 s click guards. */
    private fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { (grid.adapter?.itemCount ?: 0) >= channels.size }
        idle()
    }

    private fun back() = activity.onBackPressedDispatcher.onBackPressed()

    @Test
    fun theGridShowsTheChannelsUnderTheirGroupHeaders() {
        start()
        assertEquals(channels, rows())
        val headers = channels.indices.filter { grid.adapter!!.getItemViewType(it) == R.layout.item_header }
        // These are five header positions among the 14 items, so nine rows are channels.
        assertEquals(listOf(0, 4, 6, 9, 11), headers)
    }

    @Test
    fun likePutsAChannelInTheFavouritesGroupAndPersistsAndUnlikeTakesItOut() {
        start()
        row(grid, 1).findViewById<View>(R.id.channel_item_fav).performClick()
        idle(500)
        idleUntil { names().first() == "KÊNH YÊU THÍCH" }
        // Liking row 1 moves that channel under a new favourites header at the top, and its own
        // group loses it. The grid goes from 14 to 15 items.
        assertEquals(listOf("KÊNH YÊU THÍCH", "VTV1", "VTV", "VTV2", "VTV3"), rows().take(5))
        assertEquals("Đánh dấu kênh yêu thích lên đầu trang", ShadowToast.getTextOfLatestToast())
        // The like is stored in Room as hasLike = 1, which is what lets the second start below
        // show it again.
        assertEquals(1, runBlocking { GlobalContext.get().get<TVScheduleDb>().channelDao().getChannelById("vtv1")!!.hasLike })

        // A fresh activity reads the stored like, so the favourites group is still at the top.
        // Un-liking its row restores the original 14 items.
        start()
        assertEquals(listOf("KÊNH YÊU THÍCH", "VTV1", "VTV"), rows().take(3))
        row(grid, 1).findViewById<View>(R.id.channel_item_fav).performClick()
        idle(500)
        idleUntil { names() == channels }
        assertEquals("Đã hủy kênh yêu thích", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun moveToTopPutsTheGroupFirstAndReloadsTheLivePrograms() {
        start()
        val liveRequests = TestBackend.requestsTo("/programs/live")
        // Row 6 is a group header, and its button moves that whole group ahead of the others.
        row(grid, 6).findViewById<View>(R.id.btnOnTop).performClick()
        idleUntil { names().first() == "Địa phương" }
        assertEquals(listOf("Địa phương", "Hà Nội 1", "HTV7", "VTV", "VTV1", "VTV2", "VTV3", "VTVcab"), rows().take(8))
        // The choice is stored as 3 under top_group; 1 is only the fallback when the key is
        // missing.
        assertEquals(3, GlobalContext.get().get<SharedPreferences>().getInt("top_group", 1))
        // Exactly one extra live request is expected, because moving a group reloads the live
        // programs once.
        idleUntil { TestBackend.requestsTo("/programs/live") == liveRequests + 1 }
    }

    @Test
    fun aChannelOpensItsProgramListAndItsPlayButtonThePlayer() {
        // The test WorkManager is set up before start(), as this test goes on to the program list
        // and the player.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        start()
        row(grid, 1).findViewById<View>(R.id.channel_item_layout).performClick()
        idle(100)
        assertEquals(R.id.programFrag, nav.currentDestination?.id)
        assertEquals("vtv1", nav.currentBackStackEntry!!.arguments!!.getParcelable<Channel>("channel")!!._code)
        back()
        idle(100)
        assertEquals(R.id.channelFrag, nav.currentDestination?.id)
        row(grid, 5).findViewById<View>(R.id.channel_item_play).performClick()
        idle(100)
        assertEquals(R.id.playFrag, nav.currentDestination?.id)
        assertEquals("vtvcab1", nav.currentBackStackEntry!!.arguments!!.getParcelable<Channel>("channel")!!._code)
    }

    @Test
    fun aTapOnARowThatIsBeingRemovedIsIgnored() {
        start()
        val header = row(grid, 0)
        val channel = row(grid, 1)
        val adapter = grid.adapter as ChannelAdapter
        // Views are held for rows 0 and 1 before their items are dropped. Until the next layout
        // those views have no adapter position.
        adapter.setItems(adapter.listItems.drop(2))
        // until the next layout the removed rows have no position
        header.findViewById<View>(R.id.btnOnTop).performClick()
        channel.findViewById<View>(R.id.channel_item_fav).performClick()
        channel.findViewById<View>(R.id.channel_item_play).performClick()
        idle()
        assertEquals(R.id.channelFrag, nav.currentDestination?.id)
        // None of the three taps had any effect: the destination is unchanged and the channel's
        // hasLike is still 0.
        assertEquals(0, runBlocking { GlobalContext.get().get<TVScheduleDb>().channelDao().getChannelById("vtv1")!!.hasLike })
    }

    private fun openSearch(): RecyclerView {
        start()
        activity.findViewById<View>(R.id.channel_frag_fab).performClick()
        idle(100)
        assertEquals(R.id.searchFrag, nav.currentDestination?.id)
        return activity.findViewById(R.id.search_frag_list)
    }

    private fun type(vararg texts: String) {
        val search = activity.findViewById<SearchView>(R.id.search_frag_search)
        texts.forEach { search.setQuery(it, false) }
        idle(600)
    }

    private val searches get() = TestBackend.server.requests().filter { it.startsWith("/programs/search?") }

    @Test
    fun searchShowsTheMatchingProgramsAndPagesFurther() {
        val list = openSearch()
        val empty = activity.findViewById<View>(R.id.empty_layout_binding)
        type("không có chương trình này")
        // A query with no matches makes the list empty and shows the empty layout.
        idleUntil { searches.lastOrNull()?.contains("không có") == true && list.adapter!!.itemCount == 0 && empty.isShown }

        val before = searches.size
        type("thoi", "thời sự")
        // Waiting for 40 items means two pages of 20 have arrived.
        idleUntil { list.adapter!!.itemCount >= 40 }
        // the first page and, prefetched, the second; nothing for the text typed before
        assertEquals(listOf(1, 2).map { "/programs/search?key=thời sự&page=$it&limit=20" }, searches.drop(before))
        assertFalse(empty.isShown)
        (0 until 5).forEach { assertTrue(texts(row(list, it)).joinToString(" ").lowercase().contains("thời sự")) }

        // Position 39 is the last item of page 2, and scrolling to it makes the list ask for page
        // 3.
        list.scrollToPosition(39)
        idleUntil { list.adapter!!.itemCount >= 60 }
        assertTrue("/programs/search?key=thời sự&page=3&limit=20" in searches.drop(before + 2))
    }

    @Test
    fun aSearchResultOpensItsProgramListAndItsBellTheReminder() {
        val list = openSearch()
        type("thời sự")
        idleUntil { list.adapter!!.itemCount >= 20 }
        row(list, 0).performClick()
        idle(100)
        assertEquals(R.id.programFrag, nav.currentDestination?.id)
        val program = nav.currentBackStackEntry!!.arguments!!.getParcelable<Program>("program")!!
        assertTrue(program._title.lowercase().contains("thời sự"))
        back()
        idle(100)
        // The bell on a result row opens the reminder screen instead of the program list.
        row(list, 0).findViewById<View>(R.id.search_item_alarm).performClick()
        idle(100)
        assertEquals(R.id.remindFrag, nav.currentDestination?.id)
    }

    private fun openFeedback(): DialogFragment {
        start()
        activity.findViewById<View>(R.id.more).performClick()
        activity.findViewById<View>(R.id.more).performClick() // "more" is not a tab: reselecting it opens the popup
        idle(100)
        // Here the popup is found through the application shadow's latest PopupWindow, not through
        // the window manager's views.
        val popup = shadowOf(app).latestPopupWindow
        fun lists(v: View): List<ListView> = when (v) {
            is ListView -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { lists(v.getChildAt(it)) }
            else -> emptyList()
        }
        val menu = lists(popup.contentView).first()
        val position = (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as MenuItem).itemId == R.id.item_popup_feedback }
        // The click passes the real child view and item id, so any listener that reads them gets
        // real values.
        menu.performItemClick(menu.getChildAt(position), position, menu.adapter.getItemId(position))
        idle(100)
        return activity.supportFragmentManager.findFragmentByTag("feedback") as DialogFragment
    }

    @Test
    fun feedbackWithTextReachesTheBackend() {
        val dialog = openFeedback()
        dialog.requireView().findViewById<EditText>(R.id.feedback_input).setText("Thiếu kênh VTV5")
        dialog.requireView().findViewById<View>(R.id.feedback_send).performClick()
        idleUntil { TestBackend.server.feedbacks().any { it["feedback"] == "Thiếu kênh VTV5" } }
        // Each sent feedback has an "email" field that starts with "AppInfo: ", and the dialog is
        // dismissed after the thank-you toast.
        assertTrue(TestBackend.server.feedbacks().last()["email"]!!.startsWith("AppInfo: "))
        assertEquals(app.getString(R.string.thanks_fb), ShadowToast.getTextOfLatestToast())
        assertFalse(dialog.isAdded)
    }

    @Test
    fun feedbackWithEmptyTextOrOfflineIsWarnedAndNotSent() {
        val sent = TestBackend.server.feedbacks().size
        val dialog = openFeedback()
        val send = dialog.requireView().findViewById<View>(R.id.feedback_send)
        // Sending with empty text only shows a warning toast.
        send.performClick()
        assertEquals(app.getString(R.string.warn_feedback), ShadowToast.getTextOfLatestToast())
        dialog.requireView().findViewById<EditText>(R.id.feedback_input).setText("Góp ý khi mất mạng")
        // With no active network, the same tap gives the disconnect toast instead. The dialog
        // stays open and the backend's feedback count does not change.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        send.performClick()
        assertEquals(app.getString(R.string.disconnect), ShadowToast.getTextOfLatestToast())
        idle(500)
        assertTrue(dialog.isAdded)
        assertEquals(sent, TestBackend.server.feedbacks().size)
    }

    @Test
    fun backTwiceLeavesTheAppUnlessFiveSecondsPassBetween() {
        start()
        back()
        assertEquals("Nhấn back lần nữa để đóng App", ShadowToast.getTextOfLatestToast())
        // Five seconds of looper time end the window opened by the first back, so the next back
        // counts as a first one again.
        idle(5000)
        back()
        assertFalse(activity.isFinishing)
        back()
        assertTrue(activity.isFinishing)
    }
}
