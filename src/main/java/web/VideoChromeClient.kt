/*
 * Displays a WebView page's HTML5 fullscreen video. It does this by adding the page's custom view
 * over the whole activity decor view, then removing it when the page leaves fullscreen. The view
 * and its callback are held between the two calls, and each call ends by notifying the screen.
 */
package web

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout

/**
 * Shows the page's HTML5 fullscreen video over the activity window and tells the screen when it
 * enters ([maximumListener]) and leaves ([minimumListener]) fullscreen.
 */
class VideoChromeClient(
    private val activity: Activity,
    private val maximumListener: () -> Unit,
    private val minimumListener: () -> Unit
) : WebChromeClient() {

    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        customView = view
        // The callback is kept so that onHideCustomView can tell WebView the custom view is gone.
        customViewCallback = callback
        (activity.window.decorView as FrameLayout).addView(
            view,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        maximumListener()
    }

    override fun onHideCustomView() {
        (activity.window.decorView as FrameLayout).removeView(customView)
        customView = null
        // This is called after the view is removed and before the references are cleared, so
        // WebView restores its own content once the overlay is off screen.
        customViewCallback?.onCustomViewHidden()
        customViewCallback = null
        minimumListener()
    }
}
