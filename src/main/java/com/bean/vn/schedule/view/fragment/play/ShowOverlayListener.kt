/*
 * After the debounce check, a click re-runs the fragment's data setup, hides the refresh button
 * and shows the replay button; unlike the other overlay listener it does not touch the delayed
 * hide task.
 */
package com.bean.vn.schedule.view.fragment.play

import android.os.SystemClock
import android.view.View
import app.databinding.ChannelDetailBinding
import kotlin.jvm.internal.Ref

class ShowOverlayListener (
    private val timestamp: Ref.LongRef,
    private val debounceMs: Int,
    private val fragment: PlayFragment,
    private val binding: ChannelDetailBinding
): View.OnClickListener{

    override fun onClick(view: View) {
        if (SystemClock.elapsedRealtime() - timestamp.element < debounceMs) return
        timestamp.element = SystemClock.elapsedRealtime()

        fragment.initDataAfterLoad()
        binding.refreshButton.visibility = View.GONE
        binding.replayButton.visibility = View.VISIBLE
    }

}
