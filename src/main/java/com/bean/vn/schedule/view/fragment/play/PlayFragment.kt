/*
 * Plays one channel's live stream with ExoPlayer or, for two radio codes, MediaPlayer, and drives
 * the overlay controls, fullscreen mode and saved-video list. initDataAfterLoad picks the address
 * from the channel description, a view-model request, a fixed per-code table, or a web page loaded
 * in the hidden WebView whose playlist request is captured. Every path ends in
 * viewModel.streamUrl, whose observer passes the address to onStreamUrlChanged and a player.
 * Player callbacks toggle controls and schedule hideRunnable on the main handler, while lifecycle
 * methods enqueue or cancel a tagged keep-alive work request and release players.
 */
package com.bean.vn.schedule.view.fragment.play

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import base.BaseFragment
import com.bean.vn.schedule.R
import app.databinding.ChannelDetailBinding
import com.bean.vn.schedule.models.Archive
import com.bean.vn.schedule.models.Category
import com.bean.vn.schedule.models.Channel
import com.bean.vn.schedule.system.worker.AliveWorker
import com.bean.vn.schedule.view.activity.main.MainActivity
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.EventLogger
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.play.CategoryAdapter
import app.play.ArchiveFragmentDirections
import app.play.PlayViewModel
import timber.log.Timber
import app.util.DeviceUtil
import app.util.DisplayUtil
import app.util.JsonUtil
import channel.ui.setSafeOnClickListener

/**
 * Registers itself as listener in initExoPlayer, so onPlaybackStateChanged and onPlayerError fire
 * for whichever ExoPlayer instance is current.
 */
class PlayFragment : BaseFragment(), Player.Listener {

    private val viewModel: PlayViewModel by viewModel()
    /**
     * Built on first use, which is in initExoPlayer, because requireContext() needs the fragment
     * attached; the same factory then serves every HLS and progressive source this fragment
     * creates.
     */
    private val dataSourceFactory: DataSource.Factory by lazy {
        // Per the ExoPlayer constructor this sends a fixed desktop-browser user-agent, no transfer
        // listener, 80000 ms connect and read timeouts, and allows redirects that switch between
        // http and https.
        val httpDataSourceFactory = DefaultHttpDataSourceFactory(
            "Mozilla/5.0 (Windows NT 6.3; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/90.0.4430.212 Safari/537.36",
            null, 80000, 80000, true
        )
        // Wrapping the HTTP factory lets the same factory also open non-network URIs such as files
        // or content URIs, while network URIs go through the HTTP factory above.
        DefaultDataSourceFactory(requireContext(), null, httpDataSourceFactory)
    }

    /**
     * Captured once when the fragment object is built and never updated here; collapseZoom and
     * showFullscreen compare them to decide whether to lock orientation, so they reflect the
     * screen as it was at creation.
     */
    private var screenWidth: Int = DisplayUtil.getScreenWidth()
    private var screenHeight: Int = DisplayUtil.getScreenHeight()
    /**
     * True between showFullscreen and collapseZoom; it survives onPause so onResume can re-apply
     * fullscreen, and onPlayerError and the back and archive buttons use it to leave fullscreen
     * first.
     */
    private var isFullscreen = false
    /**
     * Null before initData and after onDestroyView, hence the null-safe access everywhere,
     * including callbacks that may run after the view is gone.
     */
    private var binding: ChannelDetailBinding? = null
    private var channel: Channel? = null
    /**
     * Main-looper handler shared by the 5-second control-hide timer and the back-press counter
     * reset.
     */
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var hideRunnable: Runnable
    /**
     * Counts back presses inside the 5-second window started by the first press; reaching 2 leaves
     * the screen.
     */
    private var backPressCount = 0
    /**
     * Replaced by each initExoPlayer call and released on replay, refresh, the second back press
     * and onDestroy.
     */
    private var player: SimpleExoPlayer? = null
    /**
     * Set only for the two radio codes routed by onStreamUrlChanged; while non-null, the play
     * button controls it instead of the ExoPlayer.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Coroutine preparing mediaPlayer on the IO dispatcher, kept so onDestroy can cancel it.
     */
    private var mediaJob: Job? = null

    /**
     * Fallback source selection, reached when the description is neither a long http address nor
     * "api". It branches on group id, then on channel code: some codes write a fixed playlist
     * address to streamUrl, some are resolved by a view-model request, and some go through
     * loadVieOnStream. Group ids other than 1, 3, 4, 5, 6 and 9 match no branch and start nothing.
     */
    private fun loadStreamByGroup() {
        Timber.d("getStreamLinkByGroup()")
        when (channel?._groupId) {
            1 -> {
                when (channel?._code) {
                    "france24", "channel_news_asia", "dw", "tv5" -> loadVieOnStream(channel?._code ?: "")
                    "national_geographic_wild" -> { viewModel.streamUrl.value = "https://htv-drm-live-cdn.fptplay.net/CDN-FPT02/NATGEOWILD-HD-1080p/playlist.m3u8" }
                    "bbc_earth" -> { viewModel.streamUrl.value = "http://89.17.204.38/ch41/tracks-v1a1/mono.m3u8" }
                    "fox_movies" -> { viewModel.streamUrl.value = "http://htv-drm-live-cdn.fptplay.net/CDN-FPT02/FOXMOVIES-HD-1080p/playlist.m3u8" }
                    "fox_sports" -> { viewModel.streamUrl.value = "https://htv-drm-live-cdn.fptplay.net/CDN-FPT02/FOXSPRORT-HD-1080p/chunks.m3u8" }
                    "fox_sports2" -> { viewModel.streamUrl.value = "https://htv-drm-live-cdn.fptplay.net/CDN-FPT02/FOXSPORT2-SD-720p/chunks.m3u8" }
                    "fox_sports3" -> { viewModel.streamUrl.value = "https://htv-drm-live-cdn.fptplay.net/CDN-FPT02/FOXSPORTS3-HD-1080p/playlist.m3u8" }
                    "discovery" -> { viewModel.streamUrl.value = "https://htv-drm-live-cdn.fptplay.net/CDN-FPT02/DISCOVERY-HD-1080p/playlist.m3u8" }
                    "axn" -> { viewModel.streamUrl.value = "http://htv-drm-live-cdn.fptplay.net/CDN-FPT02/AXN-HD-1080p/chunks.m3u8" }
                    "fox" -> { viewModel.streamUrl.value = "http://htv-drm-live-cdn.fptplay.net/CDN-FPT02/FOX-HD-1080p/playlist.m3u8" }
                    "kbs" -> { viewModel.streamUrl.value = "http://htv-drm-live-cdn.fptplay.net/CDN-FPT02/KBS-HD-720p/chunks.m3u8" }
                    "mtv" -> { viewModel.streamUrl.value = "http://pluto-live.plutotv.net/egress/chandler/pluto01/live/VIACBS02/master_2400.m3u8" }
                    "warnertv" -> { viewModel.streamUrl.value = "https://htv-drm-live-cdn.fptplay.net/CDN-FPT02/WANNERTV-SD-720p/chunks.m3u8" }
                    "fox_life" -> { viewModel.streamUrl.value = "https://htv-drm-live-cdn.fptplay.net/CDN-FPT02/FOXLIFE-SD-720p/playlist.m3u8" }
                    "animal_plannet" -> { viewModel.streamUrl.value = "http://stream.example:1935/aslive/news1/chunklist_Fuso_Uhd.m3u8" }
                    "cartoon_network" -> { viewModel.streamUrl.value = "http://htv-drm-live-cdn.fptplay.net/CDN-FPT02/CARTOON-SD-720p/chunks.m3u8" }
                    "babyfirst" -> { viewModel.streamUrl.value = "https://htv-drm-live-cdn.fptplay.net/CDN-FPT02/BABYFIRST-SD-720p/chunks.m3u8" }
                    "history" -> { viewModel.streamUrl.value = "http://89.17.204.38/ch42/tracks-v1a1/mono.m3u8" }
                    "box_movie" -> { viewModel.streamUrl.value = "http://vtsstr1.tv24.vn:1935/live/BOX_MOVIE_HD.smil/playlist.m3u8" }
                    "bloomberg" -> { viewModel.streamUrl.value = "https://liveprodeuwest.akamaized.net/eu1/Channel-EUTVqvs-AWS-ireland-1/Source-EUTVqvs-1000-1_live.m3u8" }
                    "channel_v" -> { viewModel.streamUrl.value = "http://htv-drm-live-cdn.fptplay.net/CDN-FPT02/CHANNELV-HD-1080p/chunks.m3u8" }
                    "cinema_world" -> { viewModel.streamUrl.value = "https://htv-drm-live-cdn.fptplay.net/CDN-FPT02/CINEWORLD-SD-720p/playlist.m3u8" }
                    "fox_family_movies" -> { viewModel.streamUrl.value = "http://htv-drm-live-cdn.fptplay.net/CDN-FPT02/FOXFAMILY-HD-1080p/playlist.m3u8" }
                    "paramount" -> { viewModel.streamUrl.value = "http://htv-drm-live-cdn.fptplay.net/CDN-FPT02/PARAMOUNT-HD-720p/chunks.m3u8" }
                    else -> {
                        // Only descriptions containing "m3u8" in any case are played;
                        // initDataAfterLoad already handled descriptions starting with http and
                        // longer than 10 characters, so this sees only the rest. Other unknown
                        // group 1 codes start nothing.
                        if (channel?._desc?.contains("m3u8", true) == true) {
                            Timber.d("showDataOnViews() GLobal else")
                            viewModel.streamUrl.value = channel?._desc
                        }
                    }
                }
            }
            3 -> {
                // Group 3: vtc16 has its own view-model request; every other code is resolved
                // through the page table in loadVieOnStream.
                if (channel?._code == "vtc16") {
                    viewModel.getStreamLinkVTC16()
                }
                else {
                    loadVieOnStream(channel?._code ?: "")
                }
            }
            // Group 4 always asks the view model by code, with no per-code table here.
            4 -> viewModel.getStreamLinkHtv(channel?._code ?: "")
            5 -> {
                // In group 5 only these two codes start anything; any other code leaves the screen
                // without a stream.
                if (channel?._code == "vtvcab1" || channel?._code == "vtvcab10") {
                    loadVieOnStream(channel?._code ?: "")
                }
            }
            6 -> {
                when (channel?._code) {
                    "sonlatv" -> viewModel.getStreamLinkSonLa()
                    "quocphong", "binhduongtv4", "binhduongtv6", "ninhthuantv", "angiangtv", "anninhtv", "anvientv",
                    "huetv", "vnews", "quangbinhtv", "daknongtv", "baclieutv", "daklaktv", "dongnaitv3" -> loadVieOnStream(channel?._code ?: "")
                    "binhduongtv1", "binhduongtv2" -> viewModel.getStreamLinkBinhDuong(channel?._code ?: "")
                    "binhduongtv5" -> { viewModel.streamUrl.value = "http://112.197.12.58/hls/btv5/sd1/index.m3u8" }
                    "phuthotv" -> viewModel.getStreamLinkPhuTho()
                    "haiphongtv" -> viewModel.getStreamLinkHaiPhong()
                    "haugiangtv" -> viewModel.getStreamLinkHauGiang(channel?._code ?: "")
                    "canthotv" -> viewModel.getStreamLinkCanTho()
                    "thvl1", "thvl2", "thvl3", "thvl4" -> viewModel.getStreamLinkTHVL(channel?._code ?: "")
                    "lamdongtv" -> viewModel.getLamDongPlayUrl(channel?._code ?: "")
                    "quangngaitv" -> viewModel.getStreamLinkQuangNgai()
                    "namdinhtv", "travinhtv" -> viewModel.getStreamLinkNamDinhTraVinh(channel?._code ?: "")
                    "caobangtv" -> viewModel.getStreamLinkCaoBang()
                    "bacninhtv" -> viewModel.getStreamLinkBacNinh(channel?._code ?: "")
                    "dongnaitv1", "dongnaitv2" -> viewModel.getStreamLinkDongNai(channel?._code ?: "")
                    "haiduongtv" -> viewModel.getStreamLinkHaiDuong()
                    else -> {
                        // Group 6 fallback plays the description only when it starts with "http",
                        // compared case-sensitively.
                        if (channel?._desc?.startsWith("http") == true) {
                            viewModel.streamUrl.value = channel?._desc
                        }
                    }
                }
            }
            // Group 9 reuses several of the group 6 view-model requests for stations with the same
            // code prefix, plus the same http fallback.
            9 -> {
                when (channel?._code) {
                    "bacninhradio" -> viewModel.getStreamLinkBacNinh(channel?._code ?: "")
                    "binhduongradio" -> viewModel.getStreamLinkBinhDuong(channel?._code ?: "")
                    "haugiangradio" -> viewModel.getStreamLinkHauGiang(channel?._code ?: "")
                    "anradio" -> viewModel.getStreamLinkAnninhRadio()
                    "vov6" -> viewModel.getStreamLinkVov(channel?._code ?: "")
                    "lamdongradio" -> viewModel.getLamDongPlayUrl(channel?._code ?: "")
                    "vinhlongradio" -> viewModel.getStreamLinkTHVL(channel?._code ?: "")
                    else -> {
                        if (channel?._desc?.startsWith("http") == true) {
                            viewModel.streamUrl.value = channel?._desc
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps a channel code to a page path and loads that page under a fixed site origin so
     * loadWebViewStream can capture its playlist. Codes not listed keep the initial path, which
     * equals the vtc2 entry; for example an empty code loads the vtc2 page.
     */
    private fun loadVieOnStream(code: String) {
        var link = "/truyen-hinh-truc-tuyen/vtc2-reidius-tv/"
        when (code) {
            "vtc1" -> {
                link = "/truyen-hinh-truc-tuyen/vtc1-hd/"
            }
            "vtc2" -> {
                link = "/truyen-hinh-truc-tuyen/vtc2-reidius-tv/"
            }
            "vtc3" -> {
                link = "/truyen-hinh-truc-tuyen/vtc3-hd/"
            }
            "vtc4" -> {
                link = "/truyen-hinh-truc-tuyen/vtc4-yeah1-family-hd/"
            }
            "vtc5" -> {
                link = "/truyen-hinh-truc-tuyen/vtc5-hd/"
            }
            "vtc6" -> {
                link = "/truyen-hinh-truc-tuyen/vtc6/"
            }
            "vtc7" -> {
                link = "/truyen-hinh-truc-tuyen/vtc7-todaytv-hd/"
            }
            "vtc8" -> {
                link = "/truyen-hinh-truc-tuyen/vtc8/"
            }
            "vtc9" -> {
                link = "/truyen-hinh-truc-tuyen/vtc9-hd/"
            }
            "vtc10" -> {
                link = "/truyen-hinh-truc-tuyen/vtc10-1/"
            }
            "vtc11" -> {
                link = "/truyen-hinh-truc-tuyen/vtc11-kids-tv/"
            }
            "vtc12" -> {
                link = "/truyen-hinh-truc-tuyen/vtc12/"
            }
            "vtc13" -> {
                link = "/truyen-hinh-truc-tuyen/vtc13-hd/"
            }
            "vtc14" -> {
                link = "/truyen-hinh-truc-tuyen/vtc14-hd/"
            }
            "vtvcab1" -> {
                link = "/truyen-hinh-truc-tuyen/vie-giai-tri-hd/"
            }
            "vtvcab10" -> {
                link = "/truyen-hinh-truc-tuyen/vie-dramas-hd/"
            }
            "france24" -> {
                link = "/truyen-hinh-truc-tuyen/france-24-english-hd/"
            }
            "binhduongtv4" -> {
                link = "/truyen-hinh-truc-tuyen/binh-duong-4/"
            }
            "binhduongtv6" -> {
                link = "/truyen-hinh-truc-tuyen/btv6/"
            }
            "ninhthuantv" -> {
                link = "/truyen-hinh-truc-tuyen/ninh-thuan-1/"
            }
            "angiangtv" -> {
                link = "/truyen-hinh-truc-tuyen/an-giang-1/"
            }
            "anninhtv" -> {
                link = "/truyen-hinh-truc-tuyen/an-ninh-hd/"
            }
            "anvientv" -> {
                link = "/truyen-hinh-truc-tuyen/an-vien-hd/"
            }
            "baclieutv" -> {
                link = "/truyen-hinh-truc-tuyen/bac-lieu-1/"
            }
            "channel_news_asia" -> {
                link = "/truyen-hinh-truc-tuyen/channel-news-asia-hd/"
            }
            "daklaktv" -> {
                link = "/truyen-hinh-truc-tuyen/dak-lak/"
            }
            "daknongtv" -> {
                link = "/truyen-hinh-truc-tuyen/dak-nong/"
            }
            "dongnaitv3" -> {
                link = "/truyen-hinh-truc-tuyen/dong-nai-3/"
            }
            "dw" -> {
                link = "/truyen-hinh-truc-tuyen/dw-hd/"
            }
            "tv5" -> {
                link = "/truyen-hinh-truc-tuyen/tv5-monde-asie/"
            }
            "huetv" -> {
                link = "/truyen-hinh-truc-tuyen/thua-thien-hue-1/"
            }
            "quangbinhtv" -> {
                link = "/truyen-hinh-truc-tuyen/quang-binh-1/"
            }
            "quocphong" -> {
                link = "/truyen-hinh-truc-tuyen/quoc-phong-hd/"
            }
            "vnews" -> {
                link = "/truyen-hinh-truc-tuyen/vnews-hd/"
            }
        }
        Timber.d("getStreamLinkVieOn() $link")
        // Each path starts and ends with a slash, so appending it directly to the origin yields a
        // complete page address.
        loadWebViewStream("https://vieon.vn$link")
    }

    /**
     * Loads a page in the hidden description WebView and watches its network requests for an HLS
     * playlist. Loading is shown first; when a request containing ".m3u8" appears, its address is
     * posted to streamUrl, which the observer turns into an ExoPlayer, and page loading is
     * stopped.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun loadWebViewStream(url: String) {
        try {
            Timber.d("getStreamLinkWebView() $url")
            binding?.apply {
                // Cleared again by the player state callbacks once playback reaches idle, ready or
                // ended, or by the catch block below if setup throws.
                this.viewModel?.loading?.postValue(true)
                // DOM storage and JavaScript let the page run its own player script, which is what
                // issues the playlist request captured below.
                webViewDescription.settings.domStorageEnabled = true
                webViewDescription.settings.javaScriptEnabled = true
                webViewDescription.settings.userAgentString = "Mozilla/5.0 (Windows NT 6.3; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.77 Safari/537.36"
                webViewDescription.webViewClient = object : WebViewClient() {
                    // Bắt link m3u8 mà trang web tải để phát bằng ExoPlayer
                    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                        // shouldInterceptRequest runs on a WebView background thread, so the
                        // address goes out with postValue and stopLoading is posted back to the
                        // view's thread.
                        val requestUrl = request?.url?.toString()
                        // The match is a case-insensitive substring, so query strings after the
                        // extension still match; several matching requests before loading stops
                        // each post an address, and each one rebuilds the player.
                        if (requestUrl != null && requestUrl.contains(".m3u8", true)) {
                            Timber.d("getStreamLinkWebView() stream $requestUrl")
                            this@PlayFragment.viewModel.streamUrl.postValue(requestUrl)
                            webViewDescription.post { webViewDescription.stopLoading() }
                        }
                        // Returning the default response lets every request, including the
                        // captured one, load normally; the page is only stopped, never blocked.
                        return super.shouldInterceptRequest(view, request)
                    }
                }
                webViewDescription.loadUrl(url)
            }
        }
        catch (e: Exception) {
            // A failure while configuring or loading the page only clears the loading flag; no
            // address is posted, so no player starts.
            e.printStackTrace()
            Timber.d(e.localizedMessage)
            viewModel.loading.postValue(false)
        }
    }

    /**
     * Builds a fresh ExoPlayer for an address and attaches it to the player view. HLS is the
     * default; codes in codeExcept and addresses ending in .h264, .ts or .port are played as
     * progressive media instead. Controls stay disabled with the progress bar showing until
     * onPlaybackStateChanged reports ready or ended.
     */
    private fun initExoPlayer(link: String) {
        val trackSelector = DefaultTrackSelector(requireContext())
        // Caps selected video tracks at standard definition for every stream.
        trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoSizeSd())
        // A new address (another playlist of the page, or a recreated view) replaces the player.
        player?.release()
        player = SimpleExoPlayer.Builder(requireContext()).setTrackSelector(trackSelector).build()
        var uri: Uri = Uri.parse(link)
        val mediaSource: MediaSource
        // Các kênh này và link .h264/.ts/.port không phải HLS
        val codeExcept = listOf("vovgt_mekong", "vovgt_duyenhai", "vov_fm89", "vov4", "vov4_tn", "vov4_mt", "vov4_tb", "vov4_hcm", "vov1", "vov2", "vov3", "vov5", "vovgt_hanoi", "vovgt_hcm", "vovenglish")
        if (channel?._code !in codeExcept && !link.endsWith(".h264", true) && !link.endsWith(".ts", true) && !link.endsWith(".port", true)) {
            Timber.d("initExoPlayer() HlsMediaSource")
            mediaSource = HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
        }
        else {
            if (link.endsWith(".h264", true)) {
                val originLink = link.substringBefore(".h264")
                Timber.d("initExoPlayer() originLink $originLink")
                uri = Uri.parse(originLink)
            }
            if (link.endsWith(".port", true)) {
                val originLink = link.substringBefore(".port")
                Timber.d("initExoPlayer() originLink $originLink")
                uri = Uri.parse(originLink)
            }
            Timber.d("initExoPlayer() ProgressiveMediaSource")
            mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
        }
        // EventLogger writes this player's events to logcat.
        player?.addAnalyticsListener(EventLogger(null))
        player?.setMediaSource(mediaSource)
        player?.prepare()
        binding?.playerView?.player = player
        player?.playWhenReady = true
        // Adding this fragment as listener routes this player's state changes and errors to the
        // callbacks below.
        player?.addListener(this)
        binding?.apply {
            progressBar.visibility = View.VISIBLE
            videoPlayButton.isEnabled = false
            zoomButton.isEnabled = false
            playButton.isEnabled = false
            playButton.setImageResource(R.drawable.ic_play)
            // Group 9 also raises the view-model loading indicator; onPlaybackStateChanged clears
            // it on idle, ready or ended.
            if (this.channel?._groupId == 9) {
                this.viewModel?.loading?.value = true
            }
        }
    }

    /**
     * Plays an address with the platform MediaPlayer. The work runs on the IO dispatcher because
     * prepare() blocks until the stream is ready; UI changes go through runOnUiThread and loading
     * through postValue for the same reason. The finally block clears loading after success and
     * failure alike.
     */
    private fun initMediaPlayer(url: String) {
        mediaJob = lifecycleScope.launch(Dispatchers.IO) {
            try {
                viewModel.loading.postValue(true)
                val uri = url.toUri()
                mediaPlayer = MediaPlayer()
                // Chọn kiểu dữ liệu âm thanh: dạng stream cho đài
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val audioAttributes = AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_MEDIA).build()
                    mediaPlayer?.setAudioAttributes(audioAttributes)
                }
                // Đặt nguồn dữ liệu cho MediaPlayer
                mediaPlayer?.setDataSource(requireContext(), uri)
                // Chuẩn bị trước khi phát
                mediaPlayer?.prepare()
                // Bắt đầu phát
                mediaPlayer?.start()
                // On success the play button shows pause; its listener then toggles this
                // MediaPlayer.
                activity?.runOnUiThread {
                    binding?.playButton?.setImageResource(R.drawable.ic_pause)
                }
            }
            catch (e: Exception) {
                // A failure disables the play button, shows the generic error and reports the
                // code, the same reaction onPlayerError has for ExoPlayer.
                activity?.runOnUiThread {
                    binding?.playButton?.isEnabled = false
                    Toast.makeText(requireContext(), getString(R.string.system_error), Toast.LENGTH_LONG).show()
                    channel?._code?.let { viewModel.sendStreamError(it) }
                }
                Timber.d(e.localizedMessage)
            }
            finally {
                viewModel.loading.postValue(false)
            }
        }
    }

    /**
     * Tears down view-bound state: both WebViews are stopped and destroyed before the binding is
     * dropped, and streamUrl is reset to null so the observer registered for a re-created view
     * receives null, which onStreamUrlChanged ignores, instead of replaying the old address.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding?.webViewDescription?.apply {
            stopLoading()
            destroy()
        }
        binding?.webViewInfo?.apply {
            stopLoading()
            destroy()
        }
        viewModel.loading.value = false
        viewModel.streamUrl.value = null
        setBinding(null)
        binding = null
        // Cancels every child of the view model's parent job so none finishes against a destroyed
        // view.
        viewModel.getParentJob().cancelChildren()
    }

    /**
     * Shows the overlay controls on any touch and restarts the 5-second hide timer, so controls
     * disappear 5 s after the last touch. Returns false so the touch is not consumed and the
     * player view still handles it.
     */
    private fun onPlayerTouch(playBinding: ChannelDetailBinding, view: View, event: MotionEvent): Boolean {
        view.performClick()
        with(playBinding) {
            // The pause/play overlay stays hidden while the replay button is up after an error.
            videoPlayButton.visibility = if (replayButton.visibility == View.VISIBLE) { View.GONE } else { View.VISIBLE }
            zoomButton.visibility = View.VISIBLE
            // The archive button only appears on TV devices, matching its initial visibility in
            // setupArchives.
            if (DeviceUtil.isTvDevice(requireContext())) {archiveButton.visibility = View.VISIBLE}
        }
        handler.removeCallbacks(hideRunnable)
        handler.postDelayed(hideRunnable, 5000)
        return false
    }

    /**
     * Only non-null addresses start playback; the null written in onDestroyView is ignored. The
     * two listed radio codes use MediaPlayer, every other code uses ExoPlayer.
     */
    private fun onStreamUrlChanged(url: String?) {
        Timber.d("setListener() $url")
        url?.let {
            when {
                channel?._code == "hagiangradio" || channel?._code == "haiduongradio" -> initMediaPlayer(it)
                else -> initExoPlayer(it)
            }
        }
    }

    /**
     * Installs the category adapter with two callbacks: saveArchive keeps the category titled
     * "Video đã đánh dấu" at index 0 in step with like changes and then persists the item through
     * the view model, and playArchive opens a video.
     */
    override fun setupArchives() {
        // saveArchive picks one of three cases from the item's like flag and the category it came
        // from. Changes mutate viewModel.categories in place, and the value is reassigned to
        // itself where a category is added or removed so observers are notified.
        binding?.let { playBinding ->
            val saveArchive: (Archive, Category?) -> Unit = { insertItem, deleteCategory ->
                Timber.d("saveArchive $insertItem $deleteCategory")
                val categoryList = viewModel.categories.value
                val category = categoryList?.get(0)
                when {
                    // Liking: if index 0 is already the marked category, the item is appended
                    // unless its videoId is present, so a duplicate is never added; otherwise a
                    // new marked category holding just this item is inserted at index 0.
                    insertItem.hasLike -> {
                        if (category?.title == "Video đã đánh dấu") {
                            Timber.d("saveArchive insertItem")
                            val item = category?.archiveList?.find { it.videoId == insertItem.videoId }
                            //Không tồn tại thì mới chèn vào
                            if (item == null) {
                                category.archiveList += insertItem
                                playBinding.categoryList.adapter?.notifyItemChanged(0)
                            }
                        }
                        else {
                            val markedCategory = Category(title = "Video đã đánh dấu", archiveList = ArrayList())
                            markedCategory.archiveList += insertItem
                            viewModel.categories.value?.add(0, markedCategory)
                            viewModel.categories.value = viewModel.categories.value
                            playBinding.categoryList.adapter?.notifyItemChanged(0)
                            Timber.d("saveArchive insertCategory")
                        }
                    }
                    // Unliking from inside the marked category removes the item by videoId,
                    // refreshes the row of the category named in insertItem.category, and drops
                    // the marked category once it is empty.
                    deleteCategory?.title == "Video đã đánh dấu" -> {
                        val item = deleteCategory?.archiveList?.find { it.videoId == insertItem.videoId }
                        if (item != null) {
                            Timber.d("saveArchive deleteItem")
                            deleteCategory.archiveList -= item
                            playBinding.categoryList.adapter?.notifyItemChanged(0)
                        }
                        viewModel.categories.value?.find { it.title == insertItem.category }?.let { updateCategory ->
                            playBinding.categoryList.adapter?.notifyItemChanged(viewModel.categories.value?.indexOf(updateCategory) ?: 0)
                        }
                        if (deleteCategory?.archiveList?.isEmpty() == true) {
                            viewModel.categories.value?.removeAt(0)
                            viewModel.categories.value = viewModel.categories.value
                            playBinding.categoryList.adapter?.notifyItemRemoved(0)
                            Timber.d("saveArchive deleteCategory")
                        }
                    }
                    else -> {//bỏ đánh dấu thì xoá item, giữ danh mục sau đó mới remove
                        // Unliking from any other category removes the matching videoId from the
                        // first category, whatever its title, and removes that category from index
                        // 0 once it becomes empty.
                        val removeItem = category?.archiveList?.find { it.videoId == insertItem.videoId }
                        removeItem?.let {
                            category.archiveList -= it
                            playBinding.categoryList.adapter?.notifyItemChanged(0)
                        }
                        if (category?.archiveList?.isEmpty() == true) {
                            viewModel.categories.value?.removeAt(0)
                            viewModel.categories.value = viewModel.categories.value
                            playBinding.categoryList.adapter?.notifyItemRemoved(0)
                            Timber.d("saveArchive deleteCategory")
                        }
                    }
                }
                viewModel.saveArchive(insertItem)
            }

            // Pauses and stops the current player before navigating, passing whether the video
            // came from the marked category.
            val playArchive: (Archive) -> Unit = {
                Timber.d("playArchive $it")
                pausePlayer()
                player?.stop()
                val action = ArchiveFragmentDirections.actionPlayFragToVideoDialog(it, it.category == "Video đã đánh dấu")
                findNavController().navigate(action)
            }
            playBinding.categoryList.adapter = CategoryAdapter(saveArchive, playArchive)
            // Initially visible only on TV devices; onPlayerTouch shows it again on TV and
            // hideRunnable hides it.
            playBinding.archiveButton.visibility = if (DeviceUtil.isTvDevice(requireContext())) View.VISIBLE else View.GONE
        }
    }

    /**
     * Reads the channel from the "channel" argument, binds it, and defines hideRunnable.
     * hideRunnable is lateinit, so it must be set here before any handler post or getHideRunnable
     * reads it.
     */
    override fun initData() {
        channel = arguments?.getParcelable("channel")
        binding = (getDataBinding() as ChannelDetailBinding).also { it.setChannel(channel) }
        //Gán view model cho binding giúp biding sử dụng model loadingVisibility
        binding?.viewModel = viewModel
        // Applies the channel and view model to the views immediately rather than on the next
        // frame.
        binding?.executePendingBindings()
        val channelJson = JsonUtil.getInstance().toJson(channel)
        val orientation = requireActivity().resources.configuration.orientation
        Timber.d("initData() Channel $channelJson $orientation ${DisplayUtil.getScreenWidth()} ${DisplayUtil.getScreenHeight()}")
        // Hides the three overlay controls; posted with a 5000 ms delay by touches and by player
        // state changes, each time after removing any pending copy so only the latest timer fires.
        hideRunnable = Runnable {
            binding?.apply {
                videoPlayButton.visibility = View.GONE
                zoomButton.visibility = View.GONE
                archiveButton.visibility = View.GONE
            }
        }
    }

    /**
     * Chooses how to obtain the stream from the channel description and starts it; also re-run by
     * the replay and refresh buttons after the player is released. Separately it may schedule a
     * delayed archive fetch.
     */
    override fun initDataAfterLoad() {
        val code = channel?._code
        val link = channel?._desc ?: ""
        Timber.d("showDataOnViews() categoryList ${viewModel.categories.value?.isEmpty()}")
        // The archive list is fetched only when categories exist but are empty and the group is
        // not 5, 7 or 8; a null list fails the check and skips the fetch.
        if (viewModel.categories.value?.isEmpty() == true && channel?._groupId != 8 && channel?._groupId != 7 && channel?._groupId != 5) {
            // The coroutine belongs to the fragment's lifecycleScope, so destroying the fragment
            // before the 180000 ms delay elapses cancels the fetch.
            lifecycleScope.launch {
                delay(3 * 60 * 1000L)//3 * 60 * 1000 = 3p
                viewModel.getArchiveChannel(channel?._code ?: "")
            }
        }
        Timber.d("showDataOnViews() Desc $link")
        when {
            link.startsWith("http") && link.length > 10 -> {
                when {
                    link.contains(".m3u8", true) -> { viewModel.streamUrl.value = link }
                    link.contains(".h264", true) -> { viewModel.streamUrl.value = link }
                    link.endsWith(".ts", true) -> { viewModel.streamUrl.value = link }
                    link.endsWith(".port", true) -> { viewModel.streamUrl.value = link }
                    // YouTube addresses skip both players and open the video dialog with an
                    // archive built from the channel code and link, passing true for the flag
                    // playArchive sets for marked videos.
                    link.contains("youtube", true) -> {
                        val archive = Archive(videoId = code ?: "", videoLink = link)
                        findNavController().navigate(ArchiveFragmentDirections.actionPlayFragToVideoDialog(archive, true))
                    }
                    else -> {
                        // Other http pages: group 9 plays the address directly, except
                        // vinhlongradio, which like every other group is loaded as a web page so
                        // its playlist request can be captured.
                        if (channel?._groupId == 9 && channel?._code != "vinhlongradio") {
                            viewModel.streamUrl.value = link
                        }
                        else {
                            loadWebViewStream(channel?._desc ?: "")
                        }
                    }
                }
            }
            // The literal "api" in any case hands the whole lookup to the view model with the full
            // channel.
            link.equals("api", ignoreCase = true) -> viewModel.getStreamLinkApi(channel)
            else -> loadStreamByGroup()
        }
    }

    /**
     * On any ExoPlayer error: logs an analytics event, reports the code, shows the generic error
     * toast, reveals refresh for group 9 or replay otherwise, and leaves fullscreen.
     */
    override fun onPlayerError(error: ExoPlaybackException) {
        super.onPlayerError(error)
        val firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        // The channel name is part of the event name, so each channel yields a distinct event.
        firebaseAnalytics.logEvent("error_channel_${channel?._name}", null)
        viewModel.sendStreamError(channel?._code ?: "")
        Timber.d("onPlayerError() ${channel?._code} ${error.localizedMessage} ${error.type}")
        Toast.makeText(requireContext(), getString(R.string.system_error), Toast.LENGTH_LONG).show()
        when (channel?._groupId) {
            9 -> {binding?.refreshButton?.visibility = View.VISIBLE}
            else -> {binding?.replayButton?.visibility = View.VISIBLE}
        }
        if (isFullscreen) {
            collapseZoom()
        }
    }

    /**
     * Cancels the keep-alive work queued by onPause, since the screen is visible again, and
     * re-applies fullscreen if it was on when the fragment paused.
     */
    override fun onResume() {
        super.onResume()
        Timber.d("onResume() $isFullscreen")
        WorkManager.getInstance(requireContext()).cancelAllWorkByTag(AliveWorker::class.java.simpleName)
        if (isFullscreen) {
            showFullscreen()
        }
    }

    /**
     * Maps player states to control availability. Idle disables the controls and clears loading;
     * group 9 then hides the play button, other groups schedule hiding. Buffering disables only
     * the play button. Ready and ended enable every control, show pause, clear loading and restart
     * the 5-second hide timer.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        Timber.d("onPlaybackStateChanged() $playbackState")
        when (playbackState) {
            Player.STATE_IDLE -> { binding?.apply {
                this.viewModel?.loading?.value = false
                progressBar.visibility = View.GONE
                videoPlayButton.isEnabled = false
                zoomButton.isEnabled = false
                playButton.isEnabled = false
                playButton.setImageResource(R.drawable.ic_play)
                if (this.channel?._groupId != 9) {
                    handler.removeCallbacks(hideRunnable)
                    handler.postDelayed(hideRunnable, 5000)
                }
                else {playButton.visibility = View.GONE}
            }}
            Player.STATE_BUFFERING -> {
                binding?.playButton?.isEnabled = false
                binding?.playButton?.setImageResource(R.drawable.ic_play)
            }
            Player.STATE_READY, Player.STATE_ENDED -> {
                binding?.apply {
                    progressBar.visibility = View.GONE
                    videoPlayButton.isEnabled = true
                    zoomButton.isEnabled = true
                    playButton.isEnabled = true
                    playButton.setImageResource(R.drawable.ic_pause)
                    this.viewModel?.loading?.value = false
                }
                handler.removeCallbacks(hideRunnable)
                handler.postDelayed(hideRunnable, 5000)
            }
        }
    }

    /**
     * Registers the back handler, the streamUrl observer and every button listener; the observer
     * uses viewLifecycleOwner so it stops with the view, while the back callback is tied to the
     * fragment's own lifecycle.
     */
    override fun setupListeners() {
        requireActivity().onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true){ override fun handleOnBackPressed() {
            // Example: presses at 0 s and 3 s leave the screen; a press at 0 s followed by one at
            // 6 s does not, because the reset posted at 5 s returns the counter to 0 and the
            // second press counts as a first again. The first press also leaves fullscreen.
            backPressCount++
            if (backPressCount == 2) {
                viewModel.loading.value = false
                player?.release()
                player = null
                findNavController().popBackStack()
            }
            else {
                val toast = Toast.makeText(requireContext(), "Nhấn back lần nữa để thoát màn hình", Toast.LENGTH_SHORT)
                toast.show()
                if (isFullscreen) {
                    collapseZoom()
                }
                handler.postDelayed({ backPressCount = 0 }, 5000)
            }
        }})

        viewModel.streamUrl.observe(viewLifecycleOwner) {onStreamUrlChanged(it) }
        binding?.apply {
            videoPlayButton.setSafeOnClickListener(1000) {
                if (player?.playWhenReady == true) pausePlayer() else resumePlayer()
            }
            // Replay and refresh release the current player and redo source selection from the
            // description; onPlayerError shows exactly one of them depending on the group.
            replayButton.setSafeOnClickListener(1000) {
                replayButton.visibility = View.GONE
                player?.release()
                initDataAfterLoad()
            }
            refreshButton.setSafeOnClickListener(1000) {
                refreshButton.visibility = View.GONE
                player?.release()
                initDataAfterLoad()
            }
            zoomButton.setSafeOnClickListener(1000) {
                if (isFullscreen) collapseZoom() else showFullscreen()
            }
            // Moves focus to the category list, leaving fullscreen first.
            archiveButton.setSafeOnClickListener(1000) {
                if (isFullscreen) collapseZoom()
                categoryList.requestFocus()
            }
            //Nhấn vào player thì show control
            playerView.setOnTouchListener { view, event -> onPlayerTouch(this, view, event) }
            // When a MediaPlayer exists it takes precedence and its icon follows isPlaying after
            // the toggle; otherwise the ExoPlayer's playWhenReady flag is flipped.
            playButton.setSafeOnClickListener(1000) {
                val audioPlayer = mediaPlayer
                if (audioPlayer != null) {
                    if (audioPlayer.isPlaying) audioPlayer.pause() else audioPlayer.start()
                    playButton.setImageResource(if (audioPlayer.isPlaying) R.drawable.ic_pause else R.drawable.ic_play)
                }
                else if (player?.playWhenReady == true) {
                    pausePlayer()
                    playButton.setImageResource(R.drawable.ic_play)
                }
                else {
                    resumePlayer()
                    playButton.setImageResource(R.drawable.ic_pause)
                }
            }
        }
    }

    /**
     * Each pause enqueues a new one-time AliveWorker request tagged with the worker's simple class
     * name and carrying the channel name as "title"; onResume and onDestroy cancel by that tag. If
     * context is already null, nothing is enqueued.
     */
    override fun onPause() {
        super.onPause()
        // Đăng ký worker giữ ứng dụng hoạt động khi rời màn hình
        val workRequest = OneTimeWorkRequest.Builder(AliveWorker::class.java)
        val data = Data.Builder()
        data.putString("title", channel?._name)
        workRequest.setInputData(data.build())
        context?.let {
            WorkManager.getInstance(it).enqueue(workRequest.addTag(AliveWorker::class.java.simpleName).build())
        }
    }

    /**
     * Final cleanup: cancels the keep-alive work and the view model's loading job, releases the
     * ExoPlayer, then cancels the MediaPlayer coroutine before stopping and releasing that player
     * and clearing both references.
     */
    override fun onDestroy() {
        super.onDestroy()
        context?.let {
            WorkManager.getInstance(it).cancelAllWorkByTag(AliveWorker::class.java.simpleName)
        }
        viewModel.getLoadingJob()?.cancel()
        player?.release()
        mediaJob?.cancel()
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaJob = null
        mediaPlayer = null
    }

    /**
     * Calls the host's toggleAds before the superclass stop when the host is MainActivity;
     * collapseZoom calls it as well.
     */
    override fun onStop() {
        Timber.d("onStop()")
        (activity as? MainActivity)?.toggleAds()
        super.onStop()
    }

    /**
     * Layout id handed to the base class; initData casts the resulting binding to
     * ChannelDetailBinding.
     */
    override fun getLayoutId(): Int = R.layout.fragment_play

    /**
     * Setting playWhenReady resumes playback once the player has buffered; nothing happens when
     * there is no player.
     */
    private fun resumePlayer() {
        player?.playWhenReady = true
        player?.getPlaybackState()
    }

    /**
     * Clearing playWhenReady pauses playback while keeping the current position.
     */
    private fun pausePlayer() {
        player?.playWhenReady = false
        player?.getPlaybackState()
    }

    /**
     * Leaves fullscreen: restores the system UI and action bar, locks portrait only when the
     * captured width was below the captured height, returns the player to full width and content
     * height, clears isFullscreen and calls the host's toggleAds. Does nothing once the binding is
     * gone.
     */
    private fun collapseZoom() {
        binding?.apply {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
            firebaseAnalytics.logEvent("collapse_zoom_${this.channel?._name}", null)
            zoomButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_zoomout))
            // Xoá cờ fullscreen và thanh điều hướng
            requireActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            // Hiện ActionBar
            val actionBar = (requireActivity() as? AppCompatActivity)?.supportActionBar
            // For the orientation lock below, with 1080 by 2340 captured at creation the activity
            // is locked to portrait; with 2340 by 1080 the orientation is left unchanged.
            actionBar?.show()
            // Khóa màn hình ở chiều dọc
            if (screenWidth < screenHeight) requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            // Khôi phục kích thước màn hình về ban đầu
            val params = playerView.layoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            playerView.layoutParams = params
            // Cập nhật cờ fullscreen
            isFullscreen = false
            (activity as? MainActivity)?.toggleAds()
        }
    }

    /**
     * Enters fullscreen: logs the event, swaps the zoom icon, sets immersive-sticky flags, hides
     * the action bar, switches to sensor landscape when the screen was captured in portrait,
     * stretches the player view to fill its parent, sets isFullscreen and hides the host's banner.
     */
    private fun showFullscreen() {
        Timber.d("showFullscreen")
        val firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        firebaseAnalytics.logEvent("expand_zoom_${channel?._name}", null)
        binding?.zoomButton?.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_zoomin))
        // Đặt cờ fullscreen và ẩn thanh điều hướng
        val uiOptions = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        // Immersive sticky lets a swipe reveal the system bars temporarily while the fullscreen
        // flags stay set.
        requireActivity().window.decorView.systemUiVisibility = uiOptions
        // Ẩn ActionBar nếu có
        val actionBar = (requireActivity() as? AppCompatActivity)?.supportActionBar
        actionBar?.hide()
        // Khóa màn hình ở chiều ngang
        if (screenWidth < screenHeight) requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        // Mở rộng kích thước màn hình
        val params = binding?.playerView?.layoutParams
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        // The layout params object is changed in place and reassigned so the view requests a new
        // layout.
        binding?.playerView?.layoutParams = params
        // Cập nhật cờ fullscreen
        isFullscreen = true
        (activity as? MainActivity)?.hideStartAppBanner()
    }

    /**
     * Static accessors giving other code that holds a PlayFragment reference access to its private
     * players, handler, hide runnable and fullscreen helpers.
     */
    companion object {
        fun getPlayer(fragment: PlayFragment): SimpleExoPlayer? = fragment.player
        fun getMediaPlayer(fragment: PlayFragment): MediaPlayer? = fragment.mediaPlayer
        fun getHandler(fragment: PlayFragment): Handler = fragment.handler
        /**
         * Must be called after initData, because reading the lateinit hideRunnable earlier throws
         * UninitializedPropertyAccessException despite the nullable return type.
         */
        fun getHideRunnable(fragment: PlayFragment): Runnable? = fragment.hideRunnable
        fun isFullscreen(fragment: PlayFragment): Boolean = fragment.isFullscreen
        fun pausePlayerHelper(fragment: PlayFragment) = fragment.pausePlayer()
        fun resumePlayerHelper(fragment: PlayFragment) = fragment.resumePlayer()
        fun collapseZoomHelper(fragment: PlayFragment) = fragment.collapseZoom()
        fun showFullscreenHelper(fragment: PlayFragment) = fragment.showFullscreen()
    }
}
