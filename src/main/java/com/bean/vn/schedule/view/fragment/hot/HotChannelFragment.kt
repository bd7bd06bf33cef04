/*
 * Plays a channel's live stream inside a WebView. loadWebPlayer opens the page named by the
 * channel's _desc and watches its outgoing requests for the first .m3u8 playlist. It then replaces
 * that page with an inline Clappr player pointed at the playlist, which starts muted and is
 * unmuted five seconds later. The main-thread handler holds the delayed unmute and the
 * control-hiding runnable, and onDestroyView clears both. Back presses, the zoom button and
 * touches on the player change fullscreen state, on-screen controls, analytics events and the ads
 * in MainActivity.
 */
package com.bean.vn.schedule.view.fragment.hot

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController

import com.bean.vn.schedule.R
import app.databinding.ChannelItemBaseBinding
import com.bean.vn.schedule.models.Channel
import com.bean.vn.schedule.view.activity.main.MainActivity
import com.google.firebase.analytics.FirebaseAnalytics

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import app.main.MainViewModel
import app.util.DisplayUtil
import app.util.JsonUtil

import base.BaseFragment

import logging.Logger

/**
 * Every view access goes through binding?.let, so any call made before initData or after
 * onDestroyView does nothing.
 */
class HotChannelFragment : BaseFragment() {

    private var binding: ChannelItemBaseBinding? = null

    private var channel: Channel? = null

    /**
     * Counts back presses inside a five-second window: the first press only warns, and the second
     * exits the screen.
     */
    private var backPressCount = 0

    /**
     * Drives the play button's icon only; it is flipped on each accepted click and is never read
     * back from the page's player.
     */
    private var isPlaying: Boolean = false

    private var isFullscreen: Boolean = false

    /**
     * Subtracted from viewModel.adsCounter in the exit event; with adsCounter 7 and startCount 0
     * the event name ends in 7.
     */
    private var startCount: Int = 0

    /**
     * Read and written in shouldInterceptRequest, which WebView calls off the UI thread; volatile
     * makes the write seen by later request callbacks so only the first playlist triggers the
     * swap.
     */
    @Volatile
    private var isPlayerLoaded = false

    private val viewModel: MainViewModel by sharedViewModel()

    /**
     * Measured once when the fragment is created; the width-versus-height test uses it to decide
     * whether entering or leaving fullscreen also rotates the screen.
     */
    private var screenWidth = DisplayUtil.getScreenWidth()
    private var screenHeight = DisplayUtil.getScreenHeight()

    /**
     * Bound to the main looper so posted work can touch views, and onDestroyView can cancel all of
     * it with one call.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept as one instance so removeCallbacks can cancel the pending hide before a new five-second
     * delay is posted.
     */
    private val hideControlsRunnable = Runnable {
        hideControls()
    }

    override val layoutId = R.layout.fragment_hot_channel

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadWebPlayer() {
        // When _desc is null, the settings and client are still installed and the progress layer
        // is shown, but no page is loaded.
        val pageUrl = channel?._desc
        binding?.let { bind ->
            bind.progressLayout.visibility = View.VISIBLE
            bind.webView.settings.setDatabaseEnabled(true)
            bind.webView.settings.setDomStorageEnabled(true)
            bind.webView.settings.javaScriptEnabled = true
            bind.webView.settings.userAgentString =
                "Mozilla/5.0 (Windows NT 6.3; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.77 Safari/537.36"

            bind.webView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    Logger.log("shouldOverrideUrlLoading() ${view?.url}")
                    return super.shouldOverrideUrlLoading(view, request)
                }

                override fun onPageFinished(
                    view: WebView?,
                    url: String?
                ) {
                    super.onPageFinished(view, url)
                    Logger.log("onPageFinished() $url")
                }

                // Only observes traffic: the request is always handed to super, so the page's own
                // loads go ahead unchanged.
                override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                    if (isPlayerLoaded)
                        return super.shouldInterceptRequest(view, request)

                    var url: String? = request?.url?.toString()
                    Logger.log("shouldInterceptRequest $url")
                    // Matches on a substring anywhere in the URL, so a query parameter holding
                    // ".m3u8" also triggers the swap.
                    if (url?.contains(".m3u8") == true) {
                        // Drops anything before the first "http"; the URL must contain "http",
                        // because indexOf returns -1 otherwise and substring rejects a negative
                        // start.
                        url = url.substring(url.indexOf("http"), url.length)
                        // Set here, on the request's thread, so later playlists are passed over.
                        isPlayerLoaded = true
                        activity?.let {
                            // WebView methods must run on the UI thread, while this callback runs
                            // on a WebView worker thread.
                            it.runOnUiThread {
                                Logger.log("shouldInterceptRequest loadOnClappr")
                                // Stopping the original page first keeps its loads from continuing
                                // under the new inline document.
                                bind.webView.stopLoading()
                                // The extracted URL becomes the player source. The inline script
                                // sizes the player to 16:9 of its container: height =
                                // 2·round(width·9/32), so a width of 360 gives 202. Once the width
                                // grows past the first measured width, 24 is subtracted first, so
                                // 640 becomes 616 and gives 346. Media controls are disabled on
                                // play, and the page's relative links have no base because baseUrl
                                // is null.
                                bind.webView.loadDataWithBaseURL(
                                    null,
                                    "<html>" +
                                            "<head>" +
                                            "<meta charset=\"utf-8\">" +
                                            "<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">" +
                                            "<meta http-equiv=\"edit-Type\" edit=\"text/html; charset=utf-8\">" +
                                            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
                                            "<title>Clappr Video Player - Dash - m3u8 - JSFiddle</title>" +
                                            "<meta name=\"robots\" content=\"index, follow\">" +
                                            "<meta name=\"googlebot\" content=\"index, follow\">" +
                                            "<link rel=\"stylesheet\" href=\"https://cdn.jsdelivr.net/npm/bootstrap@latest/dist/css/bootstrap.min.css\">" +
                                            "<script src=\"/js/embed/embed.js\"></script>" +
                                            "<script type=\"text/javascript\" src=\"https://cdn.jsdelivr.net/clappr/latest/clappr.min.js\"></script>" +
                                            "<script type=\"text/javascript\" src=\"https://cdnjs.cloudflare.com/ajax/libs/dash-shaka-playback/2.0.4/dash-shaka-playback.js\"></script>" +
                                            "<script type=\"text/javascript\" src=\"http://scripts.example/clappr-youtube-playback/j/clappr-youtube-playback.js\"></script>" +
                                            "<link rel=\"stylesheet\" media=\"screen\" href=\"/css/embed/embed-light.css\" />" +
                                            "<link rel=\"icon\" href=\"/img/favicon.png\">" +

                                            "</head>" +
                                            "<body style=\"background-color:black;\">" +

                                            "<div style=\"background-color:black;padding:0px\" class=\"container\">" +
                                            "<div style=\"padding:0px;\" class=\"embed-responsive embed-responsive-16by9\">" +
                                            "<div id=\"player\"></div>" +
                                            "</div>" +
                                            "</div>" +
                                            "<script type=\"text/javascript\">" +
                                            " var firstWidth = 0;" +
                                            "var player = new Clappr.Player({" +
                                            "   parentId: '#player'," +
                                            "   source: '$url'," +
                                            "   mute: true," +
                                            "   hideVolumeBar: true," +
                                            "   autoPlayVisible: 'partial'," +
                                            "   autoPlay: true," +
                                            "});" +
                                            "player.on(Clappr.Events.PLAYER_PLAY, function(){player.core.mediaControl.disable()});" +
                                            "function resizePlayer(){" +
                                            "                                            var aspectRatio = 9/16;" +
                                            "                                            var newWidth = document.getElementById('player').parentElement.offsetWidth;" +
                                            "                                               if(firstWidth == 0){ firstWidth = newWidth;}" +
                                            "                                            var extraHeight = 0;" +
                                            "if(newWidth > firstWidth) { extraHeight = 24;}" +
                                            "                                               newWidth = newWidth - extraHeight;" +
                                            "                                            newHeight = 2 * Math.round(newWidth * aspectRatio/2);" +
                                            "                                            console.log(newWidth, newHeight, firstWidth); " +
                                            "                                            player.resize({width: newWidth, height: newHeight});" +
                                            "                                          }" +
                                            "                                          resizePlayer();" +
                                            "                                          window.onresize = resizePlayer;" +
                                            "</script>" +
                                            "</body>" +
                                            "</html>", "text/html", "UTF-8", null
                                )
                                // Five seconds after the swap, the loading layer and both buttons
                                // are hidden and the muted player's volume is raised to 100 by
                                // running a javascript: URL in the page.
                                handler.postDelayed({
                                    bind.progressLayout.visibility = View.GONE
                                    bind.playButton.visibility = View.GONE
                                    bind.zoomButton.visibility = View.GONE
                                    bind.webView.loadUrl(
                                        "javascript:(function() {" +
                                                "    player.setVolume(100);" +
                                                "})()"
                                    )
                                }, 5000L)
                            }
                        }
                    }
                    return super.shouldInterceptRequest(view, request)
                }
            }
            bind.webView.webChromeClient = object : WebChromeClient() {
                // Returning true marks each page console message as handled once it is logged.
                override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                    Logger.log("onConsoleMessage() ${consoleMessage?.message()}")
                    return true
                }
            }
            pageUrl?.let { bind.webView.loadUrl(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.log("onResume()")

    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Lets MainActivity switch its ads before the stop is passed to super.
     */
    override fun onStop() {
        Logger.log("onStop()")
        (this.activity as? MainActivity)?.toggleAds()
        super.onStop()
    }

    override fun initData() {
        // Null when the argument is missing, in which case no page URL is available later.
        channel = arguments?.getParcelable("channel")
        // The cast throws if BaseFragment's binding is of any other type.
        binding = getDataBinding() as ChannelItemBaseBinding
        binding?.let {
            it.channel = channel
            it.viewModel = viewModel
            it.executePendingBindings()
            // These values are gathered only for the log line below.
            val jsonChannel = JsonUtil.instance.toJson(channel)
            val width = DisplayUtil.getScreenWidth()
            val height = DisplayUtil.getScreenHeight()
            val dens = DisplayUtil.densityScale(24, requireContext())
            Logger.log("initData() Channel $jsonChannel $width $height $dens")
        }
    }

    private fun hideControls() {
        binding?.let {
            it.zoomButton.visibility = View.GONE
            it.playButton.visibility = View.GONE
        }
    }

    /**
     * Reverses the fullscreen branch of the zoom click: icon, system bars, action bar,
     * orientation, WebView height and ads.
     */
    private fun collapseFullscreen() {
        binding?.let {
            FirebaseAnalytics.getInstance(requireContext()).logEvent("collapse_zoom_${it.channel?._name}", null)
            it.zoomButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_zoomout))
            requireActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            if (requireActivity() is AppCompatActivity) {
                (requireActivity() as AppCompatActivity).supportActionBar?.show()
            }
            // Returns to portrait only when the screen was taller than wide at creation, matching
            // the sensor-landscape request made on expand.
            if (screenWidth < screenHeight) {
                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            val params = it.webView.layoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            // WRAP_CONTENT lets the WebView shrink back to the page's 16:9 player height.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.webView.layoutParams = params
            isFullscreen = false
            (activity as? MainActivity)?.toggleAds()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initBackPressHandler() {

        // Tied to viewLifecycleOwner, so the callback is removed with the view and a later view
        // gets a new one.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Presses at 0 s and 3 s give counts 1 and 2, so the screen exits. Presses at
                    // 0 s and 6 s give 1, then a reset to 0 at 5 s, then 1 again, so the user is
                    // only warned twice.
                    backPressCount++
                    if (backPressCount != 2) {
                        Toast.makeText(requireContext(), "Nhấn back lần nửa để thoát màn hình", Toast.LENGTH_SHORT)
                            .show()
                        // The first press also leaves fullscreen, so one back press restores the
                        // normal layout.
                        if (isFullscreen)
                            collapseFullscreen()
                        // Created without a looper argument, so it uses the calling thread's
                        // looper, which is the main thread for back-press callbacks.
                        val stopWatch = Handler()
                        stopWatch.postDelayed({
                            backPressCount = 0
                        }, 5000L)
                    } else {
                        // exit player
                        viewModel.getDialogsStatus().value = false
                        // The event name joins the channel's _code with the ads counted since
                        // startCount.
                        FirebaseAnalytics.getInstance(requireContext()).logEvent(
                            "exit_play_${channel?._code}_${(viewModel.adsCounter.value ?: 0) - startCount}",
                            null
                        )
                        findNavController().popBackStack()
                    }
                }
            }
        )

        binding?.let { bind ->

            var playButtonLastClickTime = 0L

            bind.playButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val actualTimestamp = SystemClock.elapsedRealtime()
                    // Ignores clicks less than 1000 ms after the last accepted one; clicks at 0 s
                    // and 0.4 s toggle the player once.
                    if (actualTimestamp - playButtonLastClickTime < 1000) return
                    playButtonLastClickTime = SystemClock.elapsedRealtime()
                    // The page decides between play and pause from the player's own isPlaying
                    // state, independently of the Kotlin flag.
                    bind.webView.loadUrl(
                        "javascript:(function() {" +
                                "  if (player.isPlaying() == true){ player.pause(); } else { player.play();}" +
                                "})()"
                    )
                    // The icon is chosen from the flag's value before it is flipped on the next
                    // line.
                    if (isPlaying)
                        bind.playButton.setImageResource(R.drawable.ic_pause)
                    else
                        bind.playButton.setImageResource(R.drawable.ic_play)
                    isPlaying = !isPlaying
                }
            })

            var zoomButtonLastClickTime = 0L

            bind.zoomButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val actualTimestamp = SystemClock.elapsedRealtime()
                    if (actualTimestamp - zoomButtonLastClickTime < 1000) return
                    zoomButtonLastClickTime = SystemClock.elapsedRealtime()
                    // The same 1000 ms debounce keeps a double tap from expanding and immediately
                    // collapsing.
                    if (isFullscreen) {
                        collapseFullscreen()
                    } else {
                        FirebaseAnalytics.getInstance(requireContext()).logEvent("expand_zoom_${bind.channel?._name}", null)
                        bind.zoomButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_zoomin))
                        // Sticky immersive mode lets a swipe show the bars briefly without leaving
                        // fullscreen.
                        requireActivity().window.decorView.systemUiVisibility =
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide status bar and navigation bar
                        if (requireActivity() is AppCompatActivity) {
                            (requireActivity() as AppCompatActivity).supportActionBar?.hide()
                        }
                        if (screenWidth < screenHeight) {
                            // Sensor landscape allows either landscape direction, and it is
                            // requested only when the screen was portrait at creation.
                            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        }
                        val params = bind.webView.layoutParams
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT
                        bind.webView.layoutParams = params
                        isFullscreen = true
                        (activity as? MainActivity)?.hideStartAppBanner()
                    }
                    // Each accepted zoom click restarts the five-second timer, so the buttons stay
                    // visible while they are in use.
                    handler.removeCallbacks(hideControlsRunnable)
                    handler.postDelayed(hideControlsRunnable, 5000L)
                }
            })
            // Any touch on the player brings the buttons back and restarts the five-second hide
            // timer.
            bind.webView.setOnTouchListener { v, event ->
                v.performClick()
                bind.zoomButton.visibility = View.VISIBLE
                bind.playButton.visibility = View.VISIBLE
                handler.removeCallbacks(hideControlsRunnable)
                handler.postDelayed(hideControlsRunnable, 5000L)
                // Returning true consumes the touch, so the page under it receives no touch
                // events.
                return@setOnTouchListener true
            }
        }
    }

    override fun initViews() {
    }

    // Kích hoạt load player
    override fun loadPlayer() {
        // Runs the same page load, playlist capture and player swap each time it is called.
        loadWebPlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.log("onDestroy()")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.log("onDestroyView()")
        // The delayed volume call and the controls' hiding would reach the destroyed WebView.
        handler.removeCallbacksAndMessages(null)
        // Stopping loads and then destroying the WebView, followed by clearing binding, turns any
        // later binding?.let call into a no-op.
        binding?.let {
            it.webView.stopLoading()
            it.webView.destroy()
        }
        binding = null
    }
}
