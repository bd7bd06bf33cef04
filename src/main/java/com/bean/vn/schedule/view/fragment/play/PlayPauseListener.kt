/*
 * Toggles the fragment's player between paused and playing on click, updates the video play button
 * icon to match, and restarts the 5000 ms delayed hide task on the fragment's handler.
 */
package com.bean.vn.schedule.view.fragment.play

import android.os.SystemClock
import android.view.View
import app.databinding.ChannelDetailBinding
import com.bean.vn.schedule.R
import kotlin.jvm.internal.Ref

class PlayPauseListener (
    private val timestamp: Ref.LongRef,
    private val debounceMs: Int,
    private val fragment: PlayFragment,
    private val binding: ChannelDetailBinding
): View.OnClickListener {

    override fun onClick(view: View) {
        // Clicks closer than debounceMs to the last accepted one are dropped: with debounceMs 500
        // and the last accepted click at 1000 ms, a click at 1300 ms is ignored, while one at 1600
        // ms is taken and becomes the new mark.
        if (SystemClock.elapsedRealtime() - timestamp.element < debounceMs) return
        timestamp.element = SystemClock.elapsedRealtime()

        val player = PlayFragment.getPlayer(fragment)
        if (player?.playWhenReady == true) {
            PlayFragment.pausePlayerHelper(fragment)
            binding.videoPlayButton.setImageResource(R.drawable.ic_play)
        } else {
            PlayFragment.resumePlayerHelper(fragment)
            binding.videoPlayButton.setImageResource(R.drawable.ic_pause)
        }

        PlayFragment.getHandler(fragment).removeCallbacks(PlayFragment.getHideRunnable(fragment) ?: throw UninitializedPropertyAccessException("lateinit property hideRunnable has not been initialized"))
        PlayFragment.getHandler(fragment).postDelayed(PlayFragment.getHideRunnable(fragment) ?: throw UninitializedPropertyAccessException("lateinit property hideRunnable has not been initialized"), 5000)
    }

}
