package toggle

/** Which kinds of results a search shows: live programs and/or replays. */
data class ToggleState(val live: Boolean, val replay: Boolean)
