/*
 * A lock-guarded queue of touch-down snapshots. add drops stale snapshots, takePending hands out
 * the newest, and markScrollStart opens a window of SCROLL_SETTLE_MILLIS in which the scrolling
 * touch's snapshot survives.
 */
package unnamed

/**
 * The touch-down snapshots that wait for the gesture detector to tell what the gesture was.
 */
class PendingUiEvents {
    private val events = ArrayDeque<UiEventSnapshot>()
    private var scrollDownTime = -1L
    private var scrollMarkedAt = 0L

    /**
     * A new touch drops what earlier gestures left unreported, except the snapshot of a scroll that
     * has not settled yet: its debounced report may still be a tap.
     */
    @Synchronized
    fun add(snapshot: UiEventSnapshot) {
        // Example: a scroll is marked at 1000 ms. A new touch at 1300 ms finds it still settling
        // (300 < 500); one at 1600 ms does not. Before any mark, scrollMarkedAt is 0, so nothing
        // is kept.
        val scrollSettling = System.currentTimeMillis() - scrollMarkedAt < SCROLL_SETTLE_MILLIS
        events.removeAll { !(scrollSettling && it.downTimeMillis == scrollDownTime) }
        events.addLast(snapshot)
    }

    @Synchronized
    fun takePending(): UiEventSnapshot? = events.removeLastOrNull()

    @Synchronized
    fun markScrollStart(downTime: Long) {
        scrollDownTime = downTime
        scrollMarkedAt = System.currentTimeMillis()
    }

    companion object {
        // GestureTracker reports a scroll once it has been still this long.
        const val SCROLL_SETTLE_MILLIS = 500L
    }
}
