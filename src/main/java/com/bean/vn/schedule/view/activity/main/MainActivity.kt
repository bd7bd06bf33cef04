/*
 * Hosts the app's bottom-navigation screens and ties in Play billing, ads, in-app updates, rating
 * prompts, push-token upload and a gesture-driven bottom bar. Navigation is built by
 * setupBottomNavigation, on a fresh start from onCreate and after recreation from
 * onRestoreInstanceState with the saved graph id. initData connects the BillingClient; its setup
 * callback queries purchase history and the "premium" product. Premium state lives in the shared
 * "is_premium" preference, written by the history and purchase callbacks and read by toggleAds and
 * maybeShowAds. Touch events pass through a gesture detector before normal dispatch so vertical
 * scrolls can slide the bottom bar, and onDestroy releases listeners, bindings and the billing
 * connection.
 */
package com.bean.vn.schedule.view.activity.main

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.GestureDetector
import android.view.Gravity
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import androidx.navigation.Navigation
import base.BaseActivity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.bean.vn.schedule.R
import com.bean.vn.schedule.models.Channel
import com.bean.vn.schedule.utils.extensions.setupWithNavGraphs
import com.google.android.gms.tasks.Task
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task as PlayTask
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.startapp.sdk.adsbase.StartAppAd
import feedback.ChannelActionHandler
import extensions.slideDown
import extensions.slideUp
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.databinding.AbstractActivityMainBinding
import app.util.DeviceUtil
import app.util.DialogHelper
import app.util.DisplayUtil
import app.util.JsonUtil
import app.main.MainViewModel
import kotlin.math.abs

class MainActivity : BaseActivity(), PopupMenu.OnMenuItemClickListener, PurchasesUpdatedListener, GestureDetector.OnGestureListener {
    /**
     * Holds the current NavController emitted by setupWithNavGraphs; navigateUp and
     * onSaveInstanceState read its value, which stays null until navigation has been set up.
     */
    private var navControllerLiveData: LiveData<NavController>? = null
    private var binding: AbstractActivityMainBinding? = null
    private lateinit var appUpdateManager: AppUpdateManager
    private lateinit var mDetector: GestureDetectorCompat
    private var billingClient: BillingClient? = null
    /**
     * First product returned by the "premium" query; launchPurchaseFlow does nothing while this is
     * still null.
     */
    private var skuDetails: SkuDetails? = null

    private val viewModel: MainViewModel by viewModel()

    /**
     * Kept as a field so that the same instance registered in onCreate can be unregistered in
     * onDestroy.
     */
    private val updateListener = InstallStateUpdatedListener { state -> onInstallStateChanged(this, state) }

    /**
     * Acts only on an OK setup result; a disconnect is just logged and no reconnect is attempted.
     */
    private val billingListener = object : BillingClientStateListener {
        override fun onBillingServiceDisconnected() {
            Logger.d("initData():onBillingSetupFinished():Fail")
        }

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                Logger.d("initData():onBillingSetupFinished():Ok")

                // The history result decides the premium flag, and the product query runs in
                // parallel, so either callback may arrive first.
                billingClient?.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP) { result, list ->
                    onHistoryResult(this@MainActivity, result, list)
                }

                queryInAppProducts()
            }
        }
    }

    /**
     * Any non-empty history list marks the user premium; a failed query or an empty list writes
     * false, so the flag follows the latest history query.
     */
    private fun onHistoryResult(activity: MainActivity, billingResult: BillingResult, list: MutableList<PurchaseHistoryRecord>?) {
        Logger.d("getHistory():${billingResult.responseCode} ${JsonUtil.instance.toJson(list)}")
        val pres = activity.prefs()

        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null && list.isNotEmpty()) {
            pres.edit().putBoolean("is_premium", true).apply()
            activity.hideStartAppBanner()

            for (purchase in list) {
                Logger.d("initData():onPurchaseHistoryResponse(): ${JsonUtil.instance.toJson(purchase)}")
            }
        } else {
            pres.edit().putBoolean("is_premium", false).apply()
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_main

    override fun initData() {
        // The channel extra is only logged here; setupBottomNavigation is what navigates to it.
        val channel = intent?.getParcelableExtra<Channel>(EXTRA_CHANNEL)
        Logger.d("initData() $channel")
        // The base class owns the generic binding; it is cast here so the layout's viewModel
        // variable can be set.
        binding = super.viewBinding as AbstractActivityMainBinding
        binding?.viewModel = viewModel

        // setListener(this) routes every purchase result to onPurchasesUpdated, and pending
        // purchases must be enabled before build().
        billingClient =
                BillingClient.newBuilder(this)
                        .enablePendingPurchases()
                        .setListener(this)
                        .build()

        billingClient?.startConnection(billingListener)

        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            onFcmTokenTask(this, task)
        }

    }

    override fun observe() {
        // Both observers are tied to this activity's lifecycle; message values go through
        // showToast, ad counts through maybeShowAds.
        viewModel.message.observe(this) { message -> showToast(this, message) }
        viewModel.adsCounter.observe(this) { count -> maybeShowAds(this, count) }
    }

    /**
     * Every call counts toward the rating prompt, since checkRatingPrompt increments its counter
     * each time.
     */
    override fun showDataOnViews() {
        Logger.d("showDataOnViews()")
        toggleAds()
        checkRatingPrompt()

        Logger.d("showDataOnView()")
    }

    /**
     * Premium is set only if at least one purchase is PURCHASED, and only those are acknowledged;
     * for example, [PURCHASED, PENDING] sets the flag and sends one acknowledgement while both are
     * logged.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            val completed = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            if (completed.isNotEmpty()) {
                prefs().edit().putBoolean("is_premium", true).apply()
                hideStartAppBanner()
            }
            for (purchase in purchases) {
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    acknowledgePurchase(purchase.purchaseToken)
                }
                Logger.d("onPurchasesUpdated ${JsonUtil.instance.toJson(purchase)}")
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            Logger.d("onPurchasesUpdated():User canceled")
        } else {
            // Handle any other error codes.
            Logger.d("onPurchasesUpdated():Other status ${billingResult.responseCode}")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity is its own gesture listener, so the detector calls the onDown/onScroll/...
        // overrides below.
        mDetector = GestureDetectorCompat(this, this)

        // Handling multiple graphs
        if (savedInstanceState == null) {
            // When state is restored, onRestoreInstanceState rebuilds navigation with the saved
            // graph instead, so it is not built twice.
            setupBottomNavigation(null)
        }

        // Check for in-app update
        appUpdateManager = AppUpdateManagerFactory.create(this)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        // Only success is handled; a failed update-info task is silently ignored.
        appUpdateInfoTask.addOnSuccessListener { result -> onAppUpdateInfo(this, result) }


        appUpdateManager.registerListener(updateListener)
        // Runs on every creation, including recreation, and without checking the premium flag.
        showInterstitialAd()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        Logger.d("dispatchTouchEvent()")
        // The detector sees every event but its return value is ignored, so gestures never consume
        // touches and children still get them.
        mDetector.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onSupportNavigateUp(): Boolean {
        Logger.d("onSupportNavigateUp()")
        // Returns false when no controller has been emitted yet.
        return navControllerLiveData?.value?.navigateUp() ?: false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any result code for the update request clears the updating state, whether the user
        // accepted or not.
        if (requestCode == REQUEST_ALLOW_UPDATE) {
            Logger.d("onActivityResult() $resultCode")
            viewModel.isUpdating.value = false
        }
    }

    override fun onDestroy() {
        Logger.d("onDestroy()")
        // appUpdateManager is lateinit and set in onCreate, so it is initialised by the time this
        // runs.
        appUpdateManager.unregisterListener(updateListener)
        binding?.viewModel = null
        viewBinding = null

        billingClient?.endConnection()
        billingClient = null

        // Removing observers before nulling the field stops destination callbacks from touching
        // the binding after destruction.
        navControllerLiveData?.removeObservers(this)
        navControllerLiveData = null

        viewModel.message.removeObservers(this)
        binding = null

        super.onDestroy()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        Logger.d("onRestoreInstanceState ${savedInstanceState["previous_graph"]}")
        // getInt yields 0 when the key is missing, and onSaveInstanceState also writes 0 when no
        // controller existed.
        setupBottomNavigation(savedInstanceState.getInt("previous_graph"))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the id of the graph currently shown so the same tab can be reselected after
        // recreation.
        val current = navControllerLiveData?.value?.graph?.id ?: 0
        outState.putInt("previous_graph", current)
        val now = navControllerLiveData?.value?.graph?.id
        Logger.d("onSaveInstanceState; $now")
    }

    /**
     * Only logs; returning false leaves the event unconsumed.
     */
    override fun onDown(e: MotionEvent): Boolean {
        Logger.d("onDown()")
        return false
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        Logger.d("onFling()")
        return false
    }

    override fun onLongPress(e: MotionEvent) {
        Logger.d("onLongPress()")
    }

    /**
     * distanceY is the scroll distance since the previous callback, so the 60-pixel threshold
     * reacts to fast drags: a step of 70 slides the bar, a step of 20 does nothing. A null start
     * event is ignored.
     */
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        if(e1 != null) {
            val e1y = e1.y
            val e2y = e2.y

            Logger.d("onScroll() $distanceY $e1y $e2y")

            // Slide the bottom navigation on large vertical scrolls
            if (abs(distanceY) > 60) {

                // Looks the controller up from the host view rather than from
                // navControllerLiveData, and only the channel, live and remind screens react.
                val current = Navigation.findNavController(this, R.id.main_nav_host).currentDestination?.id
                if(current == R.id.channelFrag || current == R.id.liveFrag || current == R.id.remindFrag) {
                    // e1y < e2y means the finger now sits below where it started, i.e. a downward
                    // drag; that slides the bar down by 56dp converted to pixels and resets the
                    // live icon, and any other direction slides it up.
                    if(e1y < e2y) {
                        binding?.bottomView?.slideDown(DisplayUtil.dpToPx(56f, this))
                        binding?.bottomView?.menu?.findItem(R.id.live)
                            ?.setIcon(R.drawable.broadcasting_selector)
                    } else {
                        binding?.bottomView?.slideUp()
                    }
                }
            }
        }
        return false
    }

    override fun onShowPress(e: MotionEvent) {
        Logger.d("onShowPress()")
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        Logger.d("onSingleTapUp()")
        return false
    }

    /**
     * Always returns false, whichever item was chosen.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when(item?.itemId) {
            R.id.item_popup_feedback -> {
                // The feedback handler is added by tag without a container view.
                supportFragmentManager.beginTransaction().add(ChannelActionHandler(), "feedback").commit()
            }
            R.id.item_popup_rating -> {
                openPlayStore()
            }
            R.id.item_popup_app -> {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")
                startActivity(intent)

            }
            R.id.item_popup_share -> {
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                // Shares a plain-text store link built from this app's package name.
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=$packageName")
                intent.type = "text/plain"
                startActivity(intent)
            }

            R.id.item_popup_pro -> {
                FirebaseAnalytics.getInstance(this).logEvent("buy_pro", null)
                // Logs the event even when the purchase flow then returns early because no product
                // details have arrived.
                launchPurchaseFlow()
            }

            R.id.item_popup_theme -> {
                // Clearing the message first means observers receive null, which showToast skips.
                viewModel.message.value = null

                // The four labels are in the same order as the indices handled by onThemeSelected:
                // 0 light, 1 dark, 2 battery saver, anything else system.
                val options = arrayOf("Chế độ sáng", "Chế độ tối", "Tiết kiệm pin", "Thiết lập hệ thống")

                MaterialAlertDialogBuilder(this)
                    .setTitle("Chọn theme")
                    .setItems(options) { _, id -> onThemeSelected(id) }
                    .create().show()
            }
        }
        return false
    }

    /**
     * Changing the default night mode applies app-wide; an index outside 0..2 falls back to
     * following the system.
     */
    private fun onThemeSelected(id: Int) {
        when (id) {
            0 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            1 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            2 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY)
            else -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }

    private fun queryInAppProducts() {
        val queryPurchase = SkuDetailsParams.newBuilder()
        // Only the single in-app product "premium" is requested.
        queryPurchase.setSkusList(listOf("premium")).setType(BillingClient.SkuType.INAPP)
        val skuDetailsParams = queryPurchase.build()
        billingClient?.querySkuDetailsAsync(skuDetailsParams) { billingResult, skuDetailsList ->
            onSkuDetailsResult(this, billingResult, skuDetailsList)
        }
    }

    private fun onSkuDetailsResult(activity: MainActivity, billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
        Logger.d("queryInappDetail():${billingResult.responseCode}:${skuDetailsList?.size}")
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null && skuDetailsList.isNotEmpty()) {
            // Keeps the first entry; with one requested SKU that is the premium product used by
            // launchPurchaseFlow.
            activity.skuDetails = skuDetailsList[0]

            for (skuDetails in skuDetailsList) {
                Logger.d("queryInappDetail(): ${JsonUtil.instance.toJson(skuDetails)}")
            }
        }
    }

    private fun showToast(activity: MainActivity, message: String?) {
        // Null and empty messages are dropped, so resetting the LiveData to null never shows a
        // blank toast.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun maybeShowAds(activity: MainActivity, count: Int) {
        // Fires on every 30th count: 30 and 60 show an ad for non-premium users, 0 and 29 do not.
        if(count > 0 && count % 30 == 0) {
            val isPremium = activity.prefs().getBoolean("is_premium", false)
            if(!isPremium) {
                Logger.d("showAds")
                activity.showInterstitialAd()
            }
        }
    }

    /**
     * savedGraphId is null on a fresh start and the restored graph id after recreation.
     */
    private fun setupBottomNavigation(savedGraphId: Int?) {
        Logger.d("setupBottomNavigationBar()")

        val navGraphIds =
                listOf(R.navigation.channel, R.navigation.live, R.navigation.alarm)

        // Setup the bottom navigation view with a list of navigation graphs
        val data = binding?.bottomView?.setupWithNavGraphs(
                navGraphIds,
                savedGraphId,
                supportFragmentManager,
                R.id.main_nav_host,
                intent
        )

        // Only reselecting an item reaches here; reselecting the "more" item opens the popup menu.
        binding?.bottomView?.setOnNavigationItemReselectedListener {
            Logger.d("onItemReselected() ${it.title} ${it.itemId}")
            if(it.itemId == R.id.more) showMoreMenu()
        }

        // Stored before observing so that navigateUp and state saving see the same LiveData.
        navControllerLiveData = data

        // A destination listener is added for every controller the LiveData emits.
        data?.observe(this) { navController ->
            Logger.d("navController()${navController.currentDestination?.displayName}")

            // Toggle the bottom bar and the status colour for each destination
            navController.addOnDestinationChangedListener { _, destination, _ ->
                when(destination.id) {
                    // Full-screen channel and player screens hide the bar and use the black status
                    // colour.
                    R.id.hotChannelFrag, R.id.playFrag -> {
                        binding?.bottomView?.visibility = View.GONE
                        setThemeMode(R.color.black)
                    }
                    R.id.programFrag, R.id.searchFrag -> {
                        binding?.bottomView?.visibility = View.GONE
                        setThemeMode(R.color.colorPrimary)
                    }
                    // These destinations hide the bar but keep the current theme colour.
                    R.id.remindFrag, R.id.videoDialog -> {
                        binding?.bottomView?.visibility = View.GONE
                    }
                    else -> {
                        // Every other destination shows the bar again, restores the live icon and
                        // uses the window background colour.
                        binding?.bottomView?.visibility = View.VISIBLE
                        binding?.bottomView?.menu?.findItem(R.id.live)?.setIcon(
                                R.drawable.broadcasting_selector)
                        setThemeMode(R.color.windowBackground)
                    }
                }
            }
        }


        // Navigates only if a controller is already available; the channel is passed on under the
        // "channel" key.
        if (intent?.hasExtra(EXTRA_CHANNEL) == true) {
            val extras = Bundle()
            extras.putParcelable("channel", intent?.getParcelableExtra(EXTRA_CHANNEL))
            navControllerLiveData?.value?.navigate(R.id.playFrag, extras)
        }
    }

    fun toggleAds() {
        Logger.d("toggleAds() ${prefs().getBoolean("is_premium", false)}")
        // Does nothing when the layout has no ad view; otherwise hides it for premium users and
        // shows it for others.
        binding?.adView?.let { view ->
            val isPremium = prefs().getBoolean("is_premium", false)
            view.visibility = if(isPremium) { View.GONE } else { View.VISIBLE }
        }
    }

    private fun checkRatingPrompt() {
        // The counter is read before it is incremented, so the prompt appears when the stored
        // value is 10, 20, 30…, i.e. on the 11th, 21st, … call, unless the user chose "later".
        val count = prefs().getInt("rating_count", 0)

        if(count > 0 && count % 10 == 0) {
            val isRateAgain = prefs().getBoolean("is_rate_again", true)
            if (isRateAgain) {
                val alreadyRated = prefs().getBoolean("rated", false)

                FirebaseAnalytics.getInstance(this).logEvent("show_rating", null)
                DialogHelper.showDialog(
                        context = this,
                        title = getString(R.string.empty),
                        message = getString(R.string.rating_message),
                        okTitle = getString(R.string.yes),
                        okListener = DialogInterface.OnClickListener { di, _ -> onRateYes(this, di) },
                        cancelTitle = getString(R.string.cancel),
                        cancelListener = if(alreadyRated) DialogInterface.OnClickListener { di, _ -> onRateLater(this, di) } else null
                )
            }

        }

        // Incremented on every call, whether or not the dialog was shown.
        prefs().edit().putInt("rating_count", count + 1).apply()
    }

    /**
     * Marks the user as rated, which later enables the "later" option, then starts the in-app
     * review.
     */
    private fun onRateYes(activity: MainActivity, dialog: DialogInterface) {
        dialog.dismiss()
        activity.prefs().edit().putBoolean("rated", true).apply()
        activity.requestInAppReview()
    }

    /**
     * Stops all future rating prompts by clearing is_rate_again.
     */
    private fun onRateLater(activity: MainActivity, dialog: DialogInterface) {
        activity.prefs().edit().putBoolean("is_rate_again", false).apply()
        dialog.dismiss()
    }

    private fun requestInAppReview() {
        val reviewManager = ReviewManagerFactory.create(this)

        val request = reviewManager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            onReviewRequestResult(reviewManager, this, task)
        }
    }

    /**
     * A successful request launches the review UI; any failure falls back to the store page.
     */
    private fun onReviewRequestResult(reviewManager: ReviewManager, activity: MainActivity, request: PlayTask<ReviewInfo>) {
        if(request.isSuccessful) {
            val reviewInfo: ReviewInfo = request.result
            Logger.d("showInAppReview() Request Ok ${JsonUtil.instance.toJson(reviewInfo)}")

            // Launch the In-App Review UX flow.
            val flow = reviewManager.launchReviewFlow(activity, reviewInfo)
            flow.addOnCompleteListener { onReviewLaunchComplete(it) }
        } else {
            Logger.d("showInAppReview() Error")
            // If errors occurred, fall back to the Play Store.
            activity.openPlayStore()
        }
    }

    /**
     * The review flow's outcome is only logged.
     */
    private fun onReviewLaunchComplete(task: PlayTask<Void>) {
        Logger.d("showInAppReview() Complete")
    }

    /**
     * Suppressed because MenuBuilder.setOptionalIconsVisible is a restricted support-library API.
     */
    @SuppressLint("RestrictedApi")
    fun showMoreMenu() {
        Logger.d("showMoreDialog()")
        val wrapper = ContextThemeWrapper(this, R.style.popupMenuStyle)
        // The bottom bar is force-unwrapped, so this throws if the binding is gone.
        val popup = PopupMenu(wrapper, binding?.bottomView!!, Gravity.TOP or Gravity.END)
        popup.setOnMenuItemClickListener(this)

        val inflater: MenuInflater = popup.menuInflater
        inflater.inflate(R.menu.more_menu, popup.menu)

        // Icon tweaks are best effort: any exception is printed and the popup is still shown.
        try {
            val menu = popup.menu
            if (menu is MenuBuilder) {
                menu.setOptionalIconsVisible(true)
            }

            // Starts the icon's animation only when its drawable supports it.
            val icon = popup.menu.findItem(R.id.item_popup_app).icon
            if(icon is Animatable) { icon.start() }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        popup.show()
    }

    private fun openPlayStore() {
        Logger.d("goToPlayMarket()")
        FirebaseAnalytics.getInstance(this).logEvent("go_rating", null)
        val uri = Uri.parse("market://details?id=$packageName")
        val rateAppIntent = Intent(Intent.ACTION_VIEW, uri)
        // A device without a handler for the market URI only logs the error.
        try {
            startActivity(rateAppIntent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            Logger.d("goToPlayMarket(): ${e.localizedMessage}")
        }
    }

    private fun launchPurchaseFlow() {
        // Returns silently until the product query has filled skuDetails.
        val skuDetails = this.skuDetails ?: return
        // "skuDetails" is filled in by querySkuDetailsAsync().
        val flowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .build()
        // The response code is null when the billing client has been released.
        val responseCode = billingClient?.launchBillingFlow(this, flowParams)?.responseCode
        Logger.d("updateAppPro():Pro click:${responseCode?.toString()}")
    }

    private fun onInstallStateChanged(activity: MainActivity, installState: InstallState) {
        // isUpdating is true only while downloading; every other status clears it.
        activity.viewModel.isUpdating.value = installState.installStatus() == InstallStatus.DOWNLOADING
    }

    private fun onAppUpdateInfo(activity: MainActivity, result: AppUpdateInfo) {
        // Starts the update flow with type 1 only when updateAvailability() returns 2; the result
        // comes back to onActivityResult under REQUEST_ALLOW_UPDATE.
        if(result.updateAvailability() == 2) {
            activity.appUpdateManager.startUpdateFlowForResult(result, 1, activity, REQUEST_ALLOW_UPDATE)
        }
    }

    private fun onFcmTokenTask(activity: MainActivity, task: Task<String>) {
        // A failed token fetch is logged and nothing is sent to the view model.
        if (!task.isSuccessful) {
            Logger.d("Fetching FCM registration token failed ${task.exception}")
            return
        }

        // Get new FCM registration token
        val token = task.result ?: ""

        val deviceId = DeviceUtil.getDeviceId(activity)
        Logger.d("FCM Token received $deviceId")
        // The device id and token are handed to the view model together.
        activity.viewModel.sendFCMInfo(deviceId, token)
    }

    private fun acknowledgePurchase(token: String) {
        val acknowledge = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build()
        // Sends the acknowledgement asynchronously; the result reaches onAcknowledged with the
        // same token.
        billingClient?.acknowledgePurchase(acknowledge) { billingResult ->
            onAcknowledged(token, billingResult)
        }
    }

    /**
     * The acknowledgement outcome is only logged; a failure is not retried.
     */
    private fun onAcknowledged(purchaseToken: String, billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        Logger.d("$purchaseToken $responseCode $debugMessage")
    }

    /**
     * Hides the ad view immediately after premium is detected, without waiting for toggleAds.
     */
    fun hideStartAppBanner() {
        Logger.d("hideStartApp()")
        binding?.adView?.visibility = View.GONE
    }

    private fun showInterstitialAd() {
        Logger.d("loadIntersAds")
        StartAppAd.showAd(this)
    }

    companion object {
        private const val EXTRA_CHANNEL = "channel"
        /**
         * Request code shared by the update flow and onActivityResult.
         */
        private const val REQUEST_ALLOW_UPDATE = 56789
    }
}
