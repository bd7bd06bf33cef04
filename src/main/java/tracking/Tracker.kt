package tracking

/** A search session's tracker; SearchState keeps one per session and a list of them. */
class Tracker {
    companion object {
        /**
         * Each call returns a new, separate Tracker.
         */
        fun create(): Tracker = Tracker()
    }
}
