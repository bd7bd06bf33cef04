/*
 * Starts MainActivity through Robolectric and checks its navigation and side effects. These cover
 * tab destinations, the "more" popup entries, billing, the rating prompt, FCM registration and
 * opening the player from an intent. Tests seed or read the app's own SharedPreferences file. They
 * check the billing, review and analytics test recorders, which setUp resets, and the backend's
 * recorded requests. start() builds a full activity and drains the main looper. The more() helper
 * reaches a popup entry by tapping the bottom bar's "more" item twice. tearDown restores the
 * process-wide night mode and stops Koin.
 */
package com.bean.vn.schedule.view.activity.main

import android.content.Context
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.android.billingclient.api.BillingClient
import com.bean.vn.schedule.R
import com.bean.vn.schedule.TestBackend
import com.bean.vn.schedule.idleUntil
import com.bean.vn.schedule.models.Channel
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import feedback.ChannelActionHandler
import modules.AppModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWindowManagerImpl

/** The main screen: start, bottom tabs, the "more" menu, billing, rating prompt, FCM and the player intent. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Runs when the test instance is built, so the backend is up before any activity sends a
     * request.
     */
    init {
        TestBackend.server
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is the same preferences file the app opens through AppModule.PREFS_NAME, so keys such
     * as rating_count and is_premium can be seeded and read here.
     */
    private val prefs = app.getSharedPreferences(AppModule.PREFS_NAME, Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
            Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // The billing, review and analytics recorders keep static state. Resetting them keeps
        // counts such as exactly one launched flow from picking up earlier tests.
        BillingClient.Testing.reset()
        ReviewManagerFactory.Testing.reset()
        FirebaseAnalytics.clearLoggedEvents()
    }

    @After
    fun tearDown() {
        // The default night mode is static for the whole process. Without this reset, the theme
        // test's MODE_NIGHT_YES would carry into later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        stopKoin()
    }

    /**
     * setup() takes the activity through create, start, resume and visible. The extra idle then
     * runs any posted navigation or loading tasks.
     */
    private fun start(intent: Intent? = null): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }

    private fun idle() = shadowOf(getMainLooper()).idle()

    /**
     * This is null when the controller has no destination yet.
     */
    private fun MainActivity.destination() =
        (supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController.currentDestination?.id

    private fun MainActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Collects text depth first, so the list follows the view tree's order.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the first ListView found depth first, or null if there is none.
     */
    private fun listIn(view: View): ListView? = when (view) {
        is ListView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { listIn(view.getChildAt(it)) }
        else -> null
    }

    /** Opens the "more" popup from the bottom bar and picks [item] in it. */
    private fun MainActivity.more(item: Int) {
        tap(R.id.more)
        tap(R.id.more) // "more" is not a tab: reselecting it opens the popup
        // The popup is the last view added to the window manager, and its menu list sits somewhere
        // inside it.
        val list = listIn(Shadow.extract<ShadowWindowManagerImpl>(windowManager).views.last())!!
        // first() throws if the popup has no entry with that id, which fails the test.
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).itemId == item }
        list.performItemClick(null, position, 0)
        idle()
    }

    @Test
    fun theAppStartsOnTheChannelTabWithTheStandInsChannels() {
        val activity = start()
        assertEquals(R.id.channelFrag, activity.destination())
        val grid = activity.findViewById<RecyclerView>(R.id.channel_frag_grid)
        // 9 channels under 5 group headers
        idleUntil { grid.adapter?.itemCount == 14 && grid.childCount > 0 }
        val shown = texts(grid)
        // Passing the collected texts as the message shows everything that was on screen if the
        // check fails.
        assertTrue(shown.toString(), "VTV" in shown && "VTV1" in shown && "VTV3" in shown)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.main_bottom_view).visibility)
    }

    @Test
    fun eachTabOpensItsGraphsStartDestinationAndBackReturnsToTheChannelTab() {
        val activity = start()
        activity.tap(R.id.live)
        assertEquals(R.id.liveFrag, activity.destination())
        activity.tap(R.id.alarm)
        assertEquals(R.id.scheduleFrag, activity.destination())
        activity.tap(R.id.channel)
        assertEquals(R.id.channelFrag, activity.destination())

        activity.tap(R.id.alarm)
        // Back from another tab returns to the channel tab instead of finishing the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.channelFrag, activity.destination())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun feedbackShowsTheFeedbackDialog() {
        val activity = start()
        activity.more(R.id.item_popup_feedback)
        val dialog = activity.supportFragmentManager.findFragmentByTag("feedback") as DialogFragment
        assertTrue(dialog is ChannelActionHandler)
        assertTrue(dialog.dialog!!.isShowing)
    }

    @Test
    fun rateOtherAppsAndShareSendTheirIntents() {
        val activity = start()
        // The shadow queues every started activity, and nextStartedActivity takes them in order.
        // That is why each popup entry is checked right after it is tapped.
        val started = shadowOf(activity)

        activity.more(R.id.item_popup_rating)
        started.nextStartedActivity.let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("market://details?id=com.bean.vn.schedule", it.dataString)
        }
        assertTrue("go_rating" in FirebaseAnalytics.loggedEvents())

        activity.more(R.id.item_popup_app)
        started.nextStartedActivity.let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertTrue(it.dataString!!.startsWith("https://play.google.com/store/apps/developer?id="))
        }

        activity.more(R.id.item_popup_share)
        started.nextStartedActivity.let {
            assertEquals(Intent.ACTION_SEND, it.action)
            assertEquals("text/plain", it.type)
            assertEquals("https://play.google.com/store/apps/details?id=com.bean.vn.schedule", it.getStringExtra(Intent.EXTRA_TEXT))
        }
    }

    @Test
    fun buyProWithTheBillingStandInLeavesTheAppUnpaidAndTheBannerShown() {
        val activity = start()
        // The billing test client only records the launched flow and never completes a purchase.
        activity.more(R.id.item_popup_pro)
        assertEquals(listOf("premium"), BillingClient.Testing.launchedFlows())
        assertTrue("buy_pro" in FirebaseAnalytics.loggedEvents())
        // The default of true means a missing key would also fail, so is_premium must have been
        // written as false.
        assertFalse(prefs.getBoolean("is_premium", true))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.main_adView).visibility)
    }

    @Test
    fun aPurchaseOrAPurchaseInTheHistoryMakesTheAppPaidAndHidesTheBanner() {
        val activity = start()
        // Delivering a purchase to the listener marks the app paid, hides the banner and
        // acknowledges exactly that purchase's token.
        val purchase = BillingClient.Testing.recordPurchase("premium")
        idle()
        assertTrue(prefs.getBoolean("is_premium", false))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.main_adView).visibility)
        assertEquals(listOf(purchase.purchaseToken), BillingClient.Testing.acknowledgedTokens())

        // the next start finds the purchase in the history
        prefs.edit().putBoolean("is_premium", false).commit()
        // The flag was reset above, so the only way a new activity can set it again is by finding
        // the purchase in the history.
        val next = start()
        assertTrue(prefs.getBoolean("is_premium", false))
        assertEquals(View.GONE, next.findViewById<View>(R.id.main_adView).visibility)
    }

    @Test
    fun themeSetsTheNightMode() {
        val activity = start()
        activity.more(R.id.item_popup_theme)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The dialog offers four theme choices, and position 1 maps to MODE_NIGHT_YES.
        assertEquals(4, dialog.listView.adapter.count)
        dialog.listView.performItemClick(null, 1, 1)
        idle()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun theRatingPromptComesAfterTenLaunchesAndYesAsksForAReview() {
        // The first start raises the count from 9 to 10 and shows nothing. The second start finds
        // 10, shows the prompt and leaves the count at 11.
        prefs.edit().putInt("rating_count", 9).commit()
        start()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(10, prefs.getInt("rating_count", 0))

        start()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.rating_message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertTrue("show_rating" in FirebaseAnalytics.loggedEvents())
        // Accepting sets rated and launches exactly one review flow through the review test
        // recorder.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertTrue(prefs.getBoolean("rated", false))
        assertEquals(1, ReviewManagerFactory.Testing.launchedReviewFlows())
        assertEquals(11, prefs.getInt("rating_count", 0))
    }

    @Test
    fun laterStopsThePromptOnceTheAppWasRated() {
        // A count of 20 with rated already set still shows the prompt, so "rated" alone does not
        // suppress it.
        prefs.edit().putInt("rating_count", 20).putBoolean("rated", true).commit()
        start()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        // Choosing "later" writes is_rate_again as false. After that, even a count of 30 brings no
        // prompt.
        assertFalse(prefs.getBoolean("is_rate_again", true))

        // Clears the record of the latest dialog, so a null on the next check can only mean no new
        // dialog was shown.
        ShadowDialog.reset()
        prefs.edit().putInt("rating_count", 30).commit()
        start()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun theFcmTokenReachesTheBackend() {
        start()
        // The token is read straight from the task's result and then looked for among the values
        // of each registration the backend received.
        val token = FirebaseMessaging.getInstance().token.result
        idleUntil { TestBackend.server.fcmRegistrations().any { token in it.values } }
    }

    @Test
    fun anIntentWithAChannelOpensThePlayer() {
        val channel = Channel(_name = "VTV3", _code = "vtv3", _desc = "api", _groupId = 1)
        // A Channel extra on the launch intent sends navigation straight to the player, passing
        // the same Channel as its argument. Equality of the parcelled copy is what the check
        // relies on.
        val activity = start(Intent(app, MainActivity::class.java).putExtra("channel", channel))
        assertEquals(R.id.playFrag, activity.destination())
        val host = activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        assertEquals(channel, host.navController.currentBackStackEntry!!.arguments!!.getParcelable<Channel>("channel"))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.main_bottom_view).visibility)
    }
}
