/*
 * Drives MainActivity under Robolectric the way a user would, by tapping a tile in the channel
 * grid or by launching with a "channel" extra, and then checks the play screen. The checks cover
 * the link handed to ExoPlayer, player errors reported to TestBackend, the archive categories,
 * stored favourites, paging in the archive viewer, the hot-channel web player and the keep-alive
 * work. Each test builds its own controller and waits for navigation through screen. It reads
 * state through PlayFragment.getPlayer, adapter listItems and the backend's recorded requests and
 * stream errors. setUp must run before any activity is built, and tearDown destroys the activity
 * and stops Koin so the next test starts clean. Time moves by the shadow main looper, and runUntil
 * also lets wall-clock time pass for the player's own threads.
 */
package com.bean.vn.schedule.view.fragment.play

import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper.getMainLooper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.main.MainViewModel
import app.repository.Repository
import channel.ui.ChannelAdapter
import com.bean.vn.schedule.R
import com.bean.vn.schedule.TestBackend
import com.bean.vn.schedule.idleUntil
import com.bean.vn.schedule.row
import com.bean.vn.schedule.tap
import com.bean.vn.schedule.models.Archive
import com.bean.vn.schedule.models.BaseResult
import com.bean.vn.schedule.models.Category
import com.bean.vn.schedule.repository.local.db.TVScheduleDb
import com.bean.vn.schedule.view.activity.main.MainActivity
import com.bean.vn.schedule.view.fragment.archive.ArchiveFragment
import com.bean.vn.schedule.view.fragment.hot.HotChannelFragment
import com.bean.vn.schedule.view.fragment.program.ProgramFragment
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.firebase.analytics.FirebaseAnalytics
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
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The player, its archives and archive viewer, and the hot-channel web player, reached as a user does. */
@RunWith(RobolectricTestRunner::class)
class PlayerScreensTest {

    /**
     * Robolectric's application context, used to build the launch intent and to look up
     * WorkManager.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Built inside each test, by fromGrid, openedFor or directly, so tearDown checks that it was
     * initialized before tearing it down.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    /**
     * The activity's primary navigation fragment is taken to be the NavHostFragment, and the cast
     * fails the test otherwise. The getter is read again on each use, so it follows the live
     * activity.
     */
    private val navHost get() = activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment
    private val nav get() = navHost.navController
    /**
     * Expected links are formed by appending paths such as live/htv7.m3u8 directly to this value.
     */
    private val base get() = TestBackend.server.baseUrl()

    @Before
    fun setUp() {
        // Reading the property creates the shared backend before the activity asks it for
        // anything.
        TestBackend.server
        // SynchronousExecutor runs enqueued work on the calling thread, so work states can be read
        // right after the activity enqueues or cancels it.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // A tall portrait window, so the grids and lists lay out more rows before any scrolling.
        RuntimeEnvironment.setQualifiers("w400dp-h1200dp")
    }

    @After
    fun tearDown() {
        // releases the players, whose threads would otherwise go on into the next tests
        if (::controller.isInitialized) controller.pause().stop().destroy()
        // Clears the global Koin context so the next test's application can start Koin afresh.
        stopKoin()
    }


    /**
     * Waits until the nav controller reaches destination, then returns the nav host's primary
     * child fragment. Because T is reified, the cast is checked and fails at once on the wrong
     * screen type.
     */
    private inline fun <reified T> screen(destination: Int): T {
        idleUntil { nav.currentDestination?.id == destination }
        return navHost.childFragmentManager.primaryNavigationFragment as T
    }

    /** Starts the app and taps [button] of the channel's tile in the channel grid. */
    private fun fromGrid(code: String, button: Int = R.id.channel_item_play, started: Boolean = false) {
        // Pass started = true when the test has already built the controller, for example to
        // change the config before tapping.
        if (!started) controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val grid = activity.findViewById<RecyclerView>(R.id.channel_frag_grid)
        // The grid fills asynchronously, so this waits until the code is present. The indexOfFirst
        // below can then never return -1.
        idleUntil { (grid.adapter as ChannelAdapter).listItems.any { it._code == code } }
        tap(row(grid, (grid.adapter as ChannelAdapter).listItems.indexOfFirst { it._code == code }).findViewById(button))
    }

    /** Starts the app as it is opened for a channel (the activity's "channel" extra), with the stand-in's channel. */
    private fun openedFor(code: String): PlayFragment {
        val repository = GlobalContext.get().get<Repository>()
        // Calls getGroupFromDb and getChannelFromDb before getChannelById. The cast fails the test
        // unless the lookup gives a Success.
        val channel = runBlocking { repository.getGroupFromDb(); repository.getChannelFromDb(); (repository.getChannelById(code) as BaseResult.Success).data }
        controller = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("channel", channel)).setup()
        return screen(R.id.playFrag)
    }

    private fun PlayFragment.uri(): String? {
        // The player is built asynchronously after navigation. This waits for it, and the URI is
        // null when no media item is set.
        idleUntil { PlayFragment.getPlayer(this) != null }
        return PlayFragment.getPlayer(this)!!.currentMediaItem?.playbackProperties?.uri?.toString()
    }

    /** Runs the looper clock and real time together (the player's threads use both) until [done]. */
    private fun runUntil(done: () -> Boolean) {
        // Gives a 30-second wall-clock deadline. Each pass advances the looper by 200 ms and
        // sleeps 20 ms, so at most about 1500 passes run, covering up to roughly 300 s of looper
        // time.
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            assertTrue("condition not met in 30 s", System.currentTimeMillis() < end)
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }

    private val PlayFragment.categories get() = requireView().findViewById<RecyclerView>(R.id.play_frag_list)

    @Suppress("UNCHECKED_CAST")
    private fun PlayFragment.shown() = (categories.adapter as ui.BaseListAdapter<Category>).listItems

    /** Watches for three minutes, after which the player shows the channel's archive categories. */
    private fun PlayFragment.watchThreeMinutes(): List<Category> {
        // Advances the looper clock by the whole three minutes in one step, then waits for the
        // list to be filled.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(3))
        idleUntil { shown().isNotEmpty() }
        return shown()
    }

    @Test
    fun aDirectLinkChannelHandsExoPlayerThatLink() {
        fromGrid("htv7")
        assertEquals("${base}live/htv7.m3u8", screen<PlayFragment>(R.id.playFrag).uri())
    }

    @Test
    fun anApiChannelPlaysTheLinkTheBackendGives() {
        val screen = openedFor("vtv3")
        assertEquals("${base}live/vtv3.m3u8", screen.uri())
        // Shows that the link came from the backend's stream endpoint and not from the channel
        // itself.
        assertTrue(TestBackend.server.requests().contains("/stream/link?code=vtv3"))
    }

    @Test
    fun aPlayerErrorIsReportedToTheBackendAndShowsReplay() {
        fromGrid("vov1")
        val screen = screen<PlayFragment>(R.id.playFrag)
        val replay = screen.requireView().findViewById<View>(R.id.play_frag_button_replay_audio)
        assertEquals(View.GONE, replay.visibility)
        // the radio link is a playlist that the progressive player cannot read
        runUntil { TestBackend.server.streamErrors().any { it["code"] == "vov1" } }
        // Takes the newest report for vov1 and checks that it carries the failing link.
        assertEquals("${base}live/vov1.m3u8", TestBackend.server.streamErrors().last { it["code"] == "vov1" }["link"])
        idleUntil { replay.visibility == View.VISIBLE }

        // replay builds the player again on the same link, which fails and is reported again
        val reports = TestBackend.server.streamErrors().size
        tap(replay)
        assertEquals("${base}live/vov1.m3u8", screen.uri())
        runUntil { TestBackend.server.streamErrors().size > reports }
    }

    @Test
    fun theArchiveCategoriesAppearAfterThreeMinutes() {
        val screen = openedFor("vtv1")
        // Two minutes in, no categories are shown yet. watchThreeMinutes then adds three more
        // minutes, five in total.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(2))
        assertEquals(0, screen.categories.adapter!!.itemCount)

        assertEquals(listOf("Thời sự", "Phim tài liệu"), screen.watchThreeMinutes().map { it.title })
        val first = row(screen.categories, 0)
        assertEquals("Thời sự", first.findViewById<TextView>(R.id.category_item_title).text.toString())
        // The first category's nested list previews three archives.
        assertEquals(3, first.findViewById<RecyclerView>(R.id.category_item_list).adapter!!.itemCount)
    }

    @Test
    fun aLikedArchiveIsStoredAndListedUnderTheFavourites() {
        val screen = openedFor("vtv1")
        screen.watchThreeMinutes()
        val archives = row(screen.categories, 0).findViewById<RecyclerView>(R.id.category_item_list)
        // Likes the second archive, at position 1, of the first category.
        tap(row(archives, 1).findViewById(R.id.archive_item_fav))

        val dao = GlobalContext.get().get<TVScheduleDb>().programDao()
        idleUntil { runBlocking { dao.getProgramsByChannelAndDay("vtv1", 0) }.isNotEmpty() }
        // The single stored row for vtv1 on day 0 carries the liked video's id in its endTime
        // field.
        assertEquals("vtv1-ts-02", runBlocking { dao.getProgramsByChannelAndDay("vtv1", 0) }.single().endTime)
        // The favourites category is placed first among the shown categories.
        val favourites = screen.shown().first()
        assertEquals("Video đã đánh dấu", favourites.title)
        assertEquals(listOf("vtv1-ts-02"), favourites.archiveList.map { it.videoId })
    }

    @Test
    fun aTapOnAnArchiveThatIsBeingRemovedIsIgnored() {
        val screen = openedFor("vtv1")
        screen.watchThreeMinutes()
        val archives = row(screen.categories, 0).findViewById<RecyclerView>(R.id.category_item_list)
        val first = row(archives, 0)
        @Suppress("UNCHECKED_CAST") val adapter = archives.adapter as ui.BaseListAdapter<Archive>
        // The adapter drops its first archive while the row view held in first is still attached.
        adapter.setItems(adapter.listItems.drop(1))
        // until the next layout the removed row has no position
        first.findViewById<View>(R.id.archive_item_fav).performClick()
        first.findViewById<View>(R.id.archive_item_layout).performClick()
        shadowOf(getMainLooper()).idle()
        // Neither click opened the viewer or stored a favourite.
        assertEquals(R.id.playFrag, nav.currentDestination?.id)
        assertTrue(runBlocking { GlobalContext.get().get<TVScheduleDb>().programDao().getProgramsByChannelAndDay("vtv1", 0) }.isEmpty())
    }

    @Test
    fun theArchiveViewerPlaysTheTappedVideoAndPagesTheCategory() {
        val player = openedFor("vtv1")
        player.watchThreeMinutes()
        tap(row(row(player.categories, 0).findViewById(R.id.category_item_list), 0).findViewById(R.id.archive_item_layout))

        val viewer = screen<ArchiveFragment>(R.id.videoDialog)
        // The viewer's WebView loads the tapped video's m3u8 link from the backend.
        assertEquals("${base}vod/vtv1-ts-01.m3u8", shadowOf(viewer.requireView().findViewById<WebView>(R.id.video_webview)).lastLoadedUrl)
        val list = viewer.requireView().findViewById<RecyclerView>(R.id.archive_frag_list)
        // the category's five videos, past the three that the category preview shows, then the end of the pages
        idleUntil { TestBackend.server.requests().contains("/archives?code=vtv1&category=pl-vtv1-thoisu&page=2&limit=20") }
        // The ConcatAdapter's first adapter holds the videos, and snapshot() exposes the items
        // loaded so far.
        val videos = (list.adapter as ConcatAdapter).adapters.first() as app.archive.ArchiveAdapter
        idleUntil { videos.itemCount == 5 }
        assertEquals((1..5).map { "vtv1-ts-0$it" }, videos.snapshot().items.map { it.videoId })
    }

    @Test
    fun comingBackFromAnArchiveReleasesThePlayerBuiltBefore() {
        val screen = openedFor("vtv1")
        screen.uri()
        // Keeps the first player so it can be told apart from the one built on return. The
        // listener flags its release.
        val first = PlayFragment.getPlayer(screen)!!
        var released = false
        first.addAnalyticsListener(object : AnalyticsListener {
            override fun onPlayerReleased(eventTime: AnalyticsListener.EventTime) { released = true }
        })
        screen.watchThreeMinutes()
        tap(row(row(screen.categories, 0).findViewById(R.id.category_item_list), 0).findViewById(R.id.archive_item_layout))
        screen<ArchiveFragment>(R.id.videoDialog)
        activity.onBackPressedDispatcher.onBackPressed()
        // Back on the play screen, a new player instance must exist. The next wait then requires
        // the first one to have been released.
        idleUntil { nav.currentDestination?.id == R.id.playFrag && PlayFragment.getPlayer(screen).let { it != null && it !== first } }
        idleUntil { released }
    }

    @Test
    fun aHotChannelOpensItsPageInTheWebPlayer() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val viewModel = activity.getViewModel<MainViewModel>()
        // Waits for the backend config to load, since the hot-channel list comes from it.
        idleUntil { viewModel.config.hotChannel == listOf("vtv3", "kplus1") }
        // vtv3 streams only as a limited channel: once the app has been opened often enough and the backend forces it
        viewModel.config.isForce = true
        // commit writes synchronously, so the count is stored before the tile is tapped.
        GlobalContext.get().get<SharedPreferences>().edit().putInt("rating_count", 21).commit()
        fromGrid("vtv3", R.id.channel_item_layout, started = true)
        val programs = screen<ProgramFragment>(R.id.programFrag)
        idleUntil { programs.viewModel.programsInDate.value!!.isNotEmpty() }
        // Scrolls the program list to its top so the play button is shown again.
        programs.requireView().findViewById<RecyclerView>(R.id.program_frag_list).scrollBy(0, -10_000)
        tap(programs.requireView().findViewById(R.id.program_frag_play))

        val web = screen<HotChannelFragment>(R.id.hotChannelFrag).requireView().findViewById<WebView>(R.id.hot_webview)
        // Opening a limited channel logs the show_limit_channel analytics event.
        assertTrue("show_limit_channel" in FirebaseAnalytics.loggedEvents())
        // the channel's desc is the page; the stand-in's vtv3 has "api" there
        assertEquals("api", shadowOf(web).lastLoadedUrl)
        // JavaScript is enabled for the web player.
        assertTrue(web.settings.javaScriptEnabled)
    }

    @Test
    fun leavingThePlayerEnqueuesTheKeepAliveWorkAndComingBackCancelsIt() {
        fromGrid("htv7")
        screen<PlayFragment>(R.id.playFrag)
        val workManager = WorkManager.getInstance(app)
        // Reads the work tagged AliveWorker, with get() blocking until WorkManager answers.
        fun alive() = workManager.getWorkInfosByTag("AliveWorker").get()

        // Leaving the screen without destroying it enqueues the keep-alive work.
        controller.pause().stop()
        idleUntil { alive().isNotEmpty() }
        // With the synchronous executor the work may already be running, so either state passes.
        assertTrue(alive().single().state in listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING))

        controller.start().resume()
        // Returning to the foreground cancels the same single work item.
        idleUntil { alive().single().state == WorkInfo.State.CANCELLED }
    }
}
