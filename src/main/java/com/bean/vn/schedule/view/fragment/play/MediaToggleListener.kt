/*
 * Toggles playback on click and swaps the play button icon to match, choosing between two
 * backends: when the fragment has no MediaPlayer it drives the other player through the fragment's
 * pause and resume helpers, otherwise it calls pause or start on the MediaPlayer directly.
 */
package com.bean.vn.schedule.view.fragment.play

import android.os.SystemClock
import android.view.View
import app.databinding.ChannelDetailBinding
import com.bean.vn.schedule.R
import kotlin.jvm.internal.Ref

class MediaToggleListener (
    private val timestamp: Ref.LongRef,
    private val debounceMs: Int,
    private val fragment: PlayFragment,
    private val binding: ChannelDetailBinding
): View.OnClickListener {

    override fun onClick(view: View) {
        if (SystemClock.elapsedRealtime() - timestamp.element < debounceMs) return
        timestamp.element = SystemClock.elapsedRealtime()

        if (PlayFragment.getMediaPlayer(fragment) == null) {
            // A null player counts as not playing here, so the click takes the resume branch.
            if (PlayFragment.getPlayer(fragment)?.playWhenReady == true) {
                PlayFragment.pausePlayerHelper(fragment)
                // The icon shows the next action: ic_play while paused, ic_pause while playing.
                binding.playButton.setImageResource(R.drawable.ic_play)
            } else {
                PlayFragment.resumePlayerHelper(fragment)
                binding.playButton.setImageResource(R.drawable.ic_pause)
            }
        } else {
            if (PlayFragment.getMediaPlayer(fragment)?.isPlaying == true) {
                PlayFragment.getMediaPlayer(fragment)?.pause()
                binding.playButton.setImageResource(R.drawable.ic_play)
            } else {
                PlayFragment.getMediaPlayer(fragment)?.start()
                binding.playButton.setImageResource(R.drawable.ic_pause)
            }
        }
    }

}
