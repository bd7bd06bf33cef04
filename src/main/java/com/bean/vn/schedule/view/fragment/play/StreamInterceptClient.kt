/*
 * Watches each resource request a WebView page makes and takes the first URL containing ".m3u8" as
 * the stream address, posting it to the bound view model and then, on the UI thread, stopping and
 * destroying the WebView and clearing the loading flag. Interception runs off the main thread,
 * which is why the flag is volatile, LiveData is updated with postValue and the WebView is touched
 * through runOnUiThread. Requests are never replaced: super's result is returned, so the page
 * keeps loading normally.
 */
package com.bean.vn.schedule.view.fragment.play

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.databinding.ChannelDetailBinding
import logging.Logger

class StreamInterceptClient (
    private val binding: ChannelDetailBinding,
    private val fragment: PlayFragment
): WebViewClient (){

    // Only the first playlist address is taken, so the WebView is destroyed once.
    @Volatile
    private var streamFound = false

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        val url = request?.url?.toString()
        Logger.log("shouldInterceptRequest ${request?.url?.toString()}")
        if (!streamFound && url?.contains(".m3u8") == true) {
            streamFound = true
            // Keep the stream address from its first "http" onwards
            val startIndex = url.indexOf("http")
            val fixedUrl = url.substring(startIndex)
            binding.viewModel?.streamUrl?.postValue(fixedUrl)
            fragment.activity?.runOnUiThread {
                hideWebView(binding)
            }
        }
        return super.shouldInterceptRequest(view, request)
    }

    companion object {
        private fun hideWebView(binding: ChannelDetailBinding){
            Logger.log("shouldInterceptRequest hide")
            binding.webViewDescription.stopLoading()
            binding.webViewDescription.destroy()
            binding.viewModel?.loading?.postValue(false)
        }
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        Logger.log("shouldOverrideUrlLoading() ${view?.url}")
        return super.shouldOverrideUrlLoading(view, request)

    }

}
