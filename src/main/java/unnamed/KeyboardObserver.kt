/*
 * Keyboard state shared by every window's listener, and the report that turns a change into a
 * window-change info.
 */
package unnamed

import ai.literal.core.insight.info.UiWindowChangeInfo

object KeyboardObserver {
    /**
     * Whether the keyboard was visible at the last change any window saw.
     */
    @Volatile
    var lastVisible = false
}

/**
 * Reports the keyboard showing or hiding, at the time it was seen.
 */
fun reportKeyboardChange(eventName: String, timestamp: Long) {
    // immediate is true, so each keyboard change queues a screen sync.
    ComponentRegistry.lookup<InsightEngine>().report(UiWindowChangeInfo(eventName, "keyboard", formatTimestamp(timestamp)), true)
}
