/*
 * Switches the fragment between fullscreen and the collapsed view on click, choosing by the
 * fragment's current fullscreen state, then restarts the delayed hide task so the controls stay up
 * for 5000 ms after the click.
 */
package com.bean.vn.schedule.view.fragment.play

import android.os.SystemClock
import android.view.View
import kotlin.jvm.internal.Ref

class ToggleControlsListener (
    private val timestamp: Ref.LongRef,
    private val debounceMs: Int,
    private val fragment: PlayFragment
): View.OnClickListener {

    override fun onClick(view: View) {
        if (SystemClock.elapsedRealtime() - timestamp.element < debounceMs) return
        timestamp.element = SystemClock.elapsedRealtime()

        if (PlayFragment.isFullscreen(fragment)) {
            PlayFragment.collapseZoomHelper(fragment)
        } else {
            PlayFragment.showFullscreenHelper(fragment)
        }

        // Both lines throw UninitializedPropertyAccessException if the fragment has no
        // hideRunnable yet.
        PlayFragment.getHandler(fragment).removeCallbacks(PlayFragment.getHideRunnable(fragment) ?: throw UninitializedPropertyAccessException("lateinit property hideRunnable has not been initialized"))
        PlayFragment.getHandler(fragment).postDelayed(PlayFragment.getHideRunnable(fragment) ?: throw UninitializedPropertyAccessException("lateinit property hideRunnable has not been initialized"), 5000)
    }

}
