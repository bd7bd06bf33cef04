/*
 * Handles play button clicks by dropping any click that comes within intervalMillis of the last
 * accepted one. Accepted clicks log an analytics event and open the selected channel: on the hot
 * channel screen when its code is in the config's hotChannel list, and on the play screen
 * otherwise.
 */
package com.bean.vn.schedule.view.fragment.program

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.bean.vn.schedule.R
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.internal.Ref

class ThrottledClickListener(
    private val timestamp: Ref.LongRef,
    private val intervalMillis: Int,
    private val fragment: ProgramFragment
) : View.OnClickListener {

    override fun onClick(v: View) {//check throttle click

        if (SystemClock.elapsedRealtime() - timestamp.element < intervalMillis) {
            return
        }
        // The time is stored before navigating, so a click whose navigation throws still blocks
        // the next interval; because the holder starts at 0, the first click passes.
        timestamp.element = SystemClock.elapsedRealtime()

        try {
            FirebaseAnalytics.getInstance(fragment.requireContext())
                .logEvent("play_channel_${fragment.viewModel.selectedChannel.value?._name}", null)
            val bundle = Bundle()
            bundle.putParcelable("channel", fragment.viewModel.selectedChannel.value)
            val hotChannel = fragment.viewModel.config.hotChannel
            if (hotChannel.contains(fragment.viewModel.selectedChannel.value?._code)) {
                NavHostFragment.findNavController(fragment).navigate(
                    R.id.hotChannelFrag, bundle
                )
            } else {
                NavHostFragment.findNavController(fragment).navigate(R.id.playFrag, bundle)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
