/*
 * Plays one archived video in a WebView above a paged list of related archives. Tapping a list
 * item reloads the player, and a debounced tap on the poster sends the video to an external app or
 * browser. The binding and adapter are created in initData and setupRecyclerView, and every later
 * hook reads them through safe calls, so those two steps must run first. The WebView client
 * records a generate_204 request in showOpenButton, which decides whether the poster overlay
 * returns after a page load or after leaving fullscreen. A coroutine feeds paging data to the
 * adapter until onDestroyView cancels it and destroys the WebView.
 */
package com.bean.vn.schedule.view.fragment.archive

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isGone
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.paging.LoadState
import androidx.paging.PagingData
import app.archive.ArchiveAdapter
import app.archive.ArchiveFragmentArgs
import base.BaseFragment
import com.bean.vn.schedule.R
import com.bean.vn.schedule.models.Archive
import app.databinding.ArchiveFragmentBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import logging.Logger
import app.main.MainViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import app.ui.search.FooterLoadStateAdapter
import app.util.DisplayUtil
import app.util.JsonUtil
import web.VideoChromeClient

class ArchiveFragment : BaseFragment() {

    /**
     * Shared with the host activity, so the loading flag and saved archives are the same instance
     * other fragments of that activity see.
     */
    private val viewModel by sharedViewModel<MainViewModel>()
    private val args: ArchiveFragmentArgs by navArgs()
    /**
     * Nullable so onDestroyView can drop the view tree; every use goes through a safe call, so
     * callbacks arriving after that do nothing.
     */
    private var binding: ArchiveFragmentBinding? = null

    /**
     * lifecycleScope belongs to the fragment, not its view, so this job is kept and cancelled in
     * onDestroyView to stop collection outliving the view.
     */
    private var collectJob: Job? = null

    override fun getLayoutId(): Int = R.layout.fragment_archives

    override fun initData() {
        // Throws ClassCastException if the inflated layout's binding is not an
        // ArchiveFragmentBinding.
        binding = getDataBinding() as ArchiveFragmentBinding
        binding?.archive = args.archive
        binding?.executePendingBindings()
        Logger.debug("initData() ${JsonUtil.instance.toJson(args.archive)}")
    }

    private var adapter: ArchiveAdapter? = null

    override fun setupRecyclerView() {
        // The first-item callback loads the video only when the playlist id is "all", the play
        // callback always loads it, and the like callback hands the archive to saveArchive.
        adapter = ArchiveAdapter({ archive ->
            Logger.debug("firstItem $archive")
            if (args.archive.playlistId == "all") {
                binding?.videoWebView?.loadUrl(archive.videoLink)
            }
        }, { archive ->
            Logger.debug("playArchive $archive")
            binding?.videoWebView?.loadUrl(archive.videoLink)
        }, { archive ->
            Logger.debug("likeArchive $archive")
            viewModel.saveArchive(archive)
        })
        binding?.archiveList?.apply {
            setHasFixedSize(true)
            // The qualifier is required because inside apply a bare adapter would name the
            // RecyclerView's own property.
            adapter = this@ArchiveFragment.adapter?.withLoadStateFooter(
                FooterLoadStateAdapter()
            )
        }
    }

    override fun setListener() {
        adapter?.addLoadStateListener {
            // True only during a refresh; appends shown by the footer adapter do not toggle the
            // shared loading flag.
            viewModel.loading.setValue(it.refresh == LoadState.Loading)
        }

        binding?.posterImage?.setOnClickListener(DebouncedClickListener())

        // Registered with this fragment as lifecycle owner, so the callback is removed with the
        // fragment and back always pops the nav stack.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Logger.debug("setListener() backPress")
                findNavController().popBackStack()
            }
        })
    }

    private fun openVideo(id: String) {
        // The app URI is tried first; when no activity can handle it, the browser URL is started
        // instead.
        val appIntent = Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:$id"))
        val webIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("http://www.youtube.com/watch?v=$id")
        )

        try {
            startActivity(appIntent)
        } catch (ex: ActivityNotFoundException) {
            startActivity(webIntent)
        }
    }

    /**
     * Ignores clicks closer than interval milliseconds to the last accepted one: accepted at 5000,
     * a click at 5600 is dropped (600 < 1000), one at 6000 opens the video.
     */
    private inner class DebouncedClickListener(
        val interval: Int = 1000
    ) : View.OnClickListener {

        private var lastClickTime = 0L

        override fun onClick(v: View) {
            val currentTime = SystemClock.elapsedRealtime()
            if ((currentTime - lastClickTime) < interval) {
                return
            }
            lastClickTime = SystemClock.elapsedRealtime()

            this@ArchiveFragment.openVideo(args.archive.videoId)
        }
    }

    /**
     * Becomes true once a generate_204 request passes through the WebView and is never reset here.
     */
    private var showOpenButton = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun showDataOnViews() {
        Logger.debug("showDataOnViews() ${args.archive.videoLink}")
        binding?.videoWebView?.let {
            it.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // Runs after every page load, hiding the poster if generate_204 has been seen
                    // and showing it otherwise.
                    binding?.posterImage?.isGone = showOpenButton
                }

                override fun shouldInterceptRequest(
                    view: WebView?,
                    request: WebResourceRequest?
                ): WebResourceResponse? {
                    // Once a generate_204 request is seen, the poster overlay stays hidden
                    if (request?.url?.toString()?.contains("generate_204") == true) {
                        showOpenButton = true
                        Logger.debug("shouldInterceptRequest showOpenButton")
                    }
                    return super.shouldInterceptRequest(view, request)
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    return super.shouldOverrideUrlLoading(view, request)
                }
            }
            val parentActivity = requireActivity()
            // Fullscreen entry: immersive flags, hidden action bar, sensor landscape, the WebView
            // stretched to its parent, and the poster hidden.
            val maximumListener: () -> Unit = {
                Logger.debug("maximumListener")
                requireActivity().window.decorView.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                or View.SYSTEM_UI_FLAG_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
                if (requireActivity() is AppCompatActivity) {
                    (requireActivity() as AppCompatActivity).supportActionBar?.hide()
                }

                requireActivity().requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                val params = it.layoutParams
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                it.layoutParams = params
                binding?.posterImage?.isGone = true
            }
            // Fullscreen exit reverses this, restores a 250dp height in portrait and shows the
            // poster again only if generate_204 was never seen.
            val minimumListener: () -> Unit = {
                Logger.debug("mimimumListener")
                requireActivity().window.decorView.systemUiVisibility = 0

                if (requireActivity() is AppCompatActivity) {
                    (requireActivity() as AppCompatActivity).supportActionBar?.show()
                }
                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                val params = it.layoutParams
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = DisplayUtil.dpToPx(250.0f, requireContext())
                it.layoutParams = params
                if (!showOpenButton) binding?.posterImage?.isGone = false
            }
            val chromeClient = VideoChromeClient(
                parentActivity,
                maximumListener = maximumListener,
                minimumListener = minimumListener
            )
            it.webChromeClient = chromeClient
            it.settings.domStorageEnabled = true
            it.settings.javaScriptEnabled = true
            // An empty link skips the initial load, leaving the player blank until a list callback
            // loads something.
            if (args.archive.videoLink.isNotEmpty()) {
                it.loadUrl(args.archive.videoLink)
            }
        }
        collectJob = lifecycleScope.launch {
            // The query depends on both the archive argument and isFav. Each PagingData emission
            // is passed to submitData, which suspends until the next emission replaces it.
            viewModel.getArchiveByCategory(args.archive, args.isFav)
                .collect(object : FlowCollector<PagingData<Archive>> {
                    override suspend fun emit(value: PagingData<Archive>) {
                        adapter?.submitData(value)
                    }
                })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.debug("onDestroyView()")
        collectJob?.cancel()
        collectJob = null
        // Reset so a refresh still in flight does not leave the shared loading indicator stuck on.
        viewModel.loading.setValue(false)
        binding?.videoWebView?.apply {
            // Loading is stopped before destroy, and the binding is cleared afterwards because a
            // destroyed WebView must not be used again.
            stopLoading()
            destroy()
        }
        binding = null
    }
}
