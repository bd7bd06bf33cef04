/*
 * On click, re-runs the fragment's data setup, hides the replay button and restarts the delayed
 * hide task on the fragment's handler, so the 5000 ms countdown runs from this click.
 */
package com.bean.vn.schedule.view.fragment.play

import android.os.SystemClock
import android.view.View
import app.databinding.ChannelDetailBinding
import kotlin.jvm.internal.Ref

class HideOverlayListener (
    private val timestamp: Ref.LongRef,
    private val debounceMs: Int,
    private val fragment: PlayFragment,
    private val binding: ChannelDetailBinding
): View.OnClickListener{

    override fun onClick(view: View) {
        if (SystemClock.elapsedRealtime() - timestamp.element < debounceMs) return
        timestamp.element = SystemClock.elapsedRealtime()

        fragment.initDataAfterLoad()
        binding.replayButton.visibility = View.GONE

        // Removing before posting restarts the countdown instead of queueing a second run; a
        // missing hideRunnable throws instead of being skipped.
        PlayFragment.getHandler(fragment).removeCallbacks(PlayFragment.getHideRunnable(fragment) ?: throw UninitializedPropertyAccessException("lateinit property hideRunnable has not been initialized"))
        PlayFragment.getHandler(fragment).postDelayed(PlayFragment.getHideRunnable(fragment) ?: throw UninitializedPropertyAccessException("lateinit property hideRunnable has not been initialized"), 5000)
    }

}
