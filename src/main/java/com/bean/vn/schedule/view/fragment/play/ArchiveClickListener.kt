/*
 * Handles a click that leaves live playback for the archive screen: after a debounce check it
 * pauses and stops the fragment's player, wraps the bound channel's code in an Archive and
 * navigates to the video dialog through the fragment's NavController.
 */
package com.bean.vn.schedule.view.fragment.play

import android.os.SystemClock
import android.view.View
import androidx.navigation.fragment.findNavController
import app.databinding.ChannelDetailBinding
import app.play.ArchiveFragmentDirections
import com.bean.vn.schedule.models.Archive
import kotlin.jvm.internal.Ref

class ArchiveClickListener (
    private val timestamp: Ref.LongRef,
    private val debounceMs: Int,
    private val fragment: PlayFragment,
    private val binding: ChannelDetailBinding
): View.OnClickListener {

    override fun onClick(view: View) {
        if (SystemClock.elapsedRealtime() - timestamp.element < debounceMs) return
        timestamp.element = SystemClock.elapsedRealtime()

        PlayFragment.pausePlayerHelper(fragment)
        PlayFragment.getPlayer(fragment)?.stop()
        // Falls back to an empty code when no channel is bound, so the Archive is still built and
        // navigation still happens.
        val code = binding.channel?._code ?: ""
        // The channel code goes into channelCode, and playlistId is fixed to "all".
        val archive = Archive(
            playlistId = "all",
            channelCode = code,
            date = ""
        )

        val action = ArchiveFragmentDirections.actionPlayFragToVideoDialog(archive, false)
        fragment.findNavController().navigate(action)
    }

}
