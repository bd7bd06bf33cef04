/*
 * Holds one search's tracker list, a tracker session created with the object, an enabled flag, and
 * the base live and replay toggles.
 */
package app.state

import toggle.ToggleState
import tracking.Tracker

class SearchState(private val includeLive: Boolean, private val includeReplay: Boolean) {
    val items = arrayListOf<Tracker>()
    val session = Tracker.create()
    var enabled = false
    /**
     * A force flag can only turn a toggle on; passing false keeps the constructor's setting.
     */
    fun createState(forceReplay: Boolean, forceLive: Boolean = false) = ToggleState(
        includeLive || forceLive,
        includeReplay || forceReplay
    )
}
